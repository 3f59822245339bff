package com.netflix.mediaclient.ui.game.menubutton.view

import android.content.Context
import com.netflix.nfgsdk.R

/** The menu button over the game: the profile's avatar and, for a moment, its welcome header. */
class GameMenuButtonViewImpl(context: Context) : GameMenuButtonView(context) {
    init {
        inflate(context, R.layout.game_menu_button, this)
    }
}
