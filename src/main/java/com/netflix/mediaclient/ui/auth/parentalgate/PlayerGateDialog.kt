/*
 * Decides whether to gate and, if so, attaches a Host fragment over the activity's content view.
 * The fragment draws PlayerGateUi with a PlayerGateViewModel that holds the caller's callbacks.
 */
package com.netflix.mediaclient.ui.auth.parentalgate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.netflix.design.theme.AppTheme
import com.netflix.mediaclient.service.config.PlayerGateLocation

/** The parental gate over a screen: where the config (or the game's own call) asks for it, PlayerGateUi decides; elsewhere it passes. */
object PlayerGateDialog {
    fun showIfConfigured(
        fragmentManager: FragmentManager?,
        location: PlayerGateLocation,
        requestAuthPinCallback: (() -> Unit)? = null,
        onFailed: () -> Unit = {},
        onPassed: () -> Unit,
    ) {
        val provider = PlayerGateConfigProvider.getPlayerGateConfigProvider()
        if (location != PlayerGateLocation.API_INITIATED && !provider.isLocationEnabled(location)) return onPassed()
        // Without a fragment manager the gate cannot be shown, so the result is failure, not a
        // pass.
        if (fragmentManager == null) return onFailed()
        val host = Host()
        host.model = PlayerGateViewModel(provider.getPlayerGateConfig(), onPassed, onFailed)
        // commitNow adds the fragment synchronously, so it is attached before this call returns.
        fragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
    }

    class Host : Fragment() {
        /**
         * Set in code before the transaction and not saved in fragment state. retainInstance keeps
         * it across configuration changes, but a Host rebuilt from saved state has no model and
         * draws nothing.
         */
        var model: PlayerGateViewModel? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            retainInstance = true
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            ComposeView(inflater.context).apply { setContent { AppTheme { model?.let { PlayerGateUi(it) } } } }
    }
}
