/*
 * Turns menu taps into Selected client-log events, each naming the tapped view with the game menu
 * view, and turns menu errors into network-type error records.
 */
package com.netflix.mediaclient.ui.menu

import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.discrete.Selected
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.cl.ClErrorLogger
import com.netflix.games.cl.ClLogger
import com.netflix.games.cl.DefaultClLogger

/** Client-log records of the menu's taps and errors. */
class MenuCL(private val clLogger: ClLogger = DefaultClLogger()) {
    private fun selected(view: AppView) = clLogger.logEvent(Selected(view, AppView.netflixGameMenu, null, null))

    fun logAchievementsTapped() = selected(AppView.achievementsList)

    fun logFriendsListTapped() = selected(AppView.gameSocialFriendsList)

    fun logGuestStartMembershipButtonClicked() = selected(AppView.signUpOrCheckAccount)

    fun logGuestSignInButtonClicked() = selected(AppView.signupPrompt)

    /**
     * Every error is logged as a network error, whatever its cause. A code of 503 is sent as the
     * string "503".
     */
    fun logErrorOccurred(message: String, code: Int) = ClErrorLogger(clLogger).logError(ErrorType.network, message, code.toString())
}
