package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.ObjectType

/** The GWAT mutation's success type. */
class DeviceLocale {
  companion object {
    val type: ObjectType = ObjectType.Builder("NGPCreateGamingWebSocketAccessTokenSuccess").build()
  }
}

/** The GWAT mutation's failure type. */
class DeepLinkSharedContext {
  companion object {
    val type: ObjectType = ObjectType.Builder("NGPCreateGamingWebSocketAccessTokenFailure").build()
  }
}
