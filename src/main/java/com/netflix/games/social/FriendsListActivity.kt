/*
 * Shows the social friends list screen in Compose and turns the view model's UI events into
 * navigation. launch builds the intent with a generated session key and an optional new-task flag.
 * onCreate must run before the other overrides because it creates viewModel, which they use. It
 * builds the view model through a factory given the social repo and this screen's AppView, and
 * observes its events with the activity as lifecycle owner. onStart, onNetworkChange and the
 * Refresh event each hand the view model the current NetworkState.
 */
package com.netflix.games.social

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import androidx.lifecycle.ViewModelProvider
import com.netflix.cl.model.AppView
import com.netflix.games.social.ui.SocialRepo
import com.netflix.games.social.ui.repository.SocialRepoProvider
import com.netflix.games.social.ui.screens.FriendsScreen
import com.netflix.games.social.ui.viewmodels.FriendsListEvent
import com.netflix.games.social.ui.viewmodels.FriendsViewModel
import com.netflix.games.social.ui.viewmodels.FriendsViewModelFactory
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.NetflixContainerWithSDKBackground
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.util.NetworkState
import com.netflix.presentation.Presenter
import com.netflix.presentation.ProvidePresenter
import com.netflix.ui.theme.HawkinsTheme

/**
 * Displays the game social friends list.
 *
 * Launched by calling [Launcher.launch]
 *
 */
class FriendsListActivity : SdkBaseActivity() {
    companion object Launcher {
        /**
         * Launches the [FriendsListActivity] activity
         *
         * @param context the context used to start the activity, can't be null.
         * @param withNewTask whether the activity is started in a new task.
         */
        fun launch(context: Context, withNewTask: Boolean = false) {
            val intent = Intent(context, FriendsListActivity::class.java)
            // Callers that start this from a context that is not an activity pass true, since
            // Android requires a new task in that case.
            if (withNewTask) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The intent is tagged with a session key generated from "friendsListActivity" before
            // the activity is started.
            NetflixActivity.addNetflixActivitySessionKey(
                    intent,
                    NetflixActivitySessionKeyGenerator.generate("friendsListActivity")
            )

            context.startActivity(intent)
        }
    }

    /**
     * Created on first use, which happens inside setContent, once the activity exists.
     */
    private val presenter: Presenter by lazy { Presenter.from(this) }
    private val repo: SocialRepo = SocialRepoProvider.getSocialRepo()
    private lateinit var viewModel: FriendsViewModel

    override val netflixActivityName: NetflixActivityStateManager.NetflixActivityName =
            NetflixActivityStateManager.NetflixActivityName.FriendsListActivity
    override val netflixActivityResult: NetflixActivityResult
        get() = NetflixActivityResult.EndUiFlow
    override val uiScreen: AppView
        get() = AppView.gameSocialFriendsList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider returns the same FriendsViewModel across configuration changes, so the
        // factory runs only when this activity has none yet.
        viewModel = ViewModelProvider(this, FriendsViewModelFactory(repo, uiScreen))
                .get(FriendsViewModel::class.java)
        // UI event callbacks
        viewModel.collectorEvent().observe(this) { evt ->
            when (evt) {
                FriendsListEvent.FinishAll -> sendFinishNetflixActivitiesBroadcast()
                // Going through the dispatcher lets registered back callbacks handle the press
                // before the default finish.
                FriendsListEvent.Back -> onBackPressedDispatcher.onBackPressed()
                FriendsListEvent.OpenAddFriends -> FindFriendsActivity.start(this)
                FriendsListEvent.Refresh -> viewModel.setMetricsCollector(NetworkState.from(this))
                is FriendsListEvent.OpenProfile -> SocialUtil.openSocialPlayer(this, evt.playerId)
            }
        }
        // The Compose tree wraps FriendsScreen, from outside in, with the presenter, the theme, a
        // surface and the SDK background.
        setContent {
            ProvidePresenter(presenter) {
                HawkinsTheme { _ ->
                    Surface {
                        NetflixContainerWithSDKBackground {
                            FriendsScreen(viewModel)
                        }
                    }
                }
            }
        }
    }

    override fun onNetworkChange() {
        super.onNetworkChange()
        viewModel.setMetricsCollector(NetworkState.from(this))
    }

    override fun onStart() {
        super.onStart()
        // The network state is refreshed each time the activity becomes visible, not only on
        // change notifications.
        viewModel.setMetricsCollector(NetworkState.from(this))
    }
}
