package com.netflix.mediaclient.util

import android.content.Context
import com.netflix.nfgsdk.R

/** The game's launcher icon, as the menu shows it beside the game's name; the controller icon when the app names none. */
object AppIconUtils {
    fun getAppIconResId(context: Context): Int = context.applicationInfo.icon.takeIf { it != 0 } ?: R.drawable.ic_icon_game_controller
}

/** The play icon of the menu's continue-playing button. */
object PlayIconResource {
    fun resolve(context: Context): Int = R.drawable.hawkins_icon_play
}
