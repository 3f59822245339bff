/*
 * A popup window whose content is the menu button view. show records the corner, hands the user
 * agent to the view, opens the popup with the matching gravity and then plays the welcome text.
 * Every shown popup joins a weakly held companion set so reset can dismiss all of them from any
 * thread, and dismiss takes it out again.
 */
package com.netflix.mediaclient.ui.game.menubutton.popupwindow

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import com.netflix.games.player.access.Location
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.common.NetflixPopupWindow
import com.netflix.mediaclient.ui.game.menubutton.view.GameMenuButtonView
import com.netflix.mediaclient.ui.game.menubutton.view.GameMenuButtonViewImpl
import java.util.Collections
import java.util.WeakHashMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** The menu button's popup over one game activity; a tap opens the menu, behind the parental gate where configured. */
class GameMenuButtonPopupWindow(context: Context) : NetflixPopupWindow(context) {
    val view: GameMenuButtonView = GameMenuButtonViewImpl(context).apply {
        // Each tap launches a new coroutine on the main dispatcher to run the gate action.
        setOnClickListener { MainScope().launch { ShowParentalGateAction(it)() } }
    }
    var location: Location = Location.TopRight
        private set

    override fun updateContentView(context: Context) {
        contentView = view
    }

    fun show(userAgent: UserAgent?, activity: Activity, location: Location) {
        this.location = location
        view.userAgent = userAgent
        show(activity, when (location) {
            Location.TopLeft -> Gravity.TOP or Gravity.LEFT
            Location.TopRight -> Gravity.TOP or Gravity.RIGHT
            Location.BottomLeft -> Gravity.BOTTOM or Gravity.LEFT
            Location.BottomRight -> Gravity.BOTTOM or Gravity.RIGHT
        })
        open.add(this)
        view.showAnimateWelcomeText()
    }

    override fun dismiss() {
        open.remove(this)
        super.dismiss()
    }

    companion object {
        /**
         * The set is backed by a WeakHashMap, so popups nothing else holds can be collected
         * without being dismissed.
         */
        private val open: MutableSet<GameMenuButtonPopupWindow> = Collections.newSetFromMap(WeakHashMap())

        /** Closes every open menu button (on sign-out, which may run off the main thread). */
        fun reset() {
            // Copying to a list first matters because each dismiss removes its popup from the set
            // being walked.
            Handler(Looper.getMainLooper()).post { open.toList().forEach { it.dismiss() } }
        }
    }
}
