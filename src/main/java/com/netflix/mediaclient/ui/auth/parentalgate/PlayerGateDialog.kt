package com.netflix.mediaclient.ui.auth.parentalgate

import androidx.fragment.app.FragmentManager
import com.netflix.mediaclient.service.config.PlayerGateLocation

/**
 * The parental gate over a screen. Its challenge screen (PlayerGateUi) comes with the parental-gate
 * work; until then a configured gate cannot be passed and fails closed.
 */
object PlayerGateDialog {
    fun showIfConfigured(
        fragmentManager: FragmentManager?,
        location: PlayerGateLocation,
        requestAuthPinCallback: (() -> Unit)? = null,
        onFailed: () -> Unit = {},
        onPassed: () -> Unit,
    ) {
        if (PlayerGateConfigProvider.getPlayerGateConfigProvider().isLocationEnabled(location)) onFailed() else onPassed()
    }
}
