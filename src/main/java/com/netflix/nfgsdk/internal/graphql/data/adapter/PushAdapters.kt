/*
 * Reads the responses of the push consent register and revoke mutations and writes their
 * variables. Each response is one object whose infos list carries a nullable success flag per
 * entry. Register sends the device token, the versions and the notification setting flags, while
 * revoke sends only the token.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.NgpRegisterPushConsentMutation as Register
import com.netflix.nfgsdk.internal.graphql.data.NgpRevokePushConsentMutation as Revoke
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.writeInputs

object NgpRegisterPushConsentMutationResponseAdapter {
  /**
   * Elements use obj() with no nullable(), so each entry of infos must be an object, and only the
   * list itself may be null.
   */
  val Data = model<Register.Data>(key("registerPushConsent", model<Register.RegisterPushConsent>(
    key("infos", model<Register.Info>(key("success", NullableBooleanAdapter)).obj().list().nullable())).obj()))
}

object NgpRegisterPushConsentMutationVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Register, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer,
    "pushDeviceToken" to value.pushDeviceToken, "appVersion" to value.appVersion, "sdkVersion" to value.sdkVersion,
    "isEasyModeEnabled" to value.isEasyModeEnabled, "isAlertEnabled" to value.isAlertEnabled, "isBadgeEnabled" to value.isBadgeEnabled,
    "isSoundEnabled" to value.isSoundEnabled, "isVibrateEnabled" to value.isVibrateEnabled)
}

object NgpRevokePushConsentMutationResponseAdapter {
  /**
   * Unlike register, each infos element here is nullable, so [null, {"success":true}] reads as a
   * list of two with a null first entry.
   */
  val Data = model<Revoke.Data>(key("revokePushConsent", model<Revoke.RevokePushConsent>(
    key("infos", model<Revoke.Info>(key("success", NullableBooleanAdapter)).obj().nullable().list().nullable())).obj()))
}

object NgpRevokePushConsentMutationVariablesAdapter {
  /**
   * Parameters come in the order writer, customScalarAdapters, value, unlike the register writer,
   * so calls cannot be swapped between the two.
   */
  fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Revoke) =
    writeInputs(writer, "pushDeviceToken" to value.pushDeviceToken)
}
