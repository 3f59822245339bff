/*
 * Logs the lifecycle state of each SDK screen type in a shared map keyed by screen name, so that
 * any activity start can log a snapshot of them all.
 */
package com.netflix.mediaclient.ui

import android.app.Activity
import com.netflix.mediaclient.Log
import java.util.concurrent.ConcurrentHashMap

/** Which of the SDK's screens exist and in what state. */
object NetflixActivityStateManager {
    private const val TAG = "nf_activityState"
    /**
     * There is one entry per screen name, not per instance, so two live copies of a screen share a
     * key and the later event wins. Entries are never removed, so a finished screen stays as
     * "finished".
     */
    private val states = ConcurrentHashMap<NetflixActivityName, String>()

    fun onNetflixActivityCreate(activity: NetflixActivity) = update(activity.netflixActivityName, "created")

    fun onNetflixActivityStart(activity: NetflixActivity) = update(activity.netflixActivityName, "started")

    fun onNetflixActivityStop(activity: NetflixActivity) = update(activity.netflixActivityName, "stopped")

    fun onNetflixActivityExplicitFinish(name: NetflixActivityName) = update(name, "finished")

    /**
     * Logs the whole map for every activity start, whether the activity is an SDK screen or not.
     */
    fun onAnyActivityStart(activity: Activity) = Log.d(TAG, "${activity.javaClass.simpleName} started; SDK screens: $states")

    private fun update(name: NetflixActivityName, state: String) {
        states[name] = state
        Log.d(TAG, "$name $state")
    }

    enum class NetflixActivityName {
        Unknown, SdkAuthActivity, AccountTransferActivity, AchievementsActivity, BlockedPlayersActivity, FindFriendsActivity,
        FriendsListActivity, GamesDetailPageActivity, InGameSocialActivity, LoginWebViewActivity, OnlineVisibilityActivity,
        ProfilesGateActivity, SdkErrorActivity, SdkModerationActivity, SignUpCopyUrlActivity, SignUpInfoActivity,
        SocialWebViewActivity, WelcomeGuestActivity, IdentityActivity
    }
}
