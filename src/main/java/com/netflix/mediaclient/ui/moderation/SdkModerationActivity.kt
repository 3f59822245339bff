/*
 * Shows a Compose moderation screen for a ModerationMessage passed in the launching intent, and
 * carries out the actions its view model asks for. onCreate reads the message, gets or reuses a
 * ModerationViewModel, sends back presses to it, and sets the content. onNewIntent puts a new
 * message into the same view model. The activity is the view model's ModerationActionHandler, so
 * dismissing, auth checks, opening the guidelines page and toasts come back through it. If the
 * message is missing in either path, the activity finishes.
 */
package com.netflix.mediaclient.ui.moderation

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import androidx.lifecycle.ViewModelProvider
import com.netflix.cl.model.AppView
import com.netflix.compose.ActivityDependencies
import com.netflix.compose.ProvideActivityDependencies
import com.netflix.design.theme.AppTheme
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.LogTag
import com.netflix.mediaclient.service.user.UserLocaleStore
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.NetflixContainerWithSDKBackground
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.moderation.models.ModerationMessage
import com.netflix.mediaclient.ui.web_view.ExternalLinkActivity
import com.netflix.mediaclient.util.l10n.LocaleUtils
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.util.UrlUtils

class SdkModerationActivity : SdkBaseActivity(), ModerationActionHandler {
    override val netflixActivityName =
        NetflixActivityStateManager.NetflixActivityName.SdkModerationActivity

    /**
     * Set only in onCreate, and only when a message is present. uiScreen and onNewIntent read it,
     * so both assume that branch has already run.
     */
    private lateinit var moderationViewModel: ModerationViewModel

    /**
     * Lazy, so ActivityDependencies.from runs on first use inside setContent, after the activity
     * exists, not during construction.
     */
    private val metrics by lazy {
        ActivityDependencies.from(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(logTag, "onCreate called")
        super.onCreate(savedInstanceState)

        // Read the moderation message passed in the launching intent.
        val moderationMessage =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the typed overload is used. Older devices fall back to the
                // deprecated reified form, which has the same key and result type.
                intent.getParcelableExtra(
                    "moderation_message",
                    ModerationMessage::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<ModerationMessage>("moderation_message")
            }
        if (moderationMessage != null) {
            // ViewModelProvider keeps the view model across configuration changes; the factory
            // only runs when none exists yet, so a recreated activity keeps the earlier view model
            // and this message is not passed in again. The handler is this activity, so it is set
            // on the kept view model too.
            moderationViewModel = ViewModelProvider(
                this,
                ModerationViewModelFactory(
                    moderationMessage = moderationMessage,
                    userAgent = NetflixPlatformProvider.netflixPlatformProperty?.agentRegistry?.let {
                        // If the platform or its agent registry is null, userAgent is null. If a
                        // registry exists but has no UserAgent, requireNotNull throws
                        // IllegalArgumentException.
                        requireNotNull(it.getAgent(UserAgent::class.java)) as UserAgent
                    },
                    cl = ModerationCLImpl(),
                    actionHandler = this,
                    gameLogoUrl = PreferenceUtils.getString(
                        application,
                        "netflixGameLogoUrlForDiscoveryMenu",
                        null
                    )
                )
            )[ModerationViewModel::class.java]
            moderationViewModel.handler = this

            // Enabled from the start, so every back press goes to the view model and does not
            // finish the activity by default. It is kept in a field so onNewIntent can set
            // isEnabled back to true for a new message if it was turned off.
            onBackPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    moderationViewModel.handleBackPressed()
                }
            }
            // Registering with this activity as the lifecycle owner removes the callback when the
            // activity is destroyed. The !! holds because the field was assigned just above.
            onBackPressedDispatcher.addCallback(this, onBackPressedCallback!!)

            setContent {
                ProvideActivityDependencies(metrics) {
                    AppTheme { _ ->
                        Surface {
                            NetflixContainerWithSDKBackground {
                                ModerationScreen(moderationViewModel)
                            }
                        }
                    }
                }
            }
        } else {
            // With no message, no view model or content is created, so the activity closes at
            // once.
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        Log.d(logTag, "onNewIntent called")
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see the new message, not the one
        // from launch.
        setIntent(intent)
        val moderationMessage =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "moderation_message",
                    ModerationMessage::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<ModerationMessage>("moderation_message")
            }
        if (moderationMessage != null) {
            // Reuses the view model built in onCreate. This is reached only if onCreate found a
            // message, since otherwise the activity has already finished.
            moderationViewModel.message = moderationMessage
            onBackPressedCallback?.isEnabled = true
        } else {
            finish()
        }
    }

    /**
     * Null until onCreate registers a callback. The safe call in onNewIntent relies on that.
     */
    private var onBackPressedCallback: OnBackPressedCallback? = null

    override val netflixActivityResult: NetflixActivityResult
        get() = NetflixActivityResult.EndUiFlow

    override val uiScreen: AppView
        get() = moderationViewModel.parentView

    /**
     * With moveTaskToBack true, the whole task goes to the background and the activity stays
     * alive. Otherwise only this activity finishes.
     */
    override fun dismiss(moveTaskToBack: Boolean) {
        if (moveTaskToBack) {
            this.moveTaskToBack(true)
        } else {
            finish()
        }
    }

    override fun checkPlayerAccess() {
        doCheckAuth()
    }

    override fun showCommunityGuidelines(playerId: String?) {
        // Adds both the stored user locale and the device locale to the guidelines URL before it
        // is opened in ExternalLinkActivity.
        val url = UrlUtils.addBrowserLocale(
            "https://help.example/legal/gamescommunityguidelines",
            locale = UserLocaleStore.get(this).userLocale.locale,
            deviceLocale = LocaleUtils.getDeviceLocale(this),
        )
        // Each call generates a fresh session key from the fixed "openCommunityGuidelines" name
        // for the new activity.
        ExternalLinkActivity.startActivity(
            activity = this,
            url = url,
            playerId = playerId,
            parentView = AppView.communityGuideline,
            netflixActivitySessionKey = NetflixActivitySessionKeyGenerator.generate(
                "openCommunityGuidelines"
            )
        )
    }

    override fun showToast(messageResId: Int) {
        Toast.makeText(this, resources.getText(messageResId), Toast.LENGTH_LONG).show()
    }

    companion object : LogTag("SdkModerationActivity") {
        fun startSdkModerationActivity(
            context: Context,
            netflixActivitySessionKey: String,
            message: ModerationMessage
        ) {
            Log.d(logTag, "Start SdkModerationActivity")
            val intent = Intent(context, SdkModerationActivity::class.java)
            // NEW_TASK lets a non-activity context such as an application start this. CLEAR_TOP
            // clears activities above an existing instance in the task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            NetflixActivity.addNetflixActivitySessionKey(intent, netflixActivitySessionKey)
            intent.putExtra(
                "moderation_message",
                message,
            )
            // The message goes in under the same "moderation_message" key that onCreate and
            // onNewIntent read.
            context.startActivity(intent)
        }
    }
}
