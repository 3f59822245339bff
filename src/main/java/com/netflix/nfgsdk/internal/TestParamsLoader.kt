/*
 * Applies automation test settings when built and again each time the app receives the automation
 * prefs-load broadcast. The preference set "nfxpref" is first dumped to the debug log. The JSON
 * held under "test_params" is then spread into separate values through getProcessorCountFromProc.
 * A bundled SDK config is copied in when no override is stored. Finally the network speed, API
 * stack and country and language overrides are read back from those values and applied.
 */
package com.netflix.nfgsdk.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.GsonUtils
import com.netflix.mediaclient.util.NetworkSpeedSettings
import com.netflix.mediaclient.util.getProcessorCountFromProc
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.internal.graphql.data.ProcFileReaderParseException

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class TestParamsLoader(private val context: Context) {

    companion object {
        private const val TAG = "nf_TestParamsLoader"
        private const val NGP_SDK_CONFIG_FILE = "nfg_sdk_config.json"
        private const val TEST_PREFS_LOAD_ACTION = "com.netflix.games.AUTOMATION_PREFS_LOAD"

        /**
         * Only these keys are copied out of the "test_params" JSON; any other key in that JSON is
         * ignored.
         */
        private val testParamKeys = listOf(
            "stack",
            "country",
            "language",
            "pft_id",
            "pft_dta_run_id",
            "pft_scenario",
            "network_speed",
            "log_game_play_events",
            "enable_menu_2",
            "enable_webview_ui_experience",
            "enable_social_feature_blocking",
            "enable_social_feature_friends",
            "enable_social_feature_reporting",
            "enable_social_feature_settings",
            "notification_delay_duration",
            "enable_nme_ui",
            "override_ngpSdkConfig",
            "automation_guest_mode_transfer_type_merge",
            "automation_guest_mode_fail_create",
            "automation_guest_mode_fail_profile_selection",
            "automation_guest_mode_fail_handle_selection",
            "automation_guest_mode_fail_transfer_call",
            "automation_guest_mode_fail_transfer_call_guest_not_found",
            "automation_guest_mode_fail_transfer_call_guest_is_registered",
            "automation_guest_mode_fail_transfer_call_current_player_is_guest",
            "automation_guest_mode_fail_transfer_call_server_claim_error",
            "automation_guest_mode_fail_registration",
            "automation_kraken_guest_mode_enable",
            "automation_world_of_peppa_pig_enable",
            "automation_puzzled_guest_mode_enable",
            "automation_guest_mode_member_played_before",
            "automation_ngpEnableMessagingEasyMode",
            "automation_ngpDisableAutoPushConsent",
        )
    }

    /**
     * The settings are applied once here, before the receiver exists, so they take effect even if
     * no broadcast ever arrives.
     */
    init {
        Log.debug(TAG, "Logging test preferences at TestParamsLoader constructor")
        logPreferences()
        applyPreferences()
        Log.warn(TAG, "${context.packageName}: Registering testPreferencesLoader receiver")

        val receiver = object : BroadcastReceiver() {
            // This context parameter is used only for the log line; logging and applying work
            // through the loader's own context.
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    TEST_PREFS_LOAD_ACTION -> {
                        Log.warn(
                            TAG,
                            "${context.packageName}: Received broadcast - loading automation prefs."
                        )
                        logPreferences()
                        applyPreferences()
                    }
                }
            }
        }

        // From API 33 the receiver is registered as not exported, so other apps cannot deliver
        // this action to it; older versions pass no flags.
        val flags = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> Context.RECEIVER_NOT_EXPORTED
            else -> 0
        }
        context.registerReceiver(
            receiver,
            IntentFilter(TEST_PREFS_LOAD_ACTION),
            flags
        )
    }

    private fun logPreferences() {
        val sharedPreferences = context.getSharedPreferences("nfxpref", Context.MODE_PRIVATE)
        val all = sharedPreferences.all
        if (all.isEmpty()) {
            Log.debug(TAG, "Preferences map is empty")
        } else {
            Log.debug(TAG, "Logging preferences map:")
        }
        // Values are logged exactly as stored, one line per entry, so nothing is written after an
        // empty map.
        for (entry in all.entries) {
            Log.debug(TAG, "${entry.key}: ${entry.value}")
        }
    }

    /**
     * When "test_params" is absent, the key loop is skipped and earlier values stay as they are.
     * When it is present but unparsable, an empty object comes back, so every key reads as "" and
     * is passed to diff.
     */
    private fun applyTestParamsJson() {
        val testParams = readTestParams()

        testParams?.let {
            for (key in testParamKeys) {
                // optString gives "" for a missing key, so an absent key takes the same diff
                // branch as an empty one.
                val value = it.optString(key)
                if (value.isNotEmpty()) {
                    getProcessorCountFromProc.putMetric(context, key, value)
                } else {
                    getProcessorCountFromProc.diff(context, key)
                }
            }
        }

        // Load SDK config from assets if no override is set in shared preferences
        val overrideSdkConfig = getProcessorCountFromProc.getMetric(context, "override_ngpSdkConfig", null)
        // A stored override wins. The asset is read only while the value is null, empty or
        // whitespace.
        if (overrideSdkConfig.isNullOrBlank()) {
            val sdkConfigJson = loadSdkConfig()
            if (sdkConfigJson != null) {
                Log.warn(TAG, "SDK config loaded from assets: $sdkConfigJson")
                // The parsed config is written back out with Gson, so only what maps onto
                // NgpSdkConfig fields is stored, not the raw file text.
                getProcessorCountFromProc.putMetric(
                    context,
                    "override_ngpSdkConfig",
                    GsonUtils.getGson().toJson(sdkConfigJson)
                )
            } else {
                Log.debug(TAG, "SDK config file $NGP_SDK_CONFIG_FILE not found or invalid")
            }
        }
    }

    private fun changeApiStack(stack: String?) {
        if (StringUtils.isEmpty(stack)) return

        // The choice is uppercased with a fixed locale, e.g. "test" becomes "TEST", so the check
        // below and the stored value do not depend on the device language.
        val launchStackChoice = stack!!.uppercase(Locale.ENGLISH)

        when {
            launchStackChoice.isBlank() -> {
                Log.debug(TAG, "bad userStack choice - ignore $stack")
                return
            }
            // Update only if different from current launch choice stored in Shared Preferences
            launchStackChoice == getProcessorCountFromProc.getMetric(context, "api_stack_preference", null) -> {
                // Comparing the uppercased choice against the stored one avoids rewriting an
                // unchanged value on every load or broadcast.
                Log.debug(TAG, "launchStackChoice: $launchStackChoice is already the current stack setting. Nothing to do.")
                return
            }
        }

        Log.debug(TAG, "changeApiStack setting stack to: $stack")
        getProcessorCountFromProc.putMetric(context, "api_stack_preference", launchStackChoice)
    }

    private fun loadSdkConfig(): ProcFileReaderParseException.NgpSdkConfig? {
        return try {
            // A missing asset and malformed JSON both end in the catch and give null, which the
            // caller logs as not found or invalid.
            val jsonString = context.assets.open(NGP_SDK_CONFIG_FILE).bufferedReader().use { it.readText() }
            GsonUtils.getGson().fromJson(jsonString, ProcFileReaderParseException.NgpSdkConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun applyNetworkSpeed(speed: String?) {
        if (StringUtils.isEmpty(speed)) return

        // The text is parsed as an Int and widened, e.g. "250000" sets 250000L bytes per second.
        NetworkSpeedSettings.bytesPerSecond = speed!!.toInt().toLong()
    }

    private fun readTestParams(): JSONObject? {
        val testParamsJson = getProcessorCountFromProc.getMetric(context, "test_params", null)
        if (testParamsJson != null) {
            return try {
                JSONObject(testParamsJson)
            } catch (ex: JSONException) {
                Log.debug(TAG, "Unable to parse automation test params: $ex")
                JSONObject()
            }
        }
        Log.debug(TAG, "Automation test params not found")
        return null
    }

    /**
     * Empty values leave any earlier override in place. Others are stored uppercased, e.g. country
     * "us" becomes "US".
     */
    private fun setDebugOverride(prefKey: String, value: String?) {
        if (StringUtils.isEmpty(value)) return
        getProcessorCountFromProc.putMetric(context, prefKey, value!!.uppercase(Locale.ENGLISH))
    }

    /**
     * applyTestParamsJson must run first, because the lines after it read "network_speed",
     * "stack", "country" and "language" back after it has written them.
     */
    fun applyPreferences() {
        applyTestParamsJson()
        applyNetworkSpeed(getProcessorCountFromProc.getMetric(context, "network_speed", null))
        changeApiStack(getProcessorCountFromProc.getMetric(context, "stack", null))
        setDebugOverride("debug_override_preference_country", getProcessorCountFromProc.getMetric(context, "country", null))
        setDebugOverride("debug_override_preference_language", getProcessorCountFromProc.getMetric(context, "language", null))
    }
}
