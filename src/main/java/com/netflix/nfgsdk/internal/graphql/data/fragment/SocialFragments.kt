/*
 * Holds parsed fragment data about another player: the kinds of social evidence, a block's status
 * and time, and the friendship status, each nullable at its top level.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment
import com.netflix.nfgsdk.internal.graphql.data.type.BlockStatus
import com.netflix.nfgsdk.internal.graphql.data.type.EvidenceType

data class SocialEvidenceFields(val socialEvidence: List<SocialEvidence>?) : Fragment.Data {
  data class SocialEvidence(val type: EvidenceType)
}

data class BlockFields(val block: Block?) : Fragment.Data {
  /**
   * createdAt is typed Any?, so readers must check the runtime type of the value it holds.
   */
  data class Block(val status: BlockStatus, val createdAt: Any?)
}

typealias SocialEvidenceFragment = SocialEvidenceFields

data class FriendshipFields(val friendship: Friendship?) : Fragment.Data {
  data class Friendship(val status: com.netflix.nfgsdk.internal.graphql.data.type.FriendshipStatus)
}
