package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.ObjectType

/** The notifications configuration's answer when the game has a Firebase project. */
class FirebaseConfiguration {
  companion object {
    val type: ObjectType = ObjectType.Builder("NGPMessaging_FirebaseConfig").build()
  }
}

/** The notifications configuration's answer when it has none. */
class FirebaseCredentialsNotFoundError {
  companion object {
    val type: ObjectType = ObjectType.Builder("NGPMessaging_FirebaseConfigNotFoundError").build()
  }
}
