/*
 * Puts a parental check in front of the menu settings. The companion's showIfConfigured opens the
 * settings directly when the location is not enabled. Otherwise it starts this activity with the
 * location and a session key, then suspends until a result for that key arrives. The activity
 * reads the location back from its intent, shows PlayerGateDialog, records Passed or Failed and
 * finishes. Menu settings open only on Passed, and any outcome that is not an EndParentalGate
 * counts as Failed.
 */
package com.netflix.mediaclient.ui.auth.parentalgate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netflix.cl.model.AppView
import com.netflix.cl.model.TrackingInfo
import com.netflix.games.player.access.ParentalGateResult
import com.netflix.mediaclient.service.config.PlayerGateLocation
import com.netflix.mediaclient.ui.NetflixActivity.Companion.addNetflixActivitySessionKey
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivityResultHolder
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixActivityStateManager.NetflixActivityName
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.menu.MenuActivity
import com.netflix.mediaclient.util.ActivityInitializer

/**
 * An Activity allows for showing a parental gate if enabled.
 */
class PlayerGateDialogActivity : SdkBaseActivity() {
    /**
     * Stays null until the dialog calls onPassed or onFailed; while it is null,
     * netflixActivityResult reports EndUiFlow instead.
     */
    private var parentalGateResult: NetflixActivityResult? = null

    /**
     * Read from the intent on every access. A missing extra, or one of another type, falls back to
     * IN_GAME_MENU, so the dialog and trackingInfo always see the same location.
     */
    private val playerGateLocation: PlayerGateLocation
        get() = intent
            .getSerializableExtra(EXTRA_PLAYER_GATE_LOCATION) as? PlayerGateLocation
            ?: PlayerGateLocation.IN_GAME_MENU

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.initialize(this)
        val location: PlayerGateLocation = playerGateLocation
        // Each callback stores its outcome before calling finish(), so the result is already set
        // when netflixActivityResult is read after the activity closes.
        PlayerGateDialog.showIfConfigured(
            supportFragmentManager,
            location,
            requestAuthPinCallback = null,
            onFailed = {
                parentalGateResult = NetflixActivityResult.EndParentalGate(ParentalGateResult.Failed)
                finish()
            },
            onPassed = {
                parentalGateResult = NetflixActivityResult.EndParentalGate(ParentalGateResult.Passed)
                finish()
            }
        )
    }

    /**
     * Derived from the same intent-based location that the dialog was shown for.
     */
    override fun trackingInfo(): TrackingInfo {
        return playerGateLocation.toTrackingInfo()
    }

    override val uiScreen: AppView
        get() = AppView.parentalControlsModal

    override val netflixActivityName: NetflixActivityName
        get() = NetflixActivityName.Unknown

    override val netflixActivityResult: NetflixActivityResult?
        get() {
        // If the activity finishes before either dialog callback runs, EndUiFlow is reported.
        return parentalGateResult ?: NetflixActivityResult.EndUiFlow
        }

    companion object {
        private const val EXTRA_PLAYER_GATE_LOCATION = "PlayerGateDialogActivity_player_gate_location"

        /**
         * Start Activity which controls access to menu settings
         */
        suspend fun showIfConfigured(
            context: Context,
            location: PlayerGateLocation,
            newTask: Boolean = false,
            netflixActivitySessionKey: String
        ) {
            // When the configuration does not enable the gate for this location, no dialog is
            // shown and the settings open straight away.
            if (!PlayerGateConfigProvider.getPlayerGateConfigProvider().isLocationEnabled(location)) {
                openMenuSettings(context)
                return
            }
            val result = showParentalGateAndWaitForResult(
                context,
                location,
                netflixActivitySessionKey,
                newTask
            )
            // On Failed nothing opens, and the caller stays where it was.
            if (ParentalGateResult.Passed == result) {
                openMenuSettings(context)
            }
        }

        /**
         * The menu activity gets a freshly generated session key rather than the key used for the
         * gate.
         */
        private fun openMenuSettings(context: Context?) {
            MenuActivity.startMenuSettingsActivity(
                context,
                netflixActivitySessionKey = NetflixActivitySessionKeyGenerator.generate("menuSettingsActivity")
            )
        }

        suspend fun showParentalGateAndWaitForResult(
            context: Context,
            location: PlayerGateLocation,
            netflixActivitySessionKey: String,
            newTask: Boolean = false
        ): ParentalGateResult {
            // The activity is launched inside the wait block under the same session key it is
            // waited on, so the result is matched to this launch.
            val result = NetflixActivityResultHolder.waitForNetflixActivityResult(netflixActivitySessionKey) {
                startGate(context, location, netflixActivitySessionKey, newTask)
            }
            // Any other result maps to Failed, for example EndUiFlow when the activity closed
            // without a gate outcome.
            return (result as? NetflixActivityResult.EndParentalGate)?.result ?: ParentalGateResult.Failed
        }

        private fun startGate(
            context: Context,
            location: PlayerGateLocation,
            netflixActivitySessionKey: String,
            newTask: Boolean
        ) {
            val intent = Intent(context, PlayerGateDialogActivity::class.java).apply {
                if (newTask) {
                    // Android requires this flag when starting an activity from a non-Activity
                    // context. Assigning it replaces any other flags.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // The playerGateLocation getter reads this back under the same key.
                putExtra(EXTRA_PLAYER_GATE_LOCATION, location)
                addNetflixActivitySessionKey(netflixActivitySessionKey)
            }
            context.startActivity(intent)
        }
    }
}
