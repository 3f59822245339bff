/*
 * Shows the user's online visibility setting on a Compose screen backed by an
 * OnlineVisibilityViewModel, built by a factory from the shared social repository and this
 * screen's AppView. The companion start launches it with a session key attached to the Intent. In
 * onCreate the view model is obtained, its events are observed, and content is set as a chain of
 * metrics host, theme, surface and SDK background container around the screen. A refresh with the
 * current network state is requested on each start, each network change and each Refresh event.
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
import com.netflix.metrics.ActivityMetrics
import com.netflix.metrics.MetricsHost
import com.netflix.games.social.ui.SocialRepo
import com.netflix.games.social.ui.repository.SocialRepoProvider
import com.netflix.games.social.ui.viewmodel.OnlineVisibilityViewModel
import com.netflix.games.social.ui.viewmodel.OnlineVisibilityViewModelFactory
import com.netflix.games.social.ui.viewmodel.UiEvent
import com.netflix.games.social.ui.viewmodel.events
import com.netflix.games.social.ui.screen.OnlineVisibilityScreen
import com.netflix.design.theme.NetflixTheme
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixActivityStateManager.NetflixActivityName
import com.netflix.mediaclient.ui.NetflixContainerWithSDKBackground
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.util.networkState

/**
 * Activity that shows the user's online visibility setting.
 */
class OnlineVisibilityActivity : SdkBaseActivity() {
    /**
     * Set in onCreate ahead of the event observer and setContent, so handleEvent and the
     * composables never see it unassigned.
     */
    private lateinit var viewModel: OnlineVisibilityViewModel
    /**
     * Created on first use, when MetricsContent composes, rather than while the activity is being
     * constructed.
     */
    private val metrics by lazy { ActivityMetrics.of(this) }
    /**
     * Looked up at construction; its only use is as an argument to the view model factory.
     */
    private val socialRepo: SocialRepo = SocialRepoProvider.getSocialRepo()

    override val uiScreen: AppView get() = AppView.gameSocialOnlineVisibility
    override val netflixActivityName: NetflixActivityName get() = NetflixActivityName.OnlineVisibilityActivity
    override val netflixActivityResult: NetflixActivityResult get() = NetflixActivityResult.EndUiFlow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A view model already held for this activity survives configuration changes and is
        // returned as is; the factory and its arguments are used only when none exists yet.
        viewModel = ViewModelProvider(
            this,
            OnlineVisibilityViewModelFactory(socialRepo, uiScreen),
        )[OnlineVisibilityViewModel::class.java]
        // Observing with the activity as lifecycle owner delivers events only while it is started
        // and removes the observer when it is destroyed.
        viewModel.events().observe(this) { handleEvent(it) }
        setContent {
            MetricsContent()
        }
    }

    private fun handleEvent(event: UiEvent) {
        when (event) {
            // Routed through the dispatcher so registered back callbacks get the first chance
            // before the activity finishes.
            UiEvent.Back -> onBackPressedDispatcher.onBackPressed()
            UiEvent.Refresh -> viewModel.refresh(networkState(this))
            // Idle and Ignored events are deliberately left without any action.
            UiEvent.Idle -> Unit
            UiEvent.Ignored -> Unit
        }
    }

    override fun onNetworkChange() {
        super.onNetworkChange()
        viewModel.refresh(networkState(this))
    }

    override fun onStart() {
        super.onStart()
        // Repeated on every start, so coming back to the screen reloads the setting under the
        // network state current at that point.
        viewModel.refresh(networkState(this))
    }

    @Composable
    private fun MetricsContent() {
        MetricsHost(metrics = metrics) {
            ThemedContent()
        }
    }

    @Composable
    private fun ThemedContent() {
        NetflixTheme { theme ->
            ThemedSurface(theme)
        }
    }

    @Composable
    private fun ThemedSurface(theme: Theme) {
        Surface {
            ContainerContent()
        }
    }

    @Composable
    private fun ContainerContent() {
        NetflixContainerWithSDKBackground {
            VisibilityContent()
        }
    }

    @Composable
    private fun VisibilityContent() {
        OnlineVisibilityScreen(viewModel = viewModel)
    }

    companion object {
        /**
         * Starts this activity; when newTask is true the Intent's flags are set to exactly
         * FLAG_ACTIVITY_NEW_TASK, needed when launching from a non-Activity context.
         */
        fun start(
            context: Context,
            newTask: Boolean = false,
        ) {
            Intent(context, OnlineVisibilityActivity::class.java).apply {
                if (newTask) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // A fresh session key generated from this screen's fixed label is attached to
                // every launch.
                NetflixActivity.addNetflixActivitySessionKey(
                    this,
                    NetflixActivitySessionKeyGenerator.generate("onlineVisibilityActivity"),
                )
            }.also {
                context.startActivity(it)
            }
        }
    }
}
