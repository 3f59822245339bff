/*
 * Hosts the achievements screen. The companion launcher builds an intent that carries an optional
 * list of recent achievement ids and a session key, and onCreate reads the ids back to create an
 * AchievementsFragment in the layout's container. The fragment is added under a fixed tag, which
 * onNetworkChange later uses to find it and forward network changes.
 */
package com.netflix.mediaclient.ui.achievements

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.ui.NetflixActivity.Companion.addNetflixActivitySessionKey
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.nfgsdk.R

class AchievementsActivity : SdkBaseActivity() {

  override val netflixActivityName: NetflixActivityStateManager.NetflixActivityName =
    NetflixActivityStateManager.NetflixActivityName.AchievementsActivity

  override val uiScreen: AppView
    get() = AppView.achievementsList

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.achievements_activity)
    // On recreation the fragment manager restores the existing fragment, so replacing again here
    // would swap it for a fresh instance and lose its state.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
        .replace(
          R.id.achievements_activity_container,
          AchievementsFragment.newInstance(getRecentAchievementIds(intent)),
          ACHIEVEMENTS_FRAGMENT_TAG
        )
        .commitNow()
    }
  }

  override fun onNetworkChange() {
    super.onNetworkChange()
    (supportFragmentManager.findFragmentByTag(ACHIEVEMENTS_FRAGMENT_TAG) as? AchievementsFragment)
      ?.onNetworkChange()
  }

  override val netflixActivityResult: NetflixActivityResult =
    NetflixActivityResult.EndUiFlow

  companion object {

    private const val ARG_KEY_RECENT_ACHIEVEMENT_IDS = "AchievementsActivity_ARG_KEY_RECENT_ACHIEVEMENT_IDS"
    private const val ACHIEVEMENTS_FRAGMENT_TAG = "AchievementsFragment"

    fun startAchievementsActivity(
      context: Context,
      recentAchievementIds: List<String>? = null,
      newTask: Boolean = false,
      netflixActivitySessionKey: String
    ) {
      Intent(context, AchievementsActivity::class.java).apply {
        if (newTask) {
          // Assignment replaces any flags already on the intent instead of adding to them.
          flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // A null list leaves the extra absent, so getRecentAchievementIds returns null; an empty
        // list is still stored and comes back as an empty list.
        if (recentAchievementIds != null) {
          putStringArrayListExtra(ARG_KEY_RECENT_ACHIEVEMENT_IDS, ArrayList(recentAchievementIds))
        }
        addNetflixActivitySessionKey(netflixActivitySessionKey)
        context.startActivity(this)
      }
    }

    private fun getRecentAchievementIds(intent: Intent): ArrayList<String>? =
      intent.getStringArrayListExtra(ARG_KEY_RECENT_ACHIEVEMENT_IDS)
  }
}
