package com.netflix.mediaclient.ui.game.menubutton.popupwindow

import android.widget.PopupWindow

/** The menu button's popup over the game; one at a time. */
object GameMenuButtonPopupWindow {
    private var window: PopupWindow? = null

    /** Closes the popup, if one is open, and forgets it (on sign-out). */
    fun reset() {
        window?.dismiss()
        window = null
    }
}
