package com.netflix.nfgsdk.internal.sdknotification.api

import android.app.Activity
import android.graphics.Rect
import com.netflix.games.player.access.Location

/** Where the menu button stands on an activity, so the notification popups keep clear of it. */
interface GameMenuButtonInfoProvider {
    fun isWelcomeMessageShowing(activity: Activity): Boolean

    fun getRectOnScreen(activity: Activity): Rect

    fun getLocation(activity: Activity): Location?
}
