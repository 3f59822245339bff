package com.netflix.mediaclient.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import com.netflix.games.player.access.AccessApiImpl

/** Finishes its activity when the SDK's screens are told to close. */
class FinishNetflixActivitiesReceiver(private val activity: Activity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = activity.finish()
}

/** The scope an SDK screen's access re-checks run in. */
class VisibilityCounterViewModel : ViewModel()

/** Checks the player's access again and shows what its state calls for (a moderation screen closes once access is back); the game hears the outcome through its event handlers. */
suspend fun checkAuthCoroutine(accessApi: AccessApiImpl, context: Context) {
    accessApi.checkPlayerAccessWithUi()
}
