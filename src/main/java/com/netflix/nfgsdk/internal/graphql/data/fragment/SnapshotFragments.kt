package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment

/** fragment snapshot on NGPProgress_Snapshot { id createTimestamp directDownload { base64Data } } */
data class Snapshot(val id: String, val createTimestamp: String?, val directDownload: DirectDownload?) : Fragment.Data {
  data class DirectDownload(val base64Data: String?)
}

/** fragment snapshotLite on NGPProgress_Snapshot { id createTimestamp } */
data class SnapshotLite(val id: String, val createTimestamp: String?) : Fragment.Data

typealias SnapshotFragment = Snapshot
