/*
 * Builds an Apollo GraphQL mutation that switches to a target profile, taking an optional access
 * PIN and an optional gameplay session id. The object supplies the operation id, name and document
 * text. It passes variable serialization to ProfileSwitchVariableWriter and response parsing to
 * ProfileSwitchAdapters, which build the nested data classes below. A response is either a success
 * carrying an access token, the profile id and an optional user id, or a failure carrying a reason
 * and optional localized text.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.ProfileSwitchAdapters
import com.netflix.nfgsdk.internal.graphql.data.adapters.ProfileSwitchVariableWriter
import com.netflix.nfgsdk.internal.graphql.data.delegates.ProfileSwitchSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileSwitchFailureReason

class ProfileSwitchMutation(
  val profileGuid: String,
  val profileAccessPin: String?,
  val gameplaySessionId: String?,
) : Mutation<ProfileSwitchMutation.Data> {
  override fun id(): String = "a2cf7855-3dcb-46fb-91fc-a8457f45de48"

  override fun document(): String  = query()

  override fun name(): String = "ProfileSwitch"

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // withDefaultValues is ignored here; only the writer, this mutation and the scalar adapters
    // reach ProfileSwitchVariableWriter.
    ProfileSwitchVariableWriter.write(writer, this, customScalarAdapters)
  }

  override fun adapter(): Adapter<Data> = ProfileSwitchAdapters.DataAdapter.obj()

  override fun rootField(): CompiledField {
    return CompiledField.Builder("data", MutationType.type)
          .selections(ProfileSwitchSelections.rootSelections())
          .build()
  }

  /**
   * All three constructor values are compared with ==, so two null PINs or two null session ids
   * count as equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is ProfileSwitchMutation) {
      return false
    }
    if (profileGuid != other.profileGuid) {
      return false
    }
    if (profileAccessPin != other.profileAccessPin) {
      return false
    }
    if (gameplaySessionId != other.gameplaySessionId) {
      return false
    }
    return true
  }

  /**
   * Each step multiplies by 31 and adds the next hash. A null value contributes 0 through Kotlin's
   * nullable hashCode, so with both optional values null the result is 961 times
   * profileGuid.hashCode().
   */
  override fun hashCode(): Int {
    var h = profileGuid.hashCode()
    h = 31 * h + profileAccessPin.hashCode()
    h = 31 * h + gameplaySessionId.hashCode()
    return h
  }

  override fun toString(): String = "ProfileSwitchMutation(profileGuid=$profileGuid, profileAccessPin=$profileAccessPin, gameplaySessionId=$gameplaySessionId)"

  data class Data(
    val ngpProfileSwitch: NgpProfileSwitch?,
  ) : Mutation.Data

  data class NgpProfileSwitch(
    val __typename: String,
    val onNGPProfileSwitchSuccess: OnNGPProfileSwitchSuccess?,
    val onNGPProfileSwitchFailure: OnNGPProfileSwitchFailure?,
  )

  /**
   * accessToken and ngpProfile are non-null, but ngpAuthenticatedUser may be absent even on
   * success.
   */
  data class OnNGPProfileSwitchSuccess(
    val accessToken: AccessToken,
    val ngpProfile: NgpProfile,
    val ngpAuthenticatedUser: NgpAuthenticatedUser?,
  )

  data class AccessToken(
    val token: String,
  )

  data class NgpProfile(
    val id: String,
  )

  data class NgpAuthenticatedUser(
    val id: String,
  )

  /**
   * reason is always present on failure, while localizedString and its inner value may each be
   * null.
   */
  data class OnNGPProfileSwitchFailure(
    val reason: ProfileSwitchFailureReason,
    val localizedString: LocalizedString?,
  )

  data class LocalizedString(
    val value: String?,
  )

  /**
   * In the query text the $profileGuid variable is passed as the server argument
   * targetProfileGuid, so the two names differ.
   */
  companion object {
    /**
     * The query document as a String.
     */
    fun query(): String = "mutation ProfileSwitch(${'$'}profileGuid: ID!, ${'$'}profileAccessPin: String, ${'$'}gameplaySessionId: String) { ngpProfileSwitch(targetProfileGuid: ${'$'}profileGuid, profileAccessPin: ${'$'}profileAccessPin, gameplaySessionId: ${'$'}gameplaySessionId) { __typename ... on NGPProfileSwitchSuccess { accessToken { token } ngpProfile { id } ngpAuthenticatedUser { id } } ... on NGPProfileSwitchFailure { reason localizedString { value } } } }"
  }
}
