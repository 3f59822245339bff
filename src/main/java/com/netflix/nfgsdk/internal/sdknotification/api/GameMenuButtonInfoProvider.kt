package com.netflix.nfgsdk.internal.sdknotification.api

import android.app.Activity
import android.graphics.Rect
import com.netflix.games.player.access.Location

/** Where the menu button shows over an activity, so notification popups can sit beside it. */
interface GameMenuButtonInfoProvider {
    fun getRectOnScreen(activity: Activity): Rect
    fun getLocation(activity: Activity): Location?
    fun isWelcomeMessageShowing(activity: Activity): Boolean
}
