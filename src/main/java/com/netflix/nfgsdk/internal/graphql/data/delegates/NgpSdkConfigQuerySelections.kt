/*
 * Writes out the ngpSdkConfig query's selection tree by hand as compiled fields. A single non-null
 * root field passes the params variable as its params argument and fans out into nested config
 * blocks. Leaves use the shared scalar types or type members taken from other classes. The tree is
 * built once, when the object initialises, and every reader of __root gets that same list.
 */
package com.netflix.nfgsdk.internal.graphql.data.delegates

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledType
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.ObjectType
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.type.AlertClosed
import com.netflix.nfgsdk.internal.graphql.data.type.BooleanScalarType
import com.netflix.nfgsdk.internal.graphql.data.type.Device
import com.netflix.nfgsdk.internal.graphql.data.type.DiscreteEventTracked
import com.netflix.nfgsdk.internal.graphql.data.type.ExceptionOccurred
import com.netflix.nfgsdk.internal.graphql.data.type.ExperimentationPlayerConfigGetError
import com.netflix.nfgsdk.internal.graphql.data.type.IntScalarType
import com.netflix.nfgsdk.internal.graphql.data.type.PreferredLanguageResetEnd
import com.netflix.nfgsdk.internal.graphql.data.type.Severed
import com.netflix.nfgsdk.internal.graphql.data.type.StringScalarType

/**
 * The NgpSdkConfig document as compiled fields. The document does not name its object types, so
 * they carry the model class names.
 */
object NgpSdkConfigQuerySelections {
  /**
   * These scalar types are nullable; only fields wrapped in notNull(), such as the webview
   * timeouts and the sample percentages, are required.
   */
  private val bool = BooleanScalarType.type
  private val int = IntScalarType.type

  /**
   * An object type holding only its name, enough for a compiled field's type.
   */
  private fun t(name: String) = ObjectType.Builder(name).build()

  /**
   * A field with ordered children and no arguments; only the root field adds arguments, and it
   * does so itself.
   */
  private fun f(name: String, type: CompiledType, vararg sub: CompiledSelection) =
    CompiledField.Builder(name, type).selections(sub.toList()).build()

  /**
   * One shared enabled field, selected under each of the four non-null social feature-flag blocks.
   */
  private val enabled = f("enabled", bool.notNull())

  /**
   * appQoeConfig gets its six required percentage fields by adding a suffix to each metric name,
   * so cpu becomes cpuTrackingSamplePercentage. entitlements is a nullable list whose elements
   * select namespace and enabled. gateLocations and ssoRevokedAppPackages are nullable lists.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder("ngpSdkConfig", t("NgpSdkConfig").notNull())
      .arguments(listOf(CompiledArgument.Builder(CompiledArgumentDefinition.Builder("params").build()).value(CompiledVariable("params")).build()))
      .selections(listOf(
        f("androidSdkConfig", t("AndroidSdkConfig"), f("isDeviceIdTokenDisabled", bool), f("isSharedLogoutDisabled", bool),
          f("isSsoDisabled", bool), f("ssoRevokedAppPackages", StringScalarType.type.list()), f("oauthWebviewPackageSupported", bool),
          f("webViewConfig", t("WebViewConfig"), f("backgroundSetupTimeout", int.notNull()), f("openViewSetupTimeout", int.notNull()),
            f("openViewTimeout", int.notNull())),
          f("signupAccountRefreshRate", int), f("signupCopyAction", Device.type)),
        f("appQoeConfig", t("AppQoeConfig"), *listOf("navigationLevel", "cpu", "battery", "memory", "fpsPerf", "networkPerf")
          .map { f(it + "TrackingSamplePercentage", int.notNull()) }.toTypedArray()),
        f("ngpHomeExperience", DiscreteEventTracked.type),
        f("ngpPostLoginNavigation", ExperimentationPlayerConfigGetError.type),
        f("isRemoteDebugLoggerEnabled", bool),
        f("isPlayerAttributionEnabled", bool),
        f("isLegacyGamerProfileIdSupported", bool),
        f("isLegacyGamerAccessTokenSupported", bool),
        f("ngpFeatureEntitlements", t("NgpFeatureEntitlements"),
          f("entitlements", t("Entitlement").list(), f("namespace", Severed.featureType), f("enabled", bool))),
        f("ngpSocialExperience", AlertClosed.type),
        f("ngpSocialFeatureFlags", t("NgpSocialFeatureFlags"), f("blocking", t("Blocking").notNull(), enabled),
          f("friends", t("Friends").notNull(), enabled), f("reporting", t("Reporting").notNull(), enabled),
          f("settings", t("Settings").notNull(), enabled)),
        f("ngpPlayerGateConfig", t("NgpPlayerGateConfig"), f("gateLocations", PreferredLanguageResetEnd.locationType.list()),
          f("maximumGateFailures", int),
          f("playerAgeGate", t("PlayerAgeGate"), f("minimumAllowedAgeYears", int), f("maximumAllowedAgeYears", int))),
        f("guestTransferExperience", ExceptionOccurred.type)))
      .build())
}
