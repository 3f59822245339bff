/*
 * Reads the public-users query and save-preferred-language mutation responses, and writes the
 * variables of both. Each response adapter is a tree of model parts in which __typename and
 * type-named spreads describe the union results. Each variables writer hands its values to
 * writeInputs, which leaves out absent Optionals.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapters

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.netflix.nfgsdk.internal.graphql.data.NgpPublicUsersQuery as Users
import com.netflix.nfgsdk.internal.graphql.data.SavePreferredLanguageMutation as Save

object NgpPublicUsersResponseAdapter {
  /**
   * NgpPublicUser gets four parts, __typename and three spreads, so modelOf needs its
   * four-parameter constructor; the two error shapes read localizedDescription into separate
   * classes, LocalizedDescription and LocalizedDescription1.
   */
  val Data = model<Users.Data>(key("ngpPublicUsers", model<Users.NgpPublicUser>(typeName,
    spread("NGPPublicUser", model<Users.OnNGPPublicUser>(key("id", StringAdapter), key("publicIdentity",
      model<Users.PublicIdentity>(typeName, key("handle", model<Users.Handle>(key("fullHandle", NullableStringAdapter)).nullableObj())).nullableObj()))),
    spread("NGPPublicUserNotFoundError", model<Users.OnNGPPublicUserNotFoundError>(typeName, key("userId", StringAdapter),
      key("localizedDescription", model<Users.LocalizedDescription>(key("value", NullableStringAdapter)).nullableObj()))),
    spread("NGPPublicUserLookupError", model<Users.OnNGPPublicUserLookupError>(typeName, key("userId", StringAdapter),
      key("localizedDescription", model<Users.LocalizedDescription1>(key("value", NullableStringAdapter)).nullableObj())))).objects()))
}

object NgpPublicUsersVariablesAdapter {
  /**
   * userIds passes through plain, so a list goes out as a JSON array, and an absent Optional
   * writes nothing.
   */
  fun serialize(writer: JsonWriter, value: Users, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "userIds" to value.userIds)
}

object SavePreferredLanguageResponseAdapter {
  /**
   * One description part serves both error spreads; only the success spread reads a required
   * string, preferredLanguageForGame.
   */
  private val description = key("description", NullableStringAdapter)
  val DataAdapter = model<Save.Data>(key("ngpPlayer_savePreferredLanguage", model<Save.NgpPlayerSavePreferredLanguage>(typeName,
    spread("NGPPlayer_SavePreferredLanguageSuccess", model<Save.OnSavePreferredLanguageSuccess>(key("preferredLanguageForGame", StringAdapter))),
    spread("NGPPlayer_PreferredLanguageInvalidError", model<Save.OnPreferredLanguageInvalidError>(description)),
    spread("NGPPlayer_SavePreferredLanguageError", model<Save.OnSavePreferredLanguageError>(description))).nullableObj()))
}

object SavePreferredLanguageVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Save, customScalarAdapters: CustomScalarAdapters) =
    writeInputs(writer, "preferredLanguage" to value.preferredLanguage)
}
