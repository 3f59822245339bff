/*
 * Hosts a Compose screen for one in-game social workflow about a single player. start() packs the
 * app view, workflow type and player id into intent extras. onCreate reads them back, finishes
 * early if the player id is missing, and builds the view model through its factory. On a fresh
 * launch it also asks the view model to load data for the chosen workflow. The UI nests the
 * activity host, theme and a transparent surface around the social screens, and the activity
 * finishes whenever the view model's event stream emits.
 */
package com.netflix.games.social

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.netflix.design.theme.ThemeWrapper
import com.netflix.cl.model.AppView
import com.netflix.activityhost.ActivityHelper
import com.netflix.activityhost.ActivityHost
import com.netflix.games.social.ui.SocialRepo
import com.netflix.games.social.ui.repository.SocialRepoProvider
import com.netflix.games.social.ui.viewmodel.SocialViewModel
import com.netflix.games.social.ui.viewmodel.SocialViewModelFactory
import com.netflix.games.social.ui.screens.SocialScreens
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixActivityStateManager.NetflixActivityName
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.util.ActivityUtils
import kotlinx.coroutines.launch

class InGameSocialActivity : SdkBaseActivity() {

    /**
     * Given to the social screens for both confirmation workflows with every flag at its default
     * of true; the social-player workflow passes null instead.
     */
    data class EndOfFlowOverrideParams(
        val closeClick: Boolean = true,
        val primaryActionSuccess: Boolean = true,
        val secondaryActionClick: Boolean = true
    )

    /**
     * An Enum for the type of workflow that Activity should be.
     */
    enum class WorkflowType {
        BLOCK_CONFIRMATION,
        REPORT_CONFIRMATION,
        SOCIAL_PLAYER
    }

    /**
     * Assigned in onCreate only after the player id check. On the early-finish path it stays
     * unset, and the code after the return, which reads it, does not run.
     */
    private lateinit var viewModel: SocialViewModel

    private val activityHelper by lazy { ActivityHelper.from(this) }
    /**
     * A field initializer, so the repo is fetched when the activity is constructed, before
     * onCreate runs.
     */
    private val socialRepo: SocialRepo = SocialRepoProvider.getSocialRepo()

    private val activityName = NetflixActivityName.InGameSocialActivity

    override val netflixActivityName: NetflixActivityName get() = activityName

    override val netflixActivityResult: NetflixActivityResult get() = NetflixActivityResult.EndUiFlow
    /**
     * Parsed again on each read. A missing APP_VIEW extra throws through the !! in appViewOf, and
     * a name outside AppView makes valueOf throw IllegalArgumentException.
     */
    override val uiScreen: AppView get() = AppView.valueOf(appViewOf(intent))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.prepareActivity(this)

        // Only this extra is read as nullable. A missing player id is logged and closes the
        // activity, while a missing app view or workflow type throws instead.
        val playerId = playerIdOf(intent)

        if (playerId == null) {
            Log.e(TAG, "Unable to start InGameSocialActivity: playerId is null")
            finish()
            return
        }

        val viewModelFactory = SocialViewModelFactory(socialRepo, uiScreen)

        viewModel = ViewModelProvider(this, viewModelFactory).get(SocialViewModel::class.java)

        // Throws for a missing or unknown workflow name, just as uiScreen does.
        val workflowType = WorkflowType.valueOf(workflowTypeOf(intent))

        // Loading only when there is no saved state stops a recreated activity from loading again.
        // ViewModelProvider hands back the retained view model, which already holds the loaded
        // state.
        if (savedInstanceState == null) {
            when (workflowType) {
                WorkflowType.SOCIAL_PLAYER       -> {
                    viewModel.loadSocialPlayer(playerId)
                }
                WorkflowType.BLOCK_CONFIRMATION  -> {
                    // isReady() is sampled once, at load time, and passed as the connection flag.
                    viewModel.loadBlockConfirmation(
                        playerId = playerId,
                        isConnected = viewModel.isReady()
                    )
                }
                WorkflowType.REPORT_CONFIRMATION -> {
                    viewModel.loadReportConfirmation(
                        playerId = playerId,
                        isConnected = viewModel.isReady()
                    )
                }
            }
        }

        setContent {
            ActivityContent(workflowType = workflowType)
        }

        // lifecycleScope cancels this collector when the activity is destroyed. The emitted value
        // is ignored, and any event ends the flow.
        lifecycleScope.launch {
            viewModel.events().collect {
                finish()
            }
        }
    }

    @Composable
    private fun WorkflowScreen(workflowType: WorkflowType) {
        SocialScreens.Content(
            viewModel = viewModel,
            endOfFlowOverrideParams = when (workflowType) {
                WorkflowType.SOCIAL_PLAYER       -> null
                WorkflowType.BLOCK_CONFIRMATION  -> EndOfFlowOverrideParams()
                WorkflowType.REPORT_CONFIRMATION -> EndOfFlowOverrideParams()
            }
        )
    }

    @Composable
    private fun ActivityContent(workflowType: WorkflowType) {
        ActivityHost.Content(activityHelper = activityHelper) {
            ThemedContent(workflowType = workflowType)
        }
    }

    @Composable
    private fun ThemedContent(workflowType: WorkflowType) {
        ThemeWrapper.Themed(false) {
            ThemeSurface(workflowType = workflowType)
        }
    }

    @Composable
    private fun ThemeSurface(workflowType: WorkflowType) {
        // Transparent, so whatever lies behind the activity stays visible around the social
        // content.
        Surface(
            color = Color.Transparent
        ) {
            WorkflowScreen(workflowType)
        }
    }

    companion object {
        private const val TAG = "InGameSocialActivity"
        /**
         * Keys are prefixed with TAG, so this one is "InGameSocialActivity.APP_VIEW".
         */
        private const val APP_VIEW = "$TAG.APP_VIEW"
        private const val IN_GAME_WORKFLOW_TYPE = "$TAG.IN_GAME_WORKFLOW_TYPE"
        private const val SOCIAL_PLAYER_ID = "$TAG.SOCIAL_PLAYER_ID"

        /**
         * Both of these throw NullPointerException when the extra is absent; playerIdOf returns
         * null instead.
         */
        private fun appViewOf(intent: Intent) = intent.getStringExtra(APP_VIEW)!!
        private fun workflowTypeOf(intent: Intent) = intent.getStringExtra(IN_GAME_WORKFLOW_TYPE)!!
        private fun playerIdOf(intent: Intent) = intent.getStringExtra(SOCIAL_PLAYER_ID)

        /**
         * Starts the in-game social activity for the given player and workflow.
         */
        fun start(
            context: Context,
            playerId: String,
            appView: AppView,
            workflowType: WorkflowType,
            /** Forces a new task. */
            forceNewTask: Boolean
        ) {
            val intent = Intent(context, InGameSocialActivity::class.java)
            intent.putExtra(APP_VIEW, appView.toString())
            intent.putExtra(IN_GAME_WORKFLOW_TYPE, workflowType.toString())
            intent.putExtra(SOCIAL_PLAYER_ID, playerId)

            if (forceNewTask) {
                // Assigns the flags rather than OR-ing them in, which is harmless here because the
                // intent is newly built.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            // Attaches a session key to each launch, generated from a fixed seed string.
            NetflixActivity.addNetflixActivitySessionKey(
                intent,
                NetflixActivitySessionKeyGenerator.generate("inGameSocialActivity")
            )

            context.startActivity(intent)
        }
    }
}
