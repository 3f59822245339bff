/*
 * Hosts the game detail page by placing a GdpFragment in its container. Callers launch it through
 * startGdpActivity, which packs the game id, optional shared metadata uuid and tracking info text
 * into intent extras; onCreate reads them back through the private getters and passes them to
 * GdpFragment.newInstance. Slide-up and slide-down transitions come from
 * overrideActivityTransition on API 34 and up, and on older versions from
 * overridePendingTransition, called in onCreate for opening and in finish for closing.
 */
package com.netflix.mediaclient.ui.gdp

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.netflix.cl.model.AppView
import com.netflix.cl.model.TrackingInfo
import com.netflix.games.discovery.models.GameTrackingInfo
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivityStateManager.NetflixActivityName
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.nfgsdk.R

/**
 * Game Detail Page Activity
 *
 * See [GdpFragment] for the actual work
 */
class GdpActivity : SdkBaseActivity() {
    override val netflixActivityName: NetflixActivityName
        get() = NetflixActivityName.GamesDetailPageActivity

    override val uiScreen: AppView
        get() = AppView.gameDetails

    override val netflixActivityResult: NetflixActivityResult
        get() = NetflixActivityResult.EndUiFlow

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 34 and up register both the open and close slides once here, so finish makes no
        // further call on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slide_up,
                0,
            )
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_CLOSE,
                0,
                R.anim.slide_down,
            )
        } else {
            // Older versions set only the enter slide here; the exit slide is applied in finish
            // after super.finish.
            overridePendingTransition(R.anim.slide_up, 0)
        }

        setContentView(R.layout.game_details_page_activity)

        // On recreation the fragment manager restores the existing GdpFragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment synchronously, before onCreate returns.
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.container,
                    GdpFragment.newInstance(
                        getGameId(intent),
                        getSharedMetadataUuid(intent),
                        getTrackingInfo(intent),
                    ),
                    "GdpFragment"
                )
                .commitNow()
        }
    }

    override fun finish() {
        super.finish()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overridePendingTransition(0, R.anim.slide_down)
        }
    }

    companion object {
        /**
         * Intent extra key to get argument GAME ID
         */
        private const val ARG_KEY_GAME_ID = "GdpActivity_ARG_KEY_GAME_ID"

        /**
         * Intent argument key to get optional SHARED_METADATA_UUID
         */
        private const val ARG_KEY_SHARED_METADATA_UUID =
            "GdpActivity_ARG_KEY_SHARED_METADATA_UUID"

        /**
         * Intent extra key to get optional TRACKING_INFO
         */
        private const val ARG_KEY_TRACKING_INFO = "GdpActivity_ARG_KEY_TRACKING_INFO"

        /**
         * A missing extra yields game id 0.
         */
        private fun getGameId(intent: Intent): Int =
            intent.getIntExtra(ARG_KEY_GAME_ID, 0)

        private fun getSharedMetadataUuid(intent: Intent): String? =
            intent.getStringExtra(ARG_KEY_SHARED_METADATA_UUID)

        /**
         * Reads the text that startGdpActivity wrote from TrackingInfo.toString and parses it as
         * GameTrackingInfo; a missing extra gives null without parsing.
         */
        private fun getTrackingInfo(intent: Intent): GameTrackingInfo? =
            intent.getStringExtra(ARG_KEY_TRACKING_INFO)
                ?.let {
                    // Tracking info that cannot be parsed is left out
                    try {
                        GameTrackingInfo.fromString(it)
                    } catch (e: Exception) {
                        null
                    }
                }

        /**
         * Starts a [GdpActivity] in the SDK.
         */
        fun NetflixActivity.startGdpActivity(
            netflixActivitySessionKey: String,
            gameId: Int,
            sharedMetadataUUID: String?,
            trackingInfo: TrackingInfo,
        ) {
            val gdpActivityIntent = Intent(this, GdpActivity::class.java)
            NetflixActivity.addNetflixActivitySessionKey(gdpActivityIntent, netflixActivitySessionKey)
            gdpActivityIntent.putExtra(ARG_KEY_GAME_ID, gameId)
            gdpActivityIntent.putExtra(ARG_KEY_SHARED_METADATA_UUID, sharedMetadataUUID)
            // Tracking info travels as its toString text, which getTrackingInfo later parses back;
            // a null sharedMetadataUUID is stored as a null extra and read back as null.
            gdpActivityIntent.putExtra(ARG_KEY_TRACKING_INFO, trackingInfo.toString())
            startActivity(gdpActivityIntent)
        }
    }
}
