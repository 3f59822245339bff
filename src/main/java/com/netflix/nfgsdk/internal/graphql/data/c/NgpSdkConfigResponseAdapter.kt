/*
 * Converts the JSON of a GraphQL response holding the SDK configuration into nested Kotlin values
 * and back, with one stateless adapter object per object type. Reading starts at
 * NgpSdkConfigHolderAdapter. Its single field goes to NgpSdkConfigAdapter, which passes each
 * sub-object to that type's adapter through obj() and passes enum-like values to the imported type
 * adapters. Each fromJson walks the keys of one object with selectName against its RESPONSE_NAMES,
 * keeps the values in local variables and then builds the result; required fields fail through
 * missingField when absent. Each toJson writes every field, nulls included, in RESPONSE_NAMES
 * order, and obj() supplies the surrounding braces.
 */
package com.netflix.nfgsdk.internal.graphql.data.c

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.`data`.ProcFileReaderParseException.Blocking
import com.netflix.nfgsdk.internal.graphql.`data`.ProcFileReaderParseException.NgpFeatureEntitlements as Entitlements
import com.netflix.nfgsdk.internal.graphql.`data`.ProcFileReaderParseException.Friends
import com.netflix.nfgsdk.internal.graphql.`data`.ProcFileReaderParseException.Entitlement as NamespacedFlag
import com.netflix.nfgsdk.internal.graphql.`data`.ProcFileReaderParseException.NgpSdkConfig
import com.netflix.nfgsdk.internal.graphql.`data`.ProcFileReaderParseException.Data as NgpSdkConfigHolder
import com.netflix.nfgsdk.internal.graphql.`data`.ProcFileReaderParseException.PlayerAgeGate
import com.netflix.nfgsdk.internal.graphql.`data`.ProcFileReaderParseException.NgpPlayerGateConfig as PlayerGateConfig
import com.netflix.nfgsdk.internal.graphql.`data`.ProcFileReaderParseException.NgpSocialFeatureFlags as PrivacySettings
import com.netflix.nfgsdk.internal.graphql.`data`.ProcFileReaderParseException.Reporting
import com.netflix.nfgsdk.internal.graphql.`data`.ProcFileReaderParseException.AppQoeConfig as SamplePercentages
import com.netflix.nfgsdk.internal.graphql.`data`.ProcFileReaderParseException.AndroidSdkConfig as SdkSettings
import com.netflix.nfgsdk.internal.graphql.`data`.ProcFileReaderParseException.Settings
import com.netflix.nfgsdk.internal.graphql.`data`.ProcFileReaderParseException.WebViewConfig
import com.netflix.nfgsdk.internal.graphql.`data`.type.Severed as EntitlementNamespace
import com.netflix.nfgsdk.internal.graphql.`data`.type.PreferredLanguageResetEnd as GateLocation
import com.netflix.nfgsdk.internal.graphql.`data`.type.ExceptionOccurred as GuestTransferExperience
import com.netflix.nfgsdk.internal.graphql.`data`.type.DiscreteEventTracked as NgpHomeExperience
import com.netflix.nfgsdk.internal.graphql.`data`.type.ExperimentationPlayerConfigGetError as NgpPostLoginNavigation
import com.netflix.nfgsdk.internal.graphql.`data`.type.AlertClosed as NgpSocialExperience
import com.netflix.nfgsdk.internal.graphql.`data`.type.Device as SignupCopyAction
import com.netflix.nfgsdk.internal.graphql.`data`.type.adapter.EntitlementNamespaceAdapter
import com.netflix.nfgsdk.internal.graphql.`data`.type.adapter.GateLocationAdapter
import com.netflix.nfgsdk.internal.graphql.`data`.type.adapter.GuestTransferExperienceAdapter
import com.netflix.nfgsdk.internal.graphql.`data`.type.adapter.NgpHomeExperienceAdapter
import com.netflix.nfgsdk.internal.graphql.`data`.type.adapter.NgpPostLoginNavigationAdapter
import com.netflix.nfgsdk.internal.graphql.`data`.type.adapter.NgpSocialExperienceAdapter
import com.netflix.nfgsdk.internal.graphql.`data`.type.adapter.SignupCopyActionAdapter

/**
 * Serves only as a namespace. Each nested adapter is a singleton object whose only member is a
 * constant name list, so it keeps nothing between calls.
 */
internal object NgpSdkConfigResponseAdapter {
  /**
   * Reads and writes the Android settings object. All eight fields are optional, so an empty
   * object yields an SdkSettings with every property null, and no missing key makes this adapter
   * throw.
   */
  internal object SdkSettingsAdapter : Adapter<SdkSettings> {
    /**
     * Each name's position is the number matched by the when branches in fromJson: "webViewConfig"
     * is at index 5, so branch 5 reads it. Adding, removing or reordering a name means renumbering
     * the branches to match.
     */
    val RESPONSE_NAMES: List<String> = listOf("isDeviceIdTokenDisabled", "isSharedLogoutDisabled", "isSsoDisabled", "ssoRevokedAppPackages", "oauthWebviewPackageSupported", "webViewConfig",
        "signupAccountRefreshRate", "signupCopyAction")

    /**
     * Runs with the reader already inside the object, because the caller wraps this adapter in
     * obj(), which opens and closes the braces around this call.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SdkSettings {
      var _isDeviceIdTokenDisabled: Boolean? = null
      var _isSharedLogoutDisabled: Boolean? = null
      var _isSsoDisabled: Boolean? = null
      var _ssoRevokedAppPackages: List<String?>? = null
      var _oauthWebviewPackageSupported: Boolean? = null
      var _webViewConfig: WebViewConfig? = null
      var _signupAccountRefreshRate: Int? = null
      var _signupCopyAction: SignupCopyAction? = null
      // selectName gives the index of the next key found in RESPONSE_NAMES. Any other result,
      // which the reader gives once no names remain, falls to the else branch and ends the loop.
      // If a key appears twice, the later value replaces the earlier one.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _isDeviceIdTokenDisabled = NullableBooleanAdapter.fromJson(reader,
              customScalarAdapters)
          1 -> _isSharedLogoutDisabled = NullableBooleanAdapter.fromJson(reader,
              customScalarAdapters)
          2 -> _isSsoDisabled = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          // The inner NullableStringAdapter lets single entries be null, and the outer nullable()
          // lets the whole field be null. So ["a", null] becomes a two-item list whose second item
          // is null, and a JSON null becomes a null list.
          3 -> _ssoRevokedAppPackages = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          4 -> _oauthWebviewPackageSupported = NullableBooleanAdapter.fromJson(reader,
              customScalarAdapters)
          // nullable() maps a JSON null to a null property; otherwise obj() opens and closes the
          // nested object around WebViewConfigAdapter. If the object is present, its three
          // timeouts are required, and a missing one throws.
          5 -> _webViewConfig = WebViewConfigAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          6 -> _signupAccountRefreshRate = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          // An enum-like value decoded by the imported adapter; a JSON null gives a null property.
          7 -> _signupCopyAction = SignupCopyActionAdapter.nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Arguments are passed by position, so their order must follow the SdkSettings constructor.
      // Any field never seen in the input stays null.
      return SdkSettings(
        _isDeviceIdTokenDisabled,
        _isSharedLogoutDisabled,
        _isSsoDisabled,
        _ssoRevokedAppPackages,
        _oauthWebviewPackageSupported,
        _webViewConfig,
        _signupAccountRefreshRate,
        _signupCopyAction)
    }

    /**
     * Writes only names and values; the braces come from the obj() wrapper at the call site. Every
     * field is written, so a null property becomes an explicit JSON null rather than an omitted
     * key, and key order matches RESPONSE_NAMES.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SdkSettings) {
      writer.name("isDeviceIdTokenDisabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isDeviceIdTokenDisabled)
      writer.name("isSharedLogoutDisabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isSharedLogoutDisabled)
      writer.name("isSsoDisabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isSsoDisabled)
      writer.name("ssoRevokedAppPackages")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.ssoRevokedAppPackages)
      writer.name("oauthWebviewPackageSupported")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.oauthWebviewPackageSupported)
      writer.name("webViewConfig")
      WebViewConfigAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.webViewConfig)
      writer.name("signupAccountRefreshRate")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.signupAccountRefreshRate)
      writer.name("signupCopyAction")
      SignupCopyActionAdapter.nullable().toJson(writer, customScalarAdapters, value.signupCopyAction)
    }
  }

  /**
   * Reads the six sampling percentages. Unlike SdkSettingsAdapter, every field here is required
   * and non-null, so the object must carry all six keys with integer values.
   */
  internal object SamplePercentagesAdapter : Adapter<SamplePercentages> {
    /**
     * Indices 0 to 5 must match the branches in fromJson and the argument order of the constructor
     * call below.
     */
    val RESPONSE_NAMES: List<String> = listOf("navigationLevelTrackingSamplePercentage", "cpuTrackingSamplePercentage", "batteryTrackingSamplePercentage",
        "memoryTrackingSamplePercentage", "fpsPerfTrackingSamplePercentage", "networkPerfTrackingSamplePercentage")

    /**
     * Each value goes through the non-null IntAdapter, which does not accept a JSON null. A null
     * here is therefore rejected while reading rather than stored.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SamplePercentages {
      var _navigationLevelTrackingSamplePercentage: Int? = null
      var _cpuTrackingSamplePercentage: Int? = null
      var _batteryTrackingSamplePercentage: Int? = null
      var _memoryTrackingSamplePercentage: Int? = null
      var _fpsPerfTrackingSamplePercentage: Int? = null
      var _networkPerfTrackingSamplePercentage: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _navigationLevelTrackingSamplePercentage =
              IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _cpuTrackingSamplePercentage = IntAdapter.fromJson(reader,
              customScalarAdapters)
          2 -> _batteryTrackingSamplePercentage =
              IntAdapter.fromJson(reader, customScalarAdapters)
          3 -> _memoryTrackingSamplePercentage = IntAdapter.fromJson(reader,
              customScalarAdapters)
          4 -> _fpsPerfTrackingSamplePercentage = IntAdapter.fromJson(reader,
              customScalarAdapters)
          5 -> _networkPerfTrackingSamplePercentage = IntAdapter.fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // Any percentage still null here was never present in the object. Arguments are evaluated
      // left to right, so missingField throws for the first such name: an input holding only
      // cpuTrackingSamplePercentage fails on navigationLevelTrackingSamplePercentage.
      return SamplePercentages(
        _navigationLevelTrackingSamplePercentage ?: missingField(reader, "navigationLevelTrackingSamplePercentage"),
        _cpuTrackingSamplePercentage ?: missingField(reader, "cpuTrackingSamplePercentage"),
        _batteryTrackingSamplePercentage ?: missingField(reader, "batteryTrackingSamplePercentage"),
        _memoryTrackingSamplePercentage ?: missingField(reader, "memoryTrackingSamplePercentage"),
        _fpsPerfTrackingSamplePercentage ?: missingField(reader, "fpsPerfTrackingSamplePercentage"),
        _networkPerfTrackingSamplePercentage ?: missingField(reader, "networkPerfTrackingSamplePercentage"))
    }

    /**
     * Writes all six values as plain integers; none can be null, because the properties are passed
     * to the non-null IntAdapter.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SamplePercentages) {
      writer.name("navigationLevelTrackingSamplePercentage")
      IntAdapter.toJson(writer, customScalarAdapters, value.navigationLevelTrackingSamplePercentage)
      writer.name("cpuTrackingSamplePercentage")
      IntAdapter.toJson(writer, customScalarAdapters, value.cpuTrackingSamplePercentage)
      writer.name("batteryTrackingSamplePercentage")
      IntAdapter.toJson(writer, customScalarAdapters, value.batteryTrackingSamplePercentage)
      writer.name("memoryTrackingSamplePercentage")
      IntAdapter.toJson(writer, customScalarAdapters, value.memoryTrackingSamplePercentage)
      writer.name("fpsPerfTrackingSamplePercentage")
      IntAdapter.toJson(writer, customScalarAdapters, value.fpsPerfTrackingSamplePercentage)
      writer.name("networkPerfTrackingSamplePercentage")
      IntAdapter.toJson(writer, customScalarAdapters, value.networkPerfTrackingSamplePercentage)
    }
  }

  /**
   * Holds one required boolean, "enabled". FriendsAdapter, ReportingAdapter and SettingsAdapter
   * repeat the same shape, each building its own type.
   */
  internal object BlockingAdapter : Adapter<Blocking> {
    val RESPONSE_NAMES: List<String> = listOf("enabled")

    /**
     * BooleanAdapter reads a non-null true or false. An absent key leaves _enabled null, and the
     * construction below then throws through missingField.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Blocking {
      var _enabled: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _enabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // missingField names "enabled" in the failure, so an empty object {} ends here with that
      // error instead of defaulting to false.
      return Blocking(
        _enabled ?: missingField(reader, "enabled")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Blocking) {
      writer.name("enabled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.enabled)
    }
  }

  /**
   * Entry point for the response data: reads the top-level object, whose single required key holds
   * the whole configuration.
   */
  internal object NgpSdkConfigHolderAdapter : Adapter<NgpSdkConfigHolder> {
    val RESPONSE_NAMES: List<String> = listOf("ngpSdkConfig")

    /**
     * No obj() wraps this adapter anywhere in this code, and fromJson opens no braces itself, so
     * the reader must already be inside the data object when this is called.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NgpSdkConfigHolder {
      var _ngpSdkConfig: NgpSdkConfig? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // There is no nullable() here, so a JSON null for ngpSdkConfig is not accepted by obj().
          // Inside that object, NgpSdkConfigAdapter treats every field as optional.
          0 -> _ngpSdkConfig = NgpSdkConfigAdapter.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If the key never appears, missingField throws, so a successful read guarantees a non-null
      // configuration object.
      return NgpSdkConfigHolder(
        _ngpSdkConfig ?: missingField(reader, "ngpSdkConfig")
      )
    }

    /**
     * Writes the single key; the configuration is nested inside braces supplied by obj().
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NgpSdkConfigHolder) {
      writer.name("ngpSdkConfig")
      NgpSdkConfigAdapter.obj().toJson(writer, customScalarAdapters, value.ngpSdkConfig)
    }
  }

  /**
   * Pairs a namespace value with an optional flag. Either field may be null or absent, so {} gives
   * a NamespacedFlag holding two nulls.
   */
  internal object NamespacedFlagAdapter : Adapter<NamespacedFlag> {
    val RESPONSE_NAMES: List<String> = listOf("namespace", "enabled")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NamespacedFlag {
      var _namespace: EntitlementNamespace? = null
      var _enabled: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The namespace is decoded by the imported EntitlementNamespaceAdapter; nullable() maps
          // a JSON null to a null namespace.
          0 -> _namespace = EntitlementNamespaceAdapter.nullable().fromJson(reader, customScalarAdapters)
          1 -> _enabled = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Positional arguments: namespace first, enabled second.
      return NamespacedFlag(
        _namespace,
        _enabled)
    }

    /**
     * Both keys are written even when null, so a null flag appears as "enabled": null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NamespacedFlag) {
      writer.name("namespace")
      EntitlementNamespaceAdapter.nullable().toJson(writer, customScalarAdapters, value.namespace)
      writer.name("enabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.enabled)
    }
  }

  /**
   * Same single required boolean shape as BlockingAdapter, producing Friends.
   */
  internal object FriendsAdapter : Adapter<Friends> {
    val RESPONSE_NAMES: List<String> = listOf("enabled")

    /**
     * An absent "enabled" key makes the construction below throw through missingField; a
     * duplicated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Friends {
      var _enabled: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _enabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Friends(
        _enabled ?: missingField(reader, "enabled")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Friends) {
      writer.name("enabled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.enabled)
    }
  }

  /**
   * Wraps the list of namespaced flags read from the "entitlements" key.
   */
  internal object EntitlementsAdapter : Adapter<Entitlements> {
    val RESPONSE_NAMES: List<String> = listOf("entitlements")

    /**
     * The list is optional, so an object with no "entitlements" key yields an Entitlements holding
     * null rather than an empty list.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Entitlements {
      var _entitlements: List<NamespacedFlag?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Both the list and its elements may be null.
          0 -> _entitlements = NamespacedFlagAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // There is no missingField here, so a null or missing list passes straight through.
      return Entitlements(
        _entitlements
      )
    }

    /**
     * Each element is written as a nested object through obj(), a null element as JSON null, and a
     * null list as JSON null. For [null, {...}], the output keeps the null in first position.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Entitlements) {
      writer.name("entitlements")
      NamespacedFlagAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.entitlements)
    }
  }

  /**
   * Reads the gate settings. All three fields are optional, so partial objects are accepted.
   */
  internal object PlayerGateConfigAdapter : Adapter<PlayerGateConfig> {
    val RESPONSE_NAMES: List<String> = listOf("gateLocations", "maximumGateFailures", "playerAgeGate")

    /**
     * Decodes a list of gate locations, a failure count and a nested age gate.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayerGateConfig {
      var _gateLocations: List<GateLocation?>? = null
      var _maximumGateFailures: Int? = null
      var _playerAgeGate: PlayerAgeGate? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Same pattern as entitlements: the list and its elements may be null.
          0 -> _gateLocations = GateLocationAdapter.nullable().list().nullable().fromJson(reader, customScalarAdapters)
          // Takes an integer or null. No range check is made here, so zero or negative values pass
          // through unchanged.
          1 -> _maximumGateFailures = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // The nested age gate is optional, and when it is present, each of its two age limits
          // may also be null.
          2 -> _playerAgeGate = PlayerAgeGateAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return PlayerGateConfig(
        _gateLocations,
        _maximumGateFailures,
        _playerAgeGate)
    }

    /**
     * Writes the three keys in RESPONSE_NAMES order; a null list, count or age gate is written as
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayerGateConfig) {
      writer.name("gateLocations")
      GateLocationAdapter.nullable().list().nullable().toJson(writer, customScalarAdapters, value.gateLocations)
      writer.name("maximumGateFailures")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.maximumGateFailures)
      writer.name("playerAgeGate")
      PlayerAgeGateAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.playerAgeGate)
    }
  }

  /**
   * Adapter for the configuration object reached through NgpSdkConfigHolderAdapter. All thirteen
   * of its fields are optional at this level, though some of the nested objects it delegates to
   * have required fields of their own.
   */
  internal object NgpSdkConfigAdapter : Adapter<NgpSdkConfig> {
    /**
     * Thirteen names at indices 0 to 12. "guestTransferExperience" sits at index 12 and maps to
     * branch 12, so an insertion anywhere shifts every later branch number.
     */
    val RESPONSE_NAMES: List<String> = listOf("androidSdkConfig", "appQoeConfig", "ngpHomeExperience", "ngpPostLoginNavigation", "isRemoteDebugLoggerEnabled",
        "isPlayerAttributionEnabled", "isLegacyGamerProfileIdSupported", "isLegacyGamerAccessTokenSupported", "ngpFeatureEntitlements", "ngpSocialExperience",
        "ngpSocialFeatureFlags", "ngpPlayerGateConfig", "guestTransferExperience")

    /**
     * At this level, absent or null keys simply become null properties. Errors can still come from
     * nested adapters, for example an appQoeConfig that lacks one of its six required percentages.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NgpSdkConfig {
      var _androidSdkConfig: SdkSettings? = null
      var _appQoeConfig: SamplePercentages? = null
      var _ngpHomeExperience: NgpHomeExperience? = null
      var _ngpPostLoginNavigation: NgpPostLoginNavigation? = null
      var _isRemoteDebugLoggerEnabled: Boolean? = null
      var _isPlayerAttributionEnabled: Boolean? = null
      var _isLegacyGamerProfileIdSupported: Boolean? = null
      var _isLegacyGamerAccessTokenSupported: Boolean? = null
      var _ngpFeatureEntitlements: Entitlements? = null
      var _ngpSocialExperience: NgpSocialExperience? = null
      var _ngpSocialFeatureFlags: PrivacySettings? = null
      var _ngpPlayerGateConfig: PlayerGateConfig? = null
      var _guestTransferExperience: GuestTransferExperience? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Nested objects are read with obj() for the braces and nullable() for a JSON null; a
          // null androidSdkConfig never reaches SdkSettingsAdapter.
          0 -> _androidSdkConfig = SdkSettingsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          1 -> _appQoeConfig = SamplePercentagesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          // Enum-like values use the imported type adapters directly, with no obj() wrapper,
          // unlike the nested object fields.
          2 -> _ngpHomeExperience = NgpHomeExperienceAdapter.nullable().fromJson(reader, customScalarAdapters)
          3 -> _ngpPostLoginNavigation = NgpPostLoginNavigationAdapter.nullable().fromJson(reader, customScalarAdapters)
          4 -> _isRemoteDebugLoggerEnabled = NullableBooleanAdapter.fromJson(reader,
              customScalarAdapters)
          5 -> _isPlayerAttributionEnabled = NullableBooleanAdapter.fromJson(reader,
              customScalarAdapters)
          6 -> _isLegacyGamerProfileIdSupported = NullableBooleanAdapter.fromJson(reader,
              customScalarAdapters)
          7 -> _isLegacyGamerAccessTokenSupported = NullableBooleanAdapter.fromJson(reader,
              customScalarAdapters)
          // The entitlements object may be null. Inside it, the list may be null, each flag in the
          // list may be null, and each flag's two fields may be null as well.
          8 -> _ngpFeatureEntitlements = EntitlementsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          9 -> _ngpSocialExperience = NgpSocialExperienceAdapter.nullable().fromJson(reader, customScalarAdapters)
          // The social flags object is optional here, but once present its four sub-objects and
          // each of their "enabled" values are required. So {"ngpSocialFeatureFlags": {}} fails
          // rather than yielding null.
          10 -> _ngpSocialFeatureFlags = PrivacySettingsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          11 -> _ngpPlayerGateConfig = PlayerGateConfigAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          12 -> _guestTransferExperience = GuestTransferExperienceAdapter.nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Thirteen positional arguments in RESPONSE_NAMES order; any key not seen in the input
      // leaves its property null.
      return NgpSdkConfig(
        _androidSdkConfig,
        _appQoeConfig,
        _ngpHomeExperience,
        _ngpPostLoginNavigation,
        _isRemoteDebugLoggerEnabled,
        _isPlayerAttributionEnabled,
        _isLegacyGamerProfileIdSupported,
        _isLegacyGamerAccessTokenSupported,
        _ngpFeatureEntitlements,
        _ngpSocialExperience,
        _ngpSocialFeatureFlags,
        _ngpPlayerGateConfig,
        _guestTransferExperience)
    }

    /**
     * Writes all thirteen keys, nulls included, in RESPONSE_NAMES order. Keys that fromJson did
     * not match were never stored, so they do not reappear in the output.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NgpSdkConfig) {
      writer.name("androidSdkConfig")
      SdkSettingsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.androidSdkConfig)
      writer.name("appQoeConfig")
      SamplePercentagesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.appQoeConfig)
      writer.name("ngpHomeExperience")
      NgpHomeExperienceAdapter.nullable().toJson(writer, customScalarAdapters, value.ngpHomeExperience)
      writer.name("ngpPostLoginNavigation")
      NgpPostLoginNavigationAdapter.nullable().toJson(writer, customScalarAdapters, value.ngpPostLoginNavigation)
      writer.name("isRemoteDebugLoggerEnabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isRemoteDebugLoggerEnabled)
      writer.name("isPlayerAttributionEnabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isPlayerAttributionEnabled)
      writer.name("isLegacyGamerProfileIdSupported")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isLegacyGamerProfileIdSupported)
      writer.name("isLegacyGamerAccessTokenSupported")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isLegacyGamerAccessTokenSupported)
      writer.name("ngpFeatureEntitlements")
      EntitlementsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.ngpFeatureEntitlements)
      writer.name("ngpSocialExperience")
      NgpSocialExperienceAdapter.nullable().toJson(writer, customScalarAdapters, value.ngpSocialExperience)
      writer.name("ngpSocialFeatureFlags")
      PrivacySettingsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.ngpSocialFeatureFlags)
      writer.name("ngpPlayerGateConfig")
      PlayerGateConfigAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.ngpPlayerGateConfig)
      writer.name("guestTransferExperience")
      GuestTransferExperienceAdapter.nullable().toJson(writer, customScalarAdapters, value.guestTransferExperience)
    }
  }

  /**
   * Reads the social flags object, made of four required sub-objects that each hold one required
   * boolean.
   */
  internal object PrivacySettingsAdapter : Adapter<PrivacySettings> {
    val RESPONSE_NAMES: List<String> = listOf("blocking", "friends", "reporting", "settings")

    /**
     * The four sub-objects are read with obj() but without nullable(), so a JSON null for any of
     * them is not accepted.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PrivacySettings {
      var _blocking: Blocking? = null
      var _friends: Friends? = null
      var _reporting: Reporting? = null
      var _settings: Settings? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Each sub-adapter returns a value or throws, so a variable that was assigned is
          // non-null. Only keys that never appear reach missingField below.
          0 -> _blocking = BlockingAdapter.obj().fromJson(reader, customScalarAdapters)
          1 -> _friends = FriendsAdapter.obj().fromJson(reader, customScalarAdapters)
          2 -> _reporting = ReportingAdapter.obj().fromJson(reader, customScalarAdapters)
          3 -> _settings = SettingsAdapter.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Checks run in order: blocking, friends, reporting, settings. An object holding only
      // friends and settings fails on "blocking".
      return PrivacySettings(
        _blocking ?: missingField(reader, "blocking"),
        _friends ?: missingField(reader, "friends"),
        _reporting ?: missingField(reader, "reporting"),
        _settings ?: missingField(reader, "settings"))
    }

    /**
     * Writes the four sub-objects in order, each wrapped in braces by obj().
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PrivacySettings) {
      writer.name("blocking")
      BlockingAdapter.obj().toJson(writer, customScalarAdapters, value.blocking)
      writer.name("friends")
      FriendsAdapter.obj().toJson(writer, customScalarAdapters, value.friends)
      writer.name("reporting")
      ReportingAdapter.obj().toJson(writer, customScalarAdapters, value.reporting)
      writer.name("settings")
      SettingsAdapter.obj().toJson(writer, customScalarAdapters, value.settings)
    }
  }

  /**
   * Reads the age limits in years; both are optional integers.
   */
  internal object PlayerAgeGateAdapter : Adapter<PlayerAgeGate> {
    val RESPONSE_NAMES: List<String> = listOf("minimumAllowedAgeYears", "maximumAllowedAgeYears")

    /**
     * No check ties the two limits together: a minimum above the maximum, or a zero or negative
     * value, is stored as given.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayerAgeGate {
      var _minimumAllowedAgeYears: Int? = null
      var _maximumAllowedAgeYears: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _minimumAllowedAgeYears = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          1 -> _maximumAllowedAgeYears = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // Positional arguments: minimum first, maximum second.
      return PlayerAgeGate(
        _minimumAllowedAgeYears,
        _maximumAllowedAgeYears)
    }

    /**
     * A null limit is written as JSON null, not left out.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayerAgeGate) {
      writer.name("minimumAllowedAgeYears")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.minimumAllowedAgeYears)
      writer.name("maximumAllowedAgeYears")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.maximumAllowedAgeYears)
    }
  }

  /**
   * Same required boolean shape as BlockingAdapter, producing Reporting.
   */
  internal object ReportingAdapter : Adapter<Reporting> {
    val RESPONSE_NAMES: List<String> = listOf("enabled")

    /**
     * Fails through missingField when "enabled" never appears; {"enabled": false} is a valid read.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Reporting {
      var _enabled: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _enabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Reporting(
        _enabled ?: missingField(reader, "enabled")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Reporting) {
      writer.name("enabled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.enabled)
    }
  }

  /**
   * Same required boolean shape as BlockingAdapter, producing Settings.
   */
  internal object SettingsAdapter : Adapter<Settings> {
    val RESPONSE_NAMES: List<String> = listOf("enabled")

    /**
     * As with the other single-flag adapters, an empty object throws rather than defaulting.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Settings {
      var _enabled: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _enabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Settings(
        _enabled ?: missingField(reader, "enabled")
      )
    }

    /**
     * Writes the one key; the braces come from obj() in PrivacySettingsAdapter.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Settings) {
      writer.name("enabled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.enabled)
    }
  }

  /**
   * Reads three required integer timeouts for the web view. SdkSettingsAdapter calls it when its
   * webViewConfig field is non-null.
   */
  internal object WebViewConfigAdapter : Adapter<WebViewConfig> {
    /**
     * Each name's index selects the matching branch below; "openViewTimeout" is 2.
     */
    val RESPONSE_NAMES: List<String> = listOf("backgroundSetupTimeout", "openViewSetupTimeout", "openViewTimeout")

    /**
     * All three timeouts use the non-null IntAdapter, so a JSON null for any of them is rejected
     * while reading.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): WebViewConfig {
      var _backgroundSetupTimeout: Int? = null
      var _openViewSetupTimeout: Int? = null
      var _openViewTimeout: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _backgroundSetupTimeout = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _openViewSetupTimeout = IntAdapter.fromJson(reader, customScalarAdapters)
          2 -> _openViewTimeout = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Absent timeouts fail in argument order: an object with only openViewTimeout throws for
      // "backgroundSetupTimeout". No unit or range is enforced here.
      return WebViewConfig(
        _backgroundSetupTimeout ?: missingField(reader, "backgroundSetupTimeout"),
        _openViewSetupTimeout ?: missingField(reader, "openViewSetupTimeout"),
        _openViewTimeout ?: missingField(reader, "openViewTimeout"))
    }

    /**
     * Writes the three timeouts as integers; the braces, and the null handling for the whole
     * object, come from obj().nullable() in SdkSettingsAdapter.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: WebViewConfig) {
      writer.name("backgroundSetupTimeout")
      IntAdapter.toJson(writer, customScalarAdapters, value.backgroundSetupTimeout)
      writer.name("openViewSetupTimeout")
      IntAdapter.toJson(writer, customScalarAdapters, value.openViewSetupTimeout)
      writer.name("openViewTimeout")
      IntAdapter.toJson(writer, customScalarAdapters, value.openViewTimeout)
    }
  }
}
