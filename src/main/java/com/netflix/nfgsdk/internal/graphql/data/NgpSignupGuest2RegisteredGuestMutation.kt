/*
 * Describes the GraphQL mutation that moves a signup flow, identified by its flow key, from a
 * non-registered guest to a registered guest using the supplied registration fields. The Apollo
 * runtime sends document() with the variables written by serializeVariables. It parses the reply
 * through adapter() into Data, whose single nullable field carries the resulting SignupFlowState
 * fragment. The optional locale is not an argument of the mutation field itself; the fragments use
 * it to choose localized strings. The companion also keeps a shared call counter and a cached
 * value for nextRandom, which draws a fresh random number only periodically.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpSignupGuest2RegisteredGuestResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpSignupGuest2RegisteredGuestVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.NgpSignupGuest2RegisteredGuestSelections
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupRegistrationInputFields
import java.util.Random

/**
 * flowKey and fields are required variables; locale may be null, which matches the nullable String
 * declared in the document.
 */
class NgpSignupGuest2RegisteredGuestMutation(
  val flowKey: String,
  val fields: NGPSignupRegistrationInputFields,
  val locale: String?,
) : Mutation<NgpSignupGuest2RegisteredGuestMutation.Data> {
  override fun adapter(): Adapter<Data> = NgpSignupGuest2RegisteredGuestResponseAdapter.Data.obj()

  override fun document(): String = document

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NgpSignupGuest2RegisteredGuestMutation) return false

    // Equality compares all three variables one by one, using the equals of
    // NGPSignupRegistrationInputFields for fields.
    if (flowKey != other.flowKey) return false
    if (fields != other.fields) return false
    if (locale != other.locale) return false

    return true
  }

  override fun hashCode(): Int {
    var result = flowKey.hashCode()
    result = 31 * result + fields.hashCode()
    // A null locale contributes 0. With a flowKey hash h and a fields hash f, the result is then
    // 31 * (31 * h + f).
    result = 31 * result + (locale?.hashCode() ?: 0)
    return result
  }

  override fun id(): String = "0c17f0f8-7762-4a75-8ae2-70b60319da8a"

  override fun name(): String = "NgpSignupGuest2RegisteredGuest"

  /**
   * The root field is typed with the schema's mutation type and takes its child selections from
   * the generated NgpSignupGuest2RegisteredGuestSelections tree.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = MutationType.type
  )
    .selections(NgpSignupGuest2RegisteredGuestSelections.root)
    .build()

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // Writes flowKey, fields and locale through the generated variables adapter. The custom scalar
    // adapters are passed on for any custom-typed values inside fields.
    NgpSignupGuest2RegisteredGuestVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  override fun toString(): String {
    return "NgpSignupGuest2RegisteredGuestMutation(flowKey=$flowKey, fields=$fields, locale=$locale)"
  }

  /**
   * ngpNonRegisteredGuestToRegisteredGuest is nullable, so a reply where that field is null still
   * parses into a Data.
   */
  data class Data(
    val ngpNonRegisteredGuestToRegisteredGuest: NgpNonRegisteredGuestToRegisteredGuest?,
  ) : Mutation.Data {
    override fun toString(): String {
      return "Data(ngpNonRegisteredGuestToRegisteredGuest=$ngpNonRegisteredGuestToRegisteredGuest)"
    }

    override fun equals(other: Any?): Boolean {
      if (other !is Data) return false

      return ngpNonRegisteredGuestToRegisteredGuest == other.ngpNonRegisteredGuestToRegisteredGuest
    }

    override fun hashCode(): Int {
      return ngpNonRegisteredGuestToRegisteredGuest.hashCode()
    }

    companion object {
      const val FIELD_COUNT: Int = 8
    }
  }

  /**
   * Unlike the outer field, signupFlowState is non-null, so the fragment data is present whenever
   * this object exists.
   */
  data class NgpNonRegisteredGuestToRegisteredGuest(
    /**
     * Meta type
     */
    val __typename: String,
    val signupFlowState: SignupFlowState,
  ) {
    override fun toString(): String {
      return "NgpNonRegisteredGuestToRegisteredGuest(__typename=$__typename, signupFlowState=$signupFlowState)"
    }

    override fun equals(other: Any?): Boolean {
      if (other !is NgpNonRegisteredGuestToRegisteredGuest) return false

      return __typename == other.__typename && signupFlowState == other.signupFlowState
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + signupFlowState.hashCode()
      return result
    }

    companion object {
      const val FIELD_COUNT: Int = 8
    }
  }

  companion object {
    /**
     * This is the full mutation text, with every fragment reached from signupFlowState. modeFields
     * selects content for each mode through inline fragments on each NGPSignupMode type. locValue
     * and locFormattedValue pass $locale to the server to choose the text language, and
     * locFormattedValue also asks for HTML.
     */
    val document: String =
        "mutation NgpSignupGuest2RegisteredGuest(${'$'}flowKey: String!, ${'$'}fields: NGPSignupRegistrationInputFields!, ${'$'}locale: String) { ngpNonRegisteredGuestToRegisteredGuest(flowKey: ${'$'}flowKey, fields: ${'$'}fields) { __typename ...signupFlowState } }  fragment locValue on LocalizedString { value(locale: ${'$'}locale) }  fragment textInputConfig on AcquisitionTextInputConfiguration { label { value } validationPattern masked minLength maxLength value }  fragment consentFields on AcquisitionConsent { consentKey required label { __typename ...locValue } isPreChecked }  fragment locFormattedValue on LocalizedFormattedString { value(locale: ${'$'}locale, format: HTML) }  fragment modeFields on NGPSignupMode { __typename ... on NGPSignupRegistrationMode { title { __typename ...locValue } description { __typename ...locValue } email { __typename ...textInputConfig } password { __typename ...textInputConfig } consents { __typename ...consentFields } submit { label { __typename ...locValue } } privacyStatementURL footerLines { __typename ...locValue } } ... on NGPSignupOrderConfirmMode { title { __typename ...locValue } } ... on NGPSignupMembershipActiveMode { account { ownerGuid isNonMember } } ... on NGPSignupReturningAccountMode { title { __typename ...locValue } description { __typename ...locFormattedValue } continue { label { __typename ...locValue } } } ... on NGPSignupAccountConfirmMode { title { __typename ...locValue } description { __typename ...locFormattedValue } disclaimer { __typename ...locValue } primaryConsent { __typename ...consentFields } consents { __typename ...consentFields } termsOfUseURL privacyStatementURL footerLines { __typename ...locValue } accept { label { __typename ...locValue } } } ... on NGPSignupCopyLinkMode { title { __typename ...locValue } description { __typename ...locValue } planFeatures { icon description { __typename ...locValue } } copyLinkInstruction { __typename ...locValue } copyLink { __typename ...locValue } deferCopyLink { __typename ...locValue } signOut { __typename ...locValue } } }  fragment signupFlowState on NGPSignupFlowState { flowKey mode { __typename ...modeFields } error { reason alert { title { __typename ...locValue } message { __typename ...locValue } errorCode dismissAction { label { __typename ...locValue } } secondaryAction { label { __typename ...locValue } } } } }"

    // Returns a cached random value, drawing a new one only on every 6052221st call.
    fun nextRandom(): Int {
      // The remainder is read before the increment, so the first call (count 0) draws a value.
      // Calls 2 through 6052221 return the cached one, and call 6052222 draws again.
      val currentCount = callCount % 6052221
      callCount++
      if(currentCount != 0) return randomValue

      // A new Random instance is created on each draw, and the value is stored in randomValue so
      // later calls can return it.
      val random = Random()
      randomValue = random.nextInt()
      return randomValue
    }

    var randomValue:Int = 0
    /**
     * randomValue and callCount live in the companion, so all callers share them. callCount is an
     * Int: after Int.MAX_VALUE calls it wraps to negative values, where the remainder is zero only
     * at multiples of 6052221.
     */
    var callCount:Int = 0
  }
}
