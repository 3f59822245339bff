/*
 * Defines a GraphQL query operation for the Apollo runtime that fetches one nested SDK
 * configuration object, given an optional params input. Apollo reads the operation's id, name and
 * query text from the companion constants. It writes the params variable through
 * NgpSdkConfigQuery_VariablesAdapter and parses the response through the holder adapter from
 * NgpSdkConfigResponseAdapter into the nested data classes below. The query text, these classes
 * and the selections used by rootField describe the same shape, so they are best changed together.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpSdkConfigQuery_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.c.NgpSdkConfigResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.NgpSdkConfigQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.AlertClosed
import com.netflix.nfgsdk.internal.graphql.data.type.Device
import com.netflix.nfgsdk.internal.graphql.data.type.DiscreteEventTracked
import com.netflix.nfgsdk.internal.graphql.data.type.ExceptionOccurred
import com.netflix.nfgsdk.internal.graphql.data.type.ExperimentationPlayerConfigGetError
import com.netflix.nfgsdk.internal.graphql.data.type.PreferredLanguageResetEnd
import com.netflix.nfgsdk.internal.graphql.data.type.Severed
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSdkConfigParams
import com.netflix.nfgsdk.internal.graphql.data.type.QueryRootType
import java.io.IOException

/**
 * params is the only variable and may be null, matching the nullable $params declared in the query
 * text. Equality of two instances rests on params alone.
 */
data class ProcFileReaderParseException(
  val params: NGPSdkConfigParams?
) : Query<ProcFileReaderParseException.Data> {
  /**
   * Returns a fixed identifier string, which Apollo can send in place of the full document when
   * persisted queries are in use.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  @Throws(IOException::class)
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withDefaultValues: Boolean) {
    // The generated adapter receives this query instance so it can read params and write them as
    // the variables JSON object.
    NgpSdkConfigQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  /**
   * obj() wraps the holder adapter as an object adapter, so the response's data object is read
   * into a Data instance.
   */
  override fun adapter(): Adapter<Data> = NgpSdkConfigResponseAdapter.NgpSdkConfigHolderAdapter.obj()

  /**
   * Describes the root selection named data, typed as QueryRootType, with the selections from
   * NgpSdkConfigQuerySelections; Apollo's normalized cache walks this tree rather than the
   * document text.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = QueryRootType.type
  ).selections(
    selections = NgpSdkConfigQuerySelections.__root
  ).build()

  /**
   * Logs show the operation's query name with its params, for example
   * NgpSdkConfigQuery(params=null) when no params are given.
   */
  override fun toString(): String = "NgpSdkConfigQuery(params=$params)"
  
  /**
   * ngpSdkConfig is non-null, so a Data instance always holds the config object, even though each
   * of its fields may be null.
   */
  data class Data (
      val ngpSdkConfig: NgpSdkConfig
  ) : Query.Data

  /**
   * Every property is nullable, so callers must handle null for each flag and each sub-object.
   */
  data class NgpSdkConfig (
      val androidSdkConfig: AndroidSdkConfig?,
      val appQoeConfig: AppQoeConfig?,
      val ngpHomeExperience: DiscreteEventTracked?,
      val ngpPostLoginNavigation: ExperimentationPlayerConfigGetError?,
      val isRemoteDebugLoggerEnabled: Boolean?,
      val isPlayerAttributionEnabled: Boolean?,
      val isLegacyGamerProfileIdSupported: Boolean?,
      val isLegacyGamerAccessTokenSupported: Boolean?,
      val ngpFeatureEntitlements: NgpFeatureEntitlements?,
      val ngpSocialExperience: AlertClosed?,
      val ngpSocialFeatureFlags: NgpSocialFeatureFlags?,
      val ngpPlayerGateConfig: NgpPlayerGateConfig?,
      val guestTransferExperience: ExceptionOccurred?
  )

  data class AndroidSdkConfig (
      val isDeviceIdTokenDisabled: Boolean?,
      val isSharedLogoutDisabled: Boolean?,
      val isSsoDisabled: Boolean?,
      val ssoRevokedAppPackages: List<String?>?,
      val oauthWebviewPackageSupported: Boolean?,
      val webViewConfig: WebViewConfig?,
      val signupAccountRefreshRate: Int?,
      val signupCopyAction: Device?
  )

  /**
   * The three timeouts are non-null Ints, so a WebViewConfig exists only with all of them set; the
   * whole object can still be absent through AndroidSdkConfig.webViewConfig.
   */
  data class WebViewConfig (
      val backgroundSetupTimeout: Int,
      val openViewSetupTimeout: Int,
      val openViewTimeout: Int
  )

  /**
   * All six sample percentages are non-null; the class places no bound on their values.
   */
  data class AppQoeConfig (
      val navigationLevelTrackingSamplePercentage: Int,
      val cpuTrackingSamplePercentage: Int,
      val batteryTrackingSamplePercentage: Int,
      val memoryTrackingSamplePercentage: Int,
      val fpsPerfTrackingSamplePercentage: Int,
      val networkPerfTrackingSamplePercentage: Int
  )

  /**
   * Both the list and each element may be null, so reading entitlements needs null checks on both
   * levels; an empty list is also possible.
   */
  data class NgpFeatureEntitlements (
      val entitlements: List<Entitlement?>?
  )

  data class Entitlement (
      val namespace: Severed?,
      val enabled: Boolean?
  )

  /**
   * The four sub-objects are non-null and each holds a non-null enabled, so once
   * ngpSocialFeatureFlags is present, every flag is a definite true or false.
   */
  data class NgpSocialFeatureFlags (
      val blocking: Blocking,
      val friends: Friends,
      val reporting: Reporting,
      val settings: Settings
  )

  data class Blocking (
      val enabled: Boolean
  )

  data class Friends (
      val enabled: Boolean
  )

  data class Reporting (
      val enabled: Boolean
  )

  data class Settings (
      val enabled: Boolean
  )

  /**
   * The age bounds in PlayerAgeGate are independent nullable Ints, held exactly as received.
   */
  data class NgpPlayerGateConfig (
      val gateLocations: List<PreferredLanguageResetEnd?>?,
      val maximumGateFailures: Int?,
      val playerAgeGate: PlayerAgeGate?
  )

  data class PlayerAgeGate (
      val minimumAllowedAgeYears: Int?,
      val maximumAllowedAgeYears: Int?
  )

  public companion object {
    // Fixed identifier returned by id(); it does not derive from OPERATION_DOCUMENT, so editing
    // the query text leaves it unchanged.
    public const val OPERATION_ID: String = "64d3c03f-ef7e-4b53-aea4-1bbf074d75c5"

    // This is a getter, so the string is built again on each read. The backslash before the dollar
    // sign stops Kotlin's string template, so the literal $params name reaches the query text.
    public val OPERATION_DOCUMENT: String
      get() = "query NgpSdkConfig(" +
        "\$params: NGPSdkConfigParams" +
        ") { " +
        "ngpSdkConfig(params: " +
        "\$params" +
        ") { " +
        "androidSdkConfig { " +
        "isDeviceIdTokenDisabled isSharedLogoutDisabled isSsoDisabled ssoRevokedAppPackages oauthWebviewPackageSupported webViewConfig { backgroundSetupTimeout openViewSetupTimeout openViewTimeout } signupAccountRefreshRate signupCopyAction " +
        "} " +
        "appQoeConfig { " +
        "navigationLevelTrackingSamplePercentage cpuTrackingSamplePercentage batteryTrackingSamplePercentage memoryTrackingSamplePercentage fpsPerfTrackingSamplePercentage networkPerfTrackingSamplePercentage " +
        "} " +
        "ngpHomeExperience " +
        "ngpPostLoginNavigation " +
        "isRemoteDebugLoggerEnabled " +
        "isPlayerAttributionEnabled " +
        "isLegacyGamerProfileIdSupported " +
        "isLegacyGamerAccessTokenSupported " +
        "ngpFeatureEntitlements { " +
        "entitlements { " +
        "namespace enabled " +
        "} " +
        "} " +
        "ngpSocialExperience " +
        "ngpSocialFeatureFlags { " +
        "blocking { " +
        "enabled " +
        "} " +
        "friends { " +
        "enabled " +
        "} " +
        "reporting { " +
        "enabled " +
        "} " +
        "settings { " +
        "enabled " +
        "} " +
        "} " +
        "ngpPlayerGateConfig { " +
        "gateLocations maximumGateFailures playerAgeGate { " +
        "minimumAllowedAgeYears maximumAllowedAgeYears " +
        "} " +
        "} " +
        "guestTransferExperience " +
        "} " +
        "}"

    // Returned by name(); it matches the name after the query keyword in OPERATION_DOCUMENT, not
    // the class name.
    public const val OPERATION_NAME: String = "NgpSdkConfig"
  }
}
