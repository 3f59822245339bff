/*
 * Shows a Compose sign-up info screen whose two actions either close it with RESULT_OK after
 * logging a navigation event or open a help page in ExternalLinkActivity. Callers build the launch
 * intent through the companion, which may set the new-task flag and attaches a derived session key
 * and a full-screen extra. onCreate reads that extra and installs a back handler before it sets
 * content. The content chain wraps SignUpInfoScreen in the environment's theme, a withTheme scope
 * and a transparent Surface.
 */
package com.netflix.mediaclient.ui.sign_up

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.session.action.Navigate
import com.netflix.design.theme.withTheme
import com.netflix.environment.ActivityEnvironment
import com.netflix.environment.createTheme
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.web_view.ExternalLinkActivity
import com.netflix.mediaclient.util.FullScreenUtils

class SignUpInfoActivity : SdkBaseActivity() {

    override val netflixActivityResult: NetflixActivityResult
        get() = NetflixActivityResult.EndUiFlow

    override val netflixActivityName: NetflixActivityStateManager.NetflixActivityName
        get() = NetflixActivityStateManager.NetflixActivityName.SignUpInfoActivity

    override val uiScreen: AppView
        get() = AppView.signUpOrCheckAccount

    /**
     * Built lazily, on first access from SignUpContent during composition, so
     * ActivityEnvironment.from(this) is not called while the activity is still being constructed.
     */
    private val environment by lazy { createEnvironment() }

    /**
     * Held as fields so SignUpInfoScreen receives the same lambda instances on every
     * recomposition.
     */
    private val onFinish = { finishWithResult() }
    private val onHelp = { openHelp() }

    companion object {

        /**
         * Return true if extra's flag that this activity needs to run in full screen, otherwise return false.
         */
        private fun isFullScreen(intent: Intent): Boolean = intent.getBooleanExtra("extra_full_screen", false)

        /**
         * Starts [SignUpInfoActivity].
         *
         * @param context context.
         * @param fullScreen flag for starting full screen activity.
         * @param newTask flag for starting new task activity.
         * @param netflixActivitySessionKey base key for the activity's session key.
         */
        fun startActivity(
            context: Context,
            fullScreen: Boolean = false,
            newTask: Boolean = false,
            netflixActivitySessionKey: String,
        ) {
            context.startActivity(startActivityIntent(context, fullScreen, newTask, netflixActivitySessionKey))
        }

        fun startActivityIntent(
            context: Context,
            fullScreen: Boolean = false,
            newTask: Boolean = false,
            netflixActivitySessionKey: String,
        ): Intent {
            val intent = Intent(context, SignUpInfoActivity::class.java)
            if (newTask) {
                // Assigning flags replaces any existing flags, leaving only
                // FLAG_ACTIVITY_NEW_TASK, which Android needs when the context is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // The caller's key is only a base: the generator derives the session key that is
            // actually stored on the intent.
            NetflixActivity.addNetflixActivitySessionKey(intent, NetflixActivitySessionKeyGenerator.generate(netflixActivitySessionKey))
            // Always written, so isFullScreen reads an explicit value rather than its false
            // default.
            intent.putExtra("extra_full_screen", fullScreen)
            return intent
        }
    }

    private fun createEnvironment() = ActivityEnvironment.from(this)

    private fun finishWithResult() {
        // The Navigate event for the ok button on this screen is logged as a session that is
        // started and ended at once, before the result is set.
        val sessionId = Logger.startSession(
            Navigate(AppView.okButton, uiScreen, null, null),
        )
        Logger.endSession(sessionId)
        // The result must be set before finish so it is delivered to the caller.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun openHelp() {
        // Each help launch gets a fresh session key derived from a fixed base.
        ExternalLinkActivity.startActivity(
            this,
            "https://www.netflix.com/help?netflixsource=android",
            null,
            AppView.help,
            NetflixActivitySessionKeyGenerator.generate("openHelp"),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen mode is applied before any content is set.
        if (isFullScreen(intent)) {
            FullScreenUtils.enterFullScreen(this)
        }

        // Back is handled like the finish action but without the logged event: it reports
        // RESULT_OK instead of the default cancelled result.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        )
        setContent { SignUpContent() }
    }

    @Composable
    private fun SignUpContent() = createTheme(environment, content = { ThemeHost() })

    @Composable
    private fun ThemeHost() = withTheme(false) { ThemedSignUp(it) }

    @Composable
    private fun ThemedSignUp(theme: Theme) = Surface(color = Color.Transparent) { SignUpScreenContent() }

    @Composable
    private fun SignUpScreenContent() = SignUpInfoScreen(onFinish, onHelp)
}
