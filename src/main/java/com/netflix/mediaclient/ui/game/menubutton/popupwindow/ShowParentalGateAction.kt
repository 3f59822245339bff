package com.netflix.mediaclient.ui.game.menubutton.popupwindow

import android.view.View
import com.netflix.mediaclient.service.config.PlayerGateLocation
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.auth.parentalgate.PlayerGateDialogActivity

/**
 * Show Parental Gate Action
 * @param view the view whose context is used to show the parental gate
 */
class ShowParentalGateAction(private val view: View) {
    /**
     * Does the work to show the parental gate view
     */
    suspend operator fun invoke() {
        val view = view
        val context = view.context
        // A new session key is generated on every call, so each gate shown gets its own key.
        val netflixActivitySessionKey =
            NetflixActivitySessionKeyGenerator.generate("inGameMenuParentalGateActivity")
        // Whether anything appears depends on the gate configuration for IN_GAME_MENU.
        PlayerGateDialogActivity.showIfConfigured(
            context,
            PlayerGateLocation.IN_GAME_MENU,
            netflixActivitySessionKey = netflixActivitySessionKey
        )
    }
}
