/*
 * Holds adapters for generating a share link and for looking up a link's context, plus the
 * playerFields alias that FriendshipAdapters.kt also uses for player profiles. Both reply models
 * branch on __typename, and their error branches share the developerMessage key.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.NgpLinkSharingGenerateLinkMutation as Gen
import com.netflix.nfgsdk.internal.graphql.data.NgpLinkSharingGetLinkContextQuery as Ctx
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.nullableObj
import com.netflix.nfgsdk.internal.graphql.data.adapters.spread
import com.netflix.nfgsdk.internal.graphql.data.adapters.typeName
import com.netflix.nfgsdk.internal.graphql.data.adapters.typed
import com.netflix.nfgsdk.internal.graphql.data.adapters.writeInputs
import com.netflix.nfgsdk.internal.graphql.data.fragment.PlayerProfileResponseAdapter

/**
 * Shared nullable developerMessage key for every link error branch in this file.
 */
private val developerMessage = key("developerMessage", NullableStringAdapter)

object NgpLinkSharingGenerateLinkMutation_ResponseAdapter {
  // A generated link is a non-null buffered object with a non-null url. The payload-size error and
  // the general link error carry only developerMessage.
  val Data = model<Gen.Data>(key("ngpLinks_generateLink", model<Gen.NgpLinks_generateLink>(typeName,
    spread("NGPLinks_GenerateLinkSuccess", model<Gen.OnNGPLinks_GenerateLinkSuccess>(key("link", model<Gen.Link>(key("url", StringAdapter)).obj(true)))),
    spread("NGPLinks_PayloadSizeLimitExceededError", model<Gen.OnNGPLinks_PayloadSizeLimitExceededError>(developerMessage)),
    spread("NGPLinks_LinkError", model<Gen.OnNGPLinks_LinkError>(developerMessage))).obj(true)))
}

object NgpLinkSharingGenerateLinkMutation_VariablesAdapter {
  /**
   * input is the only variable.
   */
  fun serializeVariables(writer: JsonWriter, value: Gen, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "input" to value.input)
}

/** The playerFields fragment. */
internal val playerFields = PlayerProfileResponseAdapter.PlayerProfileAdapter

object NgpLinkSharingGetLinkContextAdapter {
  /**
   * Unlike the generate reply, ngpLinks_getLinkContext is read with nullableObj, so the whole
   * field may be null. On success, link holds an optional player parsed through playerFields and
   * an optional payload string.
   */
  val Data = model<Ctx.Data>(key("ngpLinks_getLinkContext", model<Ctx.NgpLinks_getLinkContext>(typeName,
    spread("NGPLinks_GetLinkContextSuccess", model<Ctx.OnNGPLinks_GetLinkContextSuccess>(key("link",
      model<Ctx.Link>(key("player", typed<Ctx.Player>(playerFields).nullableObj()), key("payload", NullableStringAdapter)).obj(true)))),
    spread("NGPLinks_LinkNotFoundError", model<Ctx.OnNGPLinks_LinkNotFoundError>(developerMessage)),
    spread("NGPLinks_LinkError", model<Ctx.OnNGPLinks_LinkError>(developerMessage))).nullableObj()))
}

object NgpLinkSharingGetLinkContextQuery_VariablesAdapter {
  /**
   * The link url is the only variable.
   */
  fun serializeVariables(writer: JsonWriter, value: Ctx, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "url" to value.url)
}
