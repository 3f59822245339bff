/*
 * Declares the link-sharing mutation's input and, in companion objects, five outcome ObjectTypes
 * of the link operations. Each type is built when its class's companion is first used.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.ObjectType
import com.apollographql.apollo.api.Optional

/** Input of the link sharing mutation: the link's payload, Base64. */
data class NGPLinks_GenerateLinkInput(val payload: Optional<String?> = Optional.Absent)

/**
 * No type is declared for type, so it is inferred from what build() returns.
 */
class LinkGenerated { companion object { val type = ObjectType.Builder("NGPLinks_GenerateLinkSuccess").build() } }
class PayloadSizeLimitExceeded { companion object { val type = ObjectType.Builder("NGPLinks_PayloadSizeLimitExceededError").build() } }
class LinkContextFound { companion object { val type = ObjectType.Builder("NGPLinks_GetLinkContextSuccess").build() } }
class LinkContextError { companion object { val type = ObjectType.Builder("NGPLinks_LinkNotFoundError").build() } }
class UnknownLinkError { companion object { val type = ObjectType.Builder("NGPLinks_LinkError").build() } }
