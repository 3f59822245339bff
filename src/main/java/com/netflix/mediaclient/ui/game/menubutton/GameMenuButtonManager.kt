/*
 * Keeps one popup record per activity, keyed by the activity's hash code. show reuses or creates
 * the popup, marks the record visible and logs the call, while hide, clearAll and reset tear
 * records down. The provider overrides only read records whose isVisible is true, so any other
 * entry reports no rect, location or welcome text.
 */
package com.netflix.mediaclient.ui.game.menubutton

import android.app.Activity
import android.app.Application
import android.graphics.Rect
import com.netflix.games.NetflixResult
import com.netflix.games.player.access.Location
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.game.menubutton.popupwindow.GameMenuButtonPopupWindow
import com.netflix.mediaclient.ui.impl.SdkUICL
import com.netflix.nfgsdk.internal.sdknotification.api.GameMenuButtonInfoProvider

/** Shows and hides the menu button over the game's activities, one popup per activity. */
class GameMenuButtonManager(internal val menuLogger: SdkUICL, application: Application) :
    GameMenuButtonInfoProvider {

    internal data class Holder(val gameMenuButtonPopupWindow: GameMenuButtonPopupWindow, val isVisible: Boolean)

    internal val holders: MutableMap<Int, Holder> = mutableMapOf()

    fun show(userAgent: UserAgent?, activity: Activity, location: Location): NetflixResult<Unit> {
        /**
         * An existing popup for this activity is reused instead of a second one being created.
         */
        val popup = holders[activity.hashCode()]?.gameMenuButtonPopupWindow ?: GameMenuButtonPopupWindow(activity)
        popup.show(userAgent, activity, location)
        holders[activity.hashCode()] = Holder(popup, true)
        menuLogger.logShowNetflixAccessButtonApi()
        return NetflixResult.withData(Unit)
    }

    fun hide(activity: Activity): NetflixResult<Unit> {
        HidePopupAction(this, activity.hashCode()).invoke()
        return NetflixResult.withData(Unit)
    }

    fun clearAll() {
        holders.values.forEach { it.gameMenuButtonPopupWindow.dismiss() }
        holders.clear()
    }

    /**
     * Dismissal of the popups is posted to the main thread, but the map is emptied at once on the
     * calling thread.
     */
    fun reset() = GameMenuButtonPopupWindow.reset().also { holders.clear() }

    private fun visible(activity: Activity) = holders[activity.hashCode()]?.takeIf { it.isVisible }?.gameMenuButtonPopupWindow

    override fun getRectOnScreen(activity: Activity): Rect {
        // With no visible popup an empty Rect is returned. Otherwise a 64 by 64 px view at screen
        // point (100, 40) gives Rect(100, 40, 164, 104).
        val view = visible(activity)?.view ?: return Rect()
        val xy = IntArray(2).also { view.getLocationOnScreen(it) }
        return Rect(xy[0], xy[1], xy[0] + view.width, xy[1] + view.height)
    }

    override fun getLocation(activity: Activity): Location? = visible(activity)?.location

    override fun isWelcomeMessageShowing(activity: Activity): Boolean = visible(activity)?.view?.isHeaderTextVisible == true
}
