/*
 * Hosts a Compose sign-up screen and reports the user's choice back to the caller through activity
 * result codes. The view model gets the repository, agents and copy-link data through a custom
 * factory, and emits events that onCreate collects. Those events finish the activity with a result
 * or open a URL. After setting the content, onCreate starts a loop that refreshes the profile on
 * an interval until the lifecycle scope is cancelled. Callers build the launching intent with
 * startActivityIntent, which attaches the CopyLinkData extra that the view model receives.
 */
package com.netflix.mediaclient.ui.sign_up

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.netflix.cl.model.AppView
import com.netflix.environment.ActivityEnvironment
import com.netflix.environment.ProvideActivityEnvironment
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.auth.SdkAuthRepository
import com.netflix.ui.theme.HawkinsSurface

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// Used when no SDK config is available
private val defaultRefreshDelay: Duration = 10.seconds

class SignUpCopyUrlActivity : SdkBaseActivity() {
    override val netflixActivityName = NetflixActivityStateManager.NetflixActivityName.SignUpCopyUrlActivity

    /**
     * Both agents are null when no platform is present. If a platform exists but its registry
     * lacks the agent, requireNotNull throws the first time the value is read.
     */
    private val userAgent: UserAgent? by lazy(::loadUserAgent)
    private val sdkConfig: SdkConfigAgent? by lazy(::loadSdkConfig)
    private val activityEnvironment: ActivityEnvironment by lazy { ActivityEnvironment.from(this) }
    private val sdkAuthRepository: SdkAuthRepository by lazy(::SdkAuthRepository)

    /**
     * create ignores modelClass and always builds SignUpCopyUrlViewModel, so the unchecked cast
     * only holds when this type is requested. The lazy dependencies are resolved when the view
     * model is first created.
     */
    private val viewModel: SignUpCopyUrlViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return SignUpCopyUrlViewModel(
                    application,
                    this@SignUpCopyUrlActivity.sdkAuthRepository,
                    this@SignUpCopyUrlActivity.userAgent,
                    this@SignUpCopyUrlActivity.sdkConfig,
                    copyLink
                ) as T
            }
        }
    }

    private fun loadUserAgent(): UserAgent? {
        // The result is null only when there is no platform. A registry without a UserAgent raises
        // IllegalArgumentException instead of returning null.
        return NetflixPlatformProvider.netflixPlatformProperty
            ?.agentRegistry
            ?.let { requireNotNull(it.getAgent(UserAgent::class.java)) }
    }

    private fun loadSdkConfig(): SdkConfigAgent? {
        return NetflixPlatformProvider.netflixPlatformProperty
            ?.agentRegistry
            ?.let { requireNotNull(it.getAgent(SdkConfigAgent::class.java)) }
    }

    /**
     * The extra is read once, on first access. It is null when the intent has no extra under
     * EXTRA_COPY_LINK_DATA or the extra holds null.
     */
    val copyLink: CopyLinkData? by lazy {
        intent.getParcelableExtra<CopyLinkData>(EXTRA_COPY_LINK_DATA)
    }

    @Composable
    private fun ScreenContent(paddingValues: PaddingValues) {
        SignUpCopyUrlScreen(paddingValues, viewModel)
    }

    @Composable
    private fun ScaffoldContent(theme: Theme) {
        // The transparent container lets the Hawkins surface background show through behind the
        // screen.
        Scaffold(containerColor = Color.Transparent) { innerPadding ->
            ScreenContent(innerPadding)
        }
    }

    @Composable
    private fun HawkinsContent() {
        HawkinsSurface {
            ScaffoldContent(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Collection runs in lifecycleScope, so it stops when the activity is destroyed. Every
        // event either finishes the activity with a result or opens an external view.
        lifecycleScope.launch {
            viewModel.events.collect { event ->
                when (event) {
                    is Event.DoItLaterClick -> handleDismiss()
                    is Event.SignOutClick -> handleSignOut()
                    is Event.MemberRegistered -> handleMemberRegistered()
                    is Event.OpenLink -> openLink(event.url)
                }
            }
        }

        setContent {
            ProvideActivityEnvironment(activityEnvironment) {
                HawkinsContent()
            }
        }

        listenForRegisterEvents(viewModel)
    }

    private fun listenForRegisterEvents(viewModel: SignUpCopyUrlViewModel) {
        lifecycleScope.launch {
            coroutineScope {
                // Each pass refreshes first and then waits. If the config returns 30, the next
                // refresh comes 30 seconds later. With no config agent, or a null rate, the wait
                // falls back to 10 seconds. The loop ends only when the scope is cancelled.
                while (isActive) {
                    viewModel.refreshProfile()
                    Log.i("nf_copy_url", "Refreshed profile")
                    // Extract delay until refresh from sdkConfig when available
                    delay(sdkConfig?.getSignupAccountRefreshRate()?.seconds ?: defaultRefreshDelay)
                }
            }
        }
    }

    private fun handleDismiss() {
        // RESULT_DISMISSED is used only when the user is neither on a free trial nor a member.
        // Otherwise the caller sees RESULT_OK, the same code as a registration.
        if (!viewModel.isFreeTrial && !viewModel.isMember) {
            setResult(RESULT_DISMISSED)
            finish()
            return
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun handleMemberRegistered() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun handleSignOut() {
        setResult(RESULT_SIGN_OUT_REQUESTED)
        finish()
    }

    private fun openLink(url: String) {
        // Any installed app may handle the URL. If none can resolve ACTION_VIEW for it,
        // startActivity throws ActivityNotFoundException.
        startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
    }

    override val netflixActivityResult: NetflixActivityResult = NetflixActivityResult.EndUiFlow

    override val uiScreen: AppView = AppView.finishSignUp

    companion object {
        const val EXTRA_COPY_LINK_DATA: String = "extra:copy_link_data"
        /**
         * These custom codes are above RESULT_FIRST_USER (1), so they never clash with RESULT_OK
         * (-1) or RESULT_CANCELED (0).
         */
        const val RESULT_SIGN_OUT_REQUESTED: Int = 10
        const val RESULT_DISMISSED: Int = 11

        fun startActivityIntent(
            context: Activity,
            newTask: Boolean = false,
            netflixActivitySessionKey: String,
            data: CopyLinkData?
        ): Intent =
            Intent(context, SignUpCopyUrlActivity::class.java).apply {
                when (newTask) {
                    // The += adds the flag value to the existing flags. On this freshly built
                    // intent the flags start at 0, so this equals setting FLAG_ACTIVITY_NEW_TASK.
                    true ->
                        this.flags += Intent.FLAG_ACTIVITY_NEW_TASK
                    false -> {}
                }
                // The stored session key is derived by the generator from the given key rather
                // than copied as is.
                NetflixActivity.addNetflixActivitySessionKey(
                    this,
                    NetflixActivitySessionKeyGenerator.generate(netflixActivitySessionKey)
                )
                // A null data value is still put under the key, and copyLink then reads back null.
                putExtra(EXTRA_COPY_LINK_DATA, data)
            }
    }
}
