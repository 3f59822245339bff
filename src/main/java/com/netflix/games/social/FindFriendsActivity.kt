/*
 * Hosts the find-friends screen. onCreate builds a FindFriendsViewModel from the shared social
 * repo and this screen's AppView, then subscribes to the view model's events. It then sets a
 * Compose tree that wraps setupFindFriendsPanel in the friends-panel subscription, the app theme,
 * a surface and the SDK background container. The view model loads with the current network state
 * on every start, on every network change and on each Refresh event.
 */
package com.netflix.games.social

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import com.netflix.cl.model.AppView
import com.netflix.design.theme.AppTheme
import com.netflix.games.social.ui.SocialRepo
import com.netflix.games.social.ui.compose.setupFindFriendsPanel
import com.netflix.games.social.ui.repository.SocialRepoProvider
import com.netflix.games.social.ui.findfriends.FindFriendsEvent
import com.netflix.games.social.ui.findfriends.FindFriendsViewModel
import com.netflix.games.social.ui.findfriends.FindFriendsViewModelFactory
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.host.ActivityHost
import com.netflix.host.subscribeFriendsPanel
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.NetflixContainerWithSDKBackground
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.util.ConnectivityUtils

class FindFriendsActivity : SdkBaseActivity() {

    @Composable
    private fun Content() {
        // The lazy activityHost is created here on first composition, after the activity exists,
        // because ActivityHost.create receives this activity.
        subscribeFriendsPanel(activityHost) {
            ThemeHost()
        }
    }

    @Composable
    private fun ThemeHost() {
        AppTheme {
            FriendsSurface(it)
        }
    }

    @Composable
    private fun FriendsSurface(friendsColors: Theme) {
        Surface {
            Container()
        }
    }

    @Composable
    private fun Container() {
        NetflixContainerWithSDKBackground {
            FindFriendsContent()
        }
    }

    @Composable
    private fun FindFriendsContent() {
        // Reads the lateinit viewModel, which is safe only because setContent runs in onCreate
        // after viewModel is assigned.
        setupFindFriendsPanel(viewModel)
    }

    private val activityHost: ActivityHost by lazy { ActivityHost.create(this) }
    private val repo: SocialRepo = SocialRepoProvider.getSocialRepo()

    /**
     * Must be assigned before setContent and before any event arrives; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: FindFriendsViewModel

    override val netflixActivityName: NetflixActivityStateManager.NetflixActivityName
        get() = NetflixActivityStateManager.NetflixActivityName.FindFriendsActivity

    override val netflixActivityResult: NetflixActivityResult
        get() = NetflixActivityResult.EndUiFlow

    override val uiScreen: AppView
        get() = AppView.gameSocialFindFriends

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val f = FindFriendsViewModelFactory(repo, uiScreen)
        // ViewModelProvider returns the existing instance for this activity across configuration
        // changes, so the factory is used only when none exists yet.
        viewModel = ViewModelProvider(this, f).get(FindFriendsViewModel::class.java)

        // With this activity as lifecycle owner, events are delivered only while it is at least
        // started, and observation ends on destroy.
        viewModel.events().observe(this) { handleEvent(it) }

        setContent {
            Content()
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloading on every start refreshes the data when the user comes back to the screen,
        // using the network state at that moment.
        viewModel.load(ConnectivityUtils.networkState(this))
    }

    override fun onNetworkChange() {
        super.onNetworkChange()
        viewModel.load(ConnectivityUtils.networkState(this))
    }

    private fun handleEvent(event: FindFriendsEvent) {
        when (event) {
            FindFriendsEvent.Back -> onBackPressedDispatcher.onBackPressed()
            FindFriendsEvent.FinishNetflix -> sendFinishNetflixActivitiesBroadcast()
            FindFriendsEvent.None -> Unit
            FindFriendsEvent.Refresh -> viewModel.load(ConnectivityUtils.networkState(this))
        }
    }

    companion object {

        /**
         * forceOpenTaskAsNew overwrites the intent flags with FLAG_ACTIVITY_NEW_TASK, which a
         * caller needs when context is not an Activity; every launch also gets a freshly generated
         * session key.
         */
        fun start(context: Context, forceOpenTaskAsNew: Boolean = false) {
            val intent = Intent(context, FindFriendsActivity::class.java)

            if (forceOpenTaskAsNew) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            NetflixActivity.addNetflixActivitySessionKey(intent, NetflixActivitySessionKeyGenerator.generate("findFriendActivity"))
            context.startActivity(intent)
        }
    }
}
