/*
 * Contract for putting unlocked achievements on screen over a weakly held game activity, and for
 * taking them down again.
 */
package com.netflix.nfgsdk.internal.progression.achievements.api

import android.app.Activity
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import java.lang.ref.WeakReference

/** Shows unlocked achievements over the game's activity. */
interface AchievementPresenter {
    suspend fun show(activity: WeakReference<Activity>, achievements: List<Achievement>, block: suspend () -> Unit)

    fun dismiss()
}
