/*
 * Holds the reflection-based helpers the other adapter files build on, plus the account, profile,
 * sign-up and token adapters that use them. model matches a list of parts to a constructor by
 * count and writes back through componentN methods or declared fields; enumOf, typed and objects
 * cover enums, __typename-plus-fragment wrappers and nullable lists. writeInputs and plain turn
 * variables and input objects into JSON values, skipping absent Optionals. UserFragmentAdapters
 * builds the shared fragments once, and the response adapters below nest them.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapters

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.json.writeAny
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.ClaimGuestMutation as Claim
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupAccountConfirmMutation as Confirm
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupGuest2RegisteredGuestMutation as G2R
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupNavigateBackMutation as Back
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupRegisteredGuest2MemberMutation as R2M
import com.netflix.nfgsdk.internal.graphql.data.NgpRenewSSOTokenMutation as Renew
import com.netflix.nfgsdk.internal.graphql.data.ProfileSwitchMutation as Switch
import com.netflix.nfgsdk.internal.graphql.data.RefreshAccountQuery as Refresh
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.ConsentFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.LocFormattedValue
import com.netflix.nfgsdk.internal.graphql.data.fragment.LocValue
import com.netflix.nfgsdk.internal.graphql.data.fragment.LocalizedStringFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.ModeFields as M
import com.netflix.nfgsdk.internal.graphql.data.fragment.logError
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState as S
import com.netflix.nfgsdk.internal.graphql.data.fragment.TextInputConfig
import com.netflix.nfgsdk.internal.graphql.data.type.Icon
import com.netflix.nfgsdk.internal.graphql.data.type.MembershipStatus
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileSwitchFailureReason
import com.netflix.nfgsdk.internal.graphql.data.type.SSOTokenNotRenewedReason
import com.netflix.nfgsdk.internal.graphql.data.type.onPresenceUpdated
import java.lang.reflect.Modifier

/** The instance fields of a model class, in the order the runtime lists them. */
private fun fieldsOf(type: Class<*>) = type.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.onEach { it.isAccessible = true }

/** An adapter of model class [type] whose constructor takes [parts] in order; it writes back T's fields. */
internal fun <T : Any> modelOf(type: Class<T>, parts: Array<out Part>): Adapter<T> {
  // Each part, key or spread, feeds one constructor parameter by position, so typed's two parts
  // need a two-parameter constructor; first throws NoSuchElementException when no constructor has
  // the parts' count.
  val make = type.constructors.first { it.parameterCount == parts.size }
  // A data class gives its constructor's order through componentN; declared fields come in no set order (by name on Android).
  val components = (1..parts.size).mapNotNull { n -> type.methods.firstOrNull { it.name == "component$n" } }
  // Instance fields are made accessible once, up front, so private backing fields can be read
  // later on the write side.
  val fields = fieldsOf(type)
  // values flattens a model into the list the parts write from: componentN results when all of
  // them are found, otherwise each instance field's value in the order fieldsOf returns.
  val values: (T) -> List<Any?> = if (components.size == parts.size) { v -> components.map { it.invoke(v) } } else { v -> fields.map { it.get(v) } }
  // The builder spreads the read list into the constructor and casts the result to T; a value
  // whose type does not fit its parameter is rejected by newInstance.
  return FieldsAdapter(parts.toList(), values) { type.cast(make.newInstance(*it.toTypedArray())) }
}

/**
 * The class comes from the reified type argument, so callers write model<T>(parts).
 */
internal inline fun <reified T : Any> model(vararg parts: Part): Adapter<T> = modelOf(T::class.java, parts)

/** An enum by its name; a name the enum lacks reads as its UNKNOWN__ entry. */
internal class EnumAdapter<E : Enum<E>>(private val values: Array<E>) : Adapter<E> {
  // The scan compares exact, case-sensitive names; first throws NoSuchElementException if the enum
  // has neither the name nor an UNKNOWN__ entry.
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): E =
    reader.nextString().let { name -> values.firstOrNull { it.name == name } ?: values.first { it.name == "UNKNOWN__" } }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: E) {
    // Writes the entry's name, so a value that was read as UNKNOWN__ is written back as the
    // literal UNKNOWN__, not the original string.
    writer.value(value.name)
  }
}

/**
 * enumValues lists the entries in declaration order, which is the order fromJson scans.
 */
internal inline fun <reified E : Enum<E>> enumOf() = EnumAdapter(enumValues<E>())

/** Writes variables; an input object as its fields, an absent Optional (variable or field) not at all. */
internal fun writeInputs(writer: JsonWriter, vararg variables: Pair<String, Any?>) {
  // Only a top-level Absent is tested here, while nested ones are dropped inside plain; a null
  // variable is still written, as JSON null.
  for ((name, value) in variables) if (value !is Optional.Absent) {
    writer.name(name)
    // plain reduces every value to nulls, strings, numbers, booleans, lists and maps, all of which
    // writeAny can write.
    writer.writeAny(plain(value))
  }
}

/**
 * Converts recursively: Present is unwrapped, an enum becomes its name, a list is mapped element
 * by element, and any other object becomes a map from Java field name to converted value, without
 * fields that hold Absent. An input with a = Present("x") and b = Absent becomes {"a": "x"}.
 */
private fun plain(value: Any?): Any? = when (value) {
  null, is String, is Number, is Boolean -> value
  is Optional.Present<*> -> plain(value.value)
  is Enum<*> -> value.name
  is List<*> -> value.map(::plain)
  else -> fieldsOf(value.javaClass).filter { it.get(value) !is Optional.Absent }.associate { it.name to plain(it.get(value)) }
}

/**
 * Shared part for __typename; every model below that reads it lists it as the first part, so it
 * fills the first constructor parameter.
 */
internal val typeName = key("__typename", StringAdapter)

/** `{ __typename ...fragment }` read into a model of (__typename, fragment). */
internal inline fun <reified T : Any> typed(fragment: Adapter<*>): Adapter<T> = model(typeName, spread(null, fragment))

/**
 * A nullable list of required objects, each element buffered by obj(true) before it is read.
 */
internal fun <T : Any> Adapter<T>.objects() = obj(true).list().nullable()

/** The fragments the account, profile and sign-up documents spread. */
object UserFragmentAdapters {
  // Public, so footer lines can wrap it through typed; its LocFormattedValue twin below stays
  // private.
  val locValue = model<LocValue>(key("value", NullableStringAdapter))
  private val locFormattedValue = model<LocFormattedValue>(key("value", NullableStringAdapter))
  // There is one helper call per reified type because modelOf binds each adapter to one class, so
  // Title, Title1 and Title2 each get their own adapter reading __typename and a nullable value.
  private inline fun <reified T : Any> loc() = typed<T>(locValue).nullableObj()
  private inline fun <reified T : Any> formatted() = typed<T>(locFormattedValue).nullableObj()

  // Six parts in the order label, validationPattern, masked, minLength, maxLength, value; only
  // label is an object, and every scalar may be null.
  private val textInputConfig = model<TextInputConfig>(key("label", model<TextInputConfig.Label>(key("value", NullableStringAdapter)).nullableObj()),
    key("validationPattern", NullableStringAdapter), key("masked", NullableBooleanAdapter), key("minLength", NullableIntAdapter),
    key("maxLength", NullableIntAdapter), key("value", NullableStringAdapter))
  // consentKey is the only required field, and the label is read through loc.
  private val consentFields = model<ConsentFields>(key("consentKey", StringAdapter), key("required", NullableBooleanAdapter),
    key("label", loc<ConsentFields.Label>()), key("isPreChecked", NullableBooleanAdapter))

  // __typename and six type-named spreads make seven parts, so M needs a seven-parameter
  // constructor; each mode reads into its own numbered Title, Description or Label class.
  val modeFields = model<M>(typeName,
    spread("NGPSignupRegistrationMode", model<M.OnNGPSignupRegistrationMode>(key("title", loc<M.Title>()), key("description", loc<M.Description>()),
      key("email", typed<M.Email>(textInputConfig).nullableObj()), key("password", typed<M.Password>(textInputConfig).nullableObj()),
      key("consents", typed<M.Consent>(consentFields).objects()), key("submit", model<M.Submit>(key("label", loc<M.Label>())).nullableObj()),
      key("privacyStatementURL", NullableStringAdapter), key("footerLines", typed<M.FooterLine>(locValue).objects()))),
    spread("NGPSignupOrderConfirmMode", model<M.OnNGPSignupOrderConfirmMode>(key("title", loc<M.Title1>()))),
    spread("NGPSignupMembershipActiveMode", model<M.OnNGPSignupMembershipActiveMode>(
      key("account", model<M.Account>(key("ownerGuid", StringAdapter), key("isNonMember", NullableBooleanAdapter)).obj(true)))),
    spread("NGPSignupReturningAccountMode", model<M.OnNGPSignupReturningAccountMode>(key("title", loc<M.Title2>()),
      key("description", formatted<M.Description1>()), key("continue", model<M.Continue>(key("label", loc<M.Label1>())).nullableObj()))),
    spread("NGPSignupAccountConfirmMode", model<M.OnNGPSignupAccountConfirmMode>(key("title", loc<M.Title3>()),
      key("description", formatted<M.Description2>()), key("disclaimer", loc<M.Disclaimer>()),
      key("primaryConsent", typed<M.PrimaryConsent>(consentFields).nullableObj()), key("consents", typed<M.Consent1>(consentFields).objects()),
      key("termsOfUseURL", NullableStringAdapter), key("privacyStatementURL", NullableStringAdapter),
      key("footerLines", typed<M.FooterLine1>(locValue).objects()), key("accept", model<M.Accept>(key("label", loc<M.Label2>())).nullableObj()))),
    spread("NGPSignupCopyLinkMode", model<M.OnNGPSignupCopyLinkMode>(key("title", loc<M.Title4>()), key("description", loc<M.Description3>()),
      key("planFeatures", model<M.PlanFeature>(key("icon", enumOf<Icon>().nullable()), key("description", loc<M.Description4>())).objects()),
      key("copyLinkInstruction", loc<M.CopyLinkInstruction>()), key("copyLink", loc<M.CopyLink>()),
      key("deferCopyLink", loc<M.DeferCopyLink>()), key("signOut", loc<M.SignOut>()))))

  // flowKey and mode are required, with mode read through obj(true); error and its alert may be
  // null, and the error reason is read through enumOf, so an unlisted name reads as UNKNOWN__.
  val signupFlowState = model<S>(key("flowKey", StringAdapter), key("mode", typed<S.Mode>(modeFields).obj(true)),
    key("error", model<S.Error>(key("reason", enumOf<onPresenceUpdated>()), key("alert", model<S.Alert>(key("title", loc<S.Title>()),
      key("message", loc<S.Message>()), key("errorCode", NullableStringAdapter),
      key("dismissAction", model<S.DismissAction>(key("label", loc<S.Label>())).nullableObj()),
      key("secondaryAction", model<S.SecondaryAction>(key("label", loc<S.Label1>())).nullableObj())).nullableObj())).nullableObj()))

  private val profileFields = logError.ReinitForVppaAdapter

  // ownerGuid is required; profiles is a nullable list of required entries, each pairing
  // __typename with profileFields; an unknown membership status reads as UNKNOWN__, and a null one
  // stays null.
  val accountFields = model<AccountFields>(key("ownerGuid", StringAdapter), key("isNonMember", NullableBooleanAdapter),
    key("profiles", typed<AccountFields.Profile>(profileFields).objects()), key("membershipStatus", enumOf<MembershipStatus>().nullable()))

  val localized = model<LocalizedStringFields>(typeName, key("value", NullableStringAdapter))
  // Both this wrapper and the localized fragment list __typename, so each alert text reads it at
  // two levels.
  private inline fun <reified T : Any> text() = model<T>(typeName, spread(null, localized)).nullableObj()
  // Five parts: title, message, errorCode and two optional actions whose labels are read through
  // text.
  val alertFields = model<AlertFields>(key("title", text<AlertFields.Title>()), key("message", text<AlertFields.Message>()),
    key("errorCode", NullableStringAdapter), key("dismissAction", model<AlertFields.DismissAction>(key("label", text<AlertFields.Label>())).nullableObj()),
    key("secondaryAction", model<AlertFields.SecondaryAction>(key("label", text<AlertFields.Label1>())).nullableObj()))
}

/**
 * One spread of the sign-up flow state, reused by the account-confirm payload beside its account.
 */
private val flowState = spread(null, UserFragmentAdapters.signupFlowState)

object RefreshAccountQueryResponseAdapter {
  // account may be null; when present it is read as __typename plus accountFields.
  val Data = model<Refresh.Data>(key("account", typed<Refresh.Account>(UserFragmentAdapters.accountFields).nullableObj()))
}

object RefreshAccountQueryVariablesAdapter {
  /**
   * profileIconSize is left out of the JSON when it is an absent Optional.
   */
  fun serializeVariables(writer: JsonWriter, value: Refresh, customScalarAdapters: CustomScalarAdapters) =
    writeInputs(writer, "profileIconSize" to value.profileIconSize)
}

object ProfileSwitchAdapters {
  /**
   * A success needs accessToken and ngpProfile, while ngpAuthenticatedUser may be null; a failure
   * carries a reason enum and an optional localized string.
   */
  private val success = model<Switch.OnNGPProfileSwitchSuccess>(key("accessToken", model<Switch.AccessToken>(key("token", StringAdapter)).obj(true)),
    key("ngpProfile", model<Switch.NgpProfile>(key("id", StringAdapter)).obj(true)),
    key("ngpAuthenticatedUser", model<Switch.NgpAuthenticatedUser>(key("id", StringAdapter)).nullableObj()))
  private val failure = model<Switch.OnNGPProfileSwitchFailure>(key("reason", enumOf<ProfileSwitchFailureReason>()),
    key("localizedString", model<Switch.LocalizedString>(key("value", NullableStringAdapter)).nullableObj()))
  /**
   * Three parts: __typename, success and failure; the payload as a whole may be null.
   */
  val DataAdapter = model<Switch.Data>(key("ngpProfileSwitch", model<Switch.NgpProfileSwitch>(typeName,
    spread("NGPProfileSwitchSuccess", success), spread("NGPProfileSwitchFailure", failure)).nullableObj()))
}

object ProfileSwitchVariableWriter {
  /**
   * Each of the three variables goes through writeInputs, so any that is an absent Optional is
   * left out.
   */
  fun write(writer: JsonWriter, value: Switch, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer,
    "profileGuid" to value.profileGuid, "profileAccessPin" to value.profileAccessPin, "gameplaySessionId" to value.gameplaySessionId)
}

object ClaimGuestMutationResponseAdapter {
  private val message = key("message", StringAdapter)
  /**
   * One required message part is shared by all five spreads, so ClaimGuest takes six constructor
   * arguments with __typename.
   */
  val Data = model<Claim.Data>(key("ngpplayer_claimGuest", model<Claim.ClaimGuest>(typeName,
    spread("NGPPlayer_ClaimGuestSuccess", model<Claim.OnClaimGuestSuccess>(message)),
    spread("NGPPlayer_GuestPlayerNotFound", model<Claim.OnGuestPlayerNotFound>(message)),
    spread("NGPPlayer_GuestPlayerIsRegisteredMember", model<Claim.OnGuestPlayerIsRegisteredMember>(message)),
    spread("NGPPlayer_CurrentPlayerIsAGuestError", model<Claim.OnCurrentPlayerIsAGuestError>(message)),
    spread("NGPPlayer_ClaimGuestError", model<Claim.OnClaimGuestError>(message))).nullableObj()))
}

object ClaimGuestMutationVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Claim, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "input" to value.input)
}

object NgpSignupAccountConfirmMutationResponseAdapter {
  /**
   * Three parts: __typename, the nullable account read as __typename plus accountFields, and the
   * shared flowState spread.
   */
  val Data = model<Confirm.Data>(key("ngpSignupAccountConfirm", model<Confirm.NgpSignupAccountConfirm>(typeName, key("account", typed<Confirm.Account>(UserFragmentAdapters.accountFields).nullableObj()), flowState).nullableObj()))
}

object NgpSignupAccountConfirmMutationVariablesAdapter {
  /**
   * Whatever value fields holds goes through plain, so an input object or list is written as JSON
   * maps and arrays.
   */
  fun serializeVariables(writer: JsonWriter, value: Confirm, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer,
    "flowKey" to value.flowKey, "fields" to value.fields, "profileIconSize" to value.profileIconSize, "locale" to value.locale)
}

object NgpSignupGuest2RegisteredGuestResponseAdapter {
  /**
   * This step, like NavigateBack and RegisteredGuest2Member below, reads its payload as __typename
   * plus signupFlowState, and the payload may be null.
   */
  val Data = model<G2R.Data>(key("ngpNonRegisteredGuestToRegisteredGuest", typed<G2R.NgpNonRegisteredGuestToRegisteredGuest>(UserFragmentAdapters.signupFlowState).nullableObj()))
}

object NgpSignupGuest2RegisteredGuestVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: G2R, customScalarAdapters: CustomScalarAdapters) =
    writeInputs(writer, "flowKey" to value.flowKey, "fields" to value.fields, "locale" to value.locale)
}

object NgpSignupNavigateBackResponseAdapter {
  val Data = model<Back.Data>(key("ngpSignupNavigateBack", typed<Back.NgpSignupNavigateBack>(UserFragmentAdapters.signupFlowState).nullableObj()))
}

object NgpSignupNavigateBackVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Back, customScalarAdapters: CustomScalarAdapters) =
    writeInputs(writer, "flowKey" to value.flowKey, "locale" to value.locale)
}

object NgpSignupRegisteredGuest2MemberResponseAdapter {
  val Data = model<R2M.Data>(key("ngpRegisteredGuestToCurrentMember", typed<R2M.NgpRegisteredGuestToCurrentMember>(UserFragmentAdapters.signupFlowState).nullableObj()))
}

object NgpSignupRegisteredGuest2MemberVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: R2M, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "locale" to value.locale)
}

/** NgpLoginConfiguration's adapters are in adapter.adapters (adapters.2.kt). */
object DataAdapter { val Data = com.netflix.nfgsdk.internal.graphql.data.adapter.adapters.DataAdapter }

object NgpRenewSSOTokenAdapters {
  /**
   * A renewed token carries a required ssoToken; a refusal carries a reason that may be null, and
   * an unlisted reason name reads as UNKNOWN__.
   */
  val DataAdapter = model<Renew.Data>(key("renewSSOToken", model<Renew.RenewSSOToken>(typeName,
    spread("SSOTokenRenewed", model<Renew.OnSSOTokenRenewed>(key("ssoToken", StringAdapter))),
    spread("SSOTokenNotRenewed", model<Renew.OnSSOTokenNotRenewed>(key("reason", enumOf<SSOTokenNotRenewedReason>().nullable())))).nullableObj()))
}

object NgpRenewSSOTokenVariableWriter {
  /**
   * ssoToken is written, or left out when it is an absent Optional.
   */
  fun write(writer: JsonWriter, value: Renew, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "ssoToken" to value.ssoToken)
}
