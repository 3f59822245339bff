package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.NgpAccountUpgradeMutation as Upgrade
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation as Login
import com.netflix.nfgsdk.internal.graphql.data.NgpLogoutMutation as Logout
import com.netflix.nfgsdk.internal.graphql.data.NgpRegistrationConfigurationMutation as Init
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupRegistrationSubmitMutation as Submit
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupReturningAccountContinueMutation as Continue
import com.netflix.nfgsdk.internal.graphql.data.NgpSsoLoginMutation as Sso
import com.netflix.nfgsdk.internal.graphql.data.SignupCreateGuestAccountMutation as Guest
import com.netflix.nfgsdk.internal.graphql.data.UpiSetHandleMutation as SetHandle
import com.netflix.nfgsdk.internal.graphql.data.UpiHandleAvailabilityQuery as Availability
import com.netflix.nfgsdk.internal.graphql.data.UpiAutoHandleQuery as AutoHandle
import com.netflix.nfgsdk.internal.graphql.data.adapters.UserFragmentAdapters.localized
import com.netflix.nfgsdk.internal.graphql.data.adapters.UserFragmentAdapters.accountFields
import com.netflix.nfgsdk.internal.graphql.data.adapters.UserFragmentAdapters.alertFields
import com.netflix.nfgsdk.internal.graphql.data.adapters.UserFragmentAdapters.signupFlowState
import com.netflix.nfgsdk.internal.graphql.data.adapters.enumOf
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.nullableObj
import com.netflix.nfgsdk.internal.graphql.data.adapters.spread
import com.netflix.nfgsdk.internal.graphql.data.adapters.typeName
import com.netflix.nfgsdk.internal.graphql.data.adapters.typed
import com.netflix.nfgsdk.internal.graphql.data.adapters.writeInputs
import com.netflix.nfgsdk.internal.graphql.data.type.LoginFailureCause
import com.netflix.nfgsdk.internal.graphql.data.type.NgpSsoLoginFailureCause

object NgpLoginMutationResponseAdapter {
  private val failure = model<Login.OnLoginFailure>(key("cause", enumOf<LoginFailureCause>()),
    key("message", model<Login.Message>(key("value", NullableStringAdapter)).nullableObj()), typeName)
  val Data = model<Login.Data>(key("ngpLogin", model<Login.NgpLogin>(typeName,
    spread("LoginSuccess", model<Login.OnLoginSuccess>(key("account", typed<Login.Account>(accountFields).obj(true)))),
    spread("LoginFailure", failure),
    spread("NGPSignupRequired", model<Login.OnNGPSignupRequired>(key("flowState", typed<Login.FlowState>(signupFlowState).nullableObj())))).nullableObj()))
}

object NgpLoginMutationVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Login, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer,
    "credentials" to value.credentials, "recaptchaResult" to value.recaptchaResult, "profileIconSize" to value.profileIconSize, "locale" to value.locale)
}

object NgpLogoutMutationAdapter {
  val Data = model<Logout.Data>(key("ngpLogout", model<Logout.NgpLogout>(typeName,
    spread("NGPLogoutSuccess", model<Logout.OnNGPLogoutSuccess>(typeName, key("message", StringAdapter))),
    spread("NGPLogoutFailure", model<Logout.OnNGPLogoutFailure>(typeName, key("reason", StringAdapter)))).nullableObj()))
}

object UpiSetHandleMutationResponseAdapter {
  private val alert = key("alert", typed<SetHandle.Alert>(alertFields).nullableObj())
  val Data = model<SetHandle.Data>(key("upiSetHandle", model<SetHandle.UpiSetHandle>(typeName,
    spread("UPISetHandleSuccess", model<SetHandle.OnUPISetHandleSuccess>(
      key("handle", model<SetHandle.Handle>(typeName, key("fullHandle", NullableStringAdapter)).nullableObj()))),
    spread("UPIHandleValidationError", model<SetHandle.OnUPIHandleValidationError>(typeName, alert)),
    spread("UPIHandleModerationError", model<SetHandle.OnUPIHandleModerationError>(typeName, key("alert", typed<SetHandle.Alert1>(alertFields).nullableObj()))),
    spread("UPIHandleUnavailableError", model<SetHandle.OnUPIHandleUnavailableError>(typeName, key("alert", typed<SetHandle.Alert2>(alertFields).nullableObj())))).nullableObj()))
}

object UpiSetHandleMutationVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: SetHandle, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "handle" to value.handle)
}

object UpiHandleAvailabilityQueryAdapter {
  val Data = model<Availability.Data>(key("upiHandleAvailability", model<Availability.UpiHandleAvailability>(typeName,
    spread("UPIHandleAvailable", model<Availability.OnUPIHandleAvailable>(key("localizedDescription", typed<Availability.LocalizedDescription>(localized).nullableObj()))),
    spread("UPIHandleUnavailableError", model<Availability.OnUPIHandleUnavailableError>(key("alert", typed<Availability.Alert>(alertFields).nullableObj())))).nullableObj()))

  fun serializeVariables(writer: JsonWriter, value: Availability, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "handle" to value.handle)
}

object UpiAutoHandleQueryAdapter {
  val Data = model<AutoHandle.Data>(key("upiAutoGeneratedHandle", model<AutoHandle.UpiAutoGeneratedHandle>(typeName,
    spread("UPIAutoGeneratedHandle", model<AutoHandle.OnUPIAutoGeneratedHandle>(key("fullHandle", NullableStringAdapter))),
    spread("UPIAutoGeneratedHandleError", model<AutoHandle.OnUPIAutoGeneratedHandleError>(key("reason", NullableStringAdapter)))).nullableObj()))
}

object SignupCreateGuestAccountMutation_ResponseAdapter {
  val Data = model<Guest.Data>(key("ngpSignupGuestAccount", model<Guest.NgpSignupGuestAccount>(typeName,
    key("account", typed<Guest.Account>(accountFields).nullableObj()), spread(null, signupFlowState)).nullableObj()))
}

object SignupCreateGuestAccountMutation_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Guest, customScalarAdapters: CustomScalarAdapters) =
    writeInputs(writer, "profileIconSize" to value.profileIconSize, "locale" to value.locale)
}

object NgpSignupRegistrationSubmitMutationResponseAdapter {
  val Data = model<Submit.Data>(key("ngpSignupRegistrationSubmit", typed<Submit.NgpSignupRegistrationSubmit>(signupFlowState).nullableObj()))
}

object NgpSignupRegistrationSubmitMutationVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Submit, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer,
    "flowKey" to value.flowKey, "fields" to value.fields, "isTrialOnly" to value.isTrialOnly, "locale" to value.locale)
}

object NgpSignupReturningAccountContinueMutation_ResponseAdapter {
  val Data = model<Continue.Data>(key("ngpSignupReturningAccountContinue", typed<Continue.NgpSignupReturningAccountContinue>(signupFlowState).nullableObj()))
}

object NgpSignupReturningAccountContinueMutation_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Continue, customScalarAdapters: CustomScalarAdapters) =
    writeInputs(writer, "flowKey" to value.flowKey, "locale" to value.locale)
}

object NgpSsoLoginMutationResponseAdapter {
  val Data = model<Sso.Data>(key("ngpSSOLogin", model<Sso.NgpSSOLogin>(typeName,
    spread("NGPSSOLoginSuccess", model<Sso.OnNGPSSOLoginSuccess>(key("account", typed<Sso.Account>(accountFields).obj(true)))),
    spread("NGPSSOLoginFailure", model<Sso.OnNGPSSOLoginFailure>(key("cause", enumOf<NgpSsoLoginFailureCause>()),
      key("localizedString", model<Sso.LocalizedString>(key("value", NullableStringAdapter)).nullableObj())))).nullableObj()))
}

object NgpSsoLoginMutationVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Sso, customScalarAdapters: CustomScalarAdapters) =
    writeInputs(writer, "ssoToken" to value.ssoToken, "profileIconSize" to value.profileIconSize, "locale" to value.locale)
}

object MutationAdapters {
  val DataAdapter = model<Init.Data>(key("ngpSignupInit", typed<Init.NgpSignupInit>(signupFlowState).nullableObj()))
}

object MutationSerializer {
  fun serialize(writer: JsonWriter, value: Init, customScalarAdapters: CustomScalarAdapters) =
    writeInputs(writer, "options" to value.options, "locale" to value.locale)
}

object NgpAccountUpgradeMutationResponseAdapter {
  val Data = model<Upgrade.Data>(key("ngpAccountUpgrade", typed<Upgrade.NgpAccountUpgrade>(signupFlowState).nullableObj()))
}

object NgpAccountUpgradeMutationVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Upgrade, customScalarAdapters: CustomScalarAdapters) =
    writeInputs(writer, "options" to value.options, "locale" to value.locale)
}
