/*
 * Hosts the welcome-guest Compose screen and turns its view model's navigation events into an
 * activity result. onCreate sets up edge-to-edge drawing, a back handler and the view model, which
 * starts fetching assets. It then observes navigateTo and builds the Compose tree, which wraps
 * WelcomeGuestScreen in the activity environment, the theme and a Surface. Each event sets
 * RESULT_OK with a Result enum in the extras and finishes. Callers build the launch intent with
 * startActivityIntent and read the outcome with getResultFromIntent.
 */
package com.netflix.mediaclient.ui.auth.welcome.guestmode

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import com.netflix.design.theme.MakeTheme
import com.netflix.cl.model.AppView
import com.netflix.environment.ActivityEnvironment
import com.netflix.environment.ProvideActivityEnvironment
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivityStateManager.NetflixActivityName

/**
 * Activity for "welcome guest" screen.
 */
class WelcomeGuestActivity : NetflixActivity() {
    /**
     * Created lazily, the first time GuestContent composes, which happens after onCreate has run.
     */
    private val activityEnvironment: ActivityEnvironment by lazy {
        createActivityEnvironment()
    }

    /**
     * Assigned in onCreate before setContent, so WelcomeScreen can read it; reading it any earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: WelcomeGuestViewModel

    override val netflixActivityName: NetflixActivityName = NetflixActivityName.WelcomeGuestActivity

    override val netflixActivityResult: NetflixActivityResult = NetflixActivityResult.EndUiFlow

    override val uiScreen: AppView = AppView.nmLanding

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        com.netflix.mediaclient.util.ActivityInitializer.initialize(this)

        // Back only finishes, without calling setResult, so the caller receives no Result extra
        // and getResultFromIntent would find nothing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

        // ViewModelProvider returns the same instance across configuration changes, but the asset
        // fetch below is still started on every onCreate.
        viewModel = ViewModelProvider(this, WelcomeGuestViewModelFactory()).get(WelcomeGuestViewModel::class.java)
        viewModel.fetchWelcomeGuestAssets(this)
        // The observer is bound to this activity's lifecycle, so events are handled only while it
        // is at least started.
        viewModel.navigateTo.observe(this) {
            handleEvent(it)
        }

        setContent {
            GuestContent()
        }
    }

    @Composable
    private fun GuestContent() {
        ProvideActivityEnvironment(activityEnvironment) {
            WelcomeTheme()
        }
    }

    @Composable
    private fun WelcomeTheme() {
        MakeTheme { theme ->
            ThemedSurface(theme)
        }
    }

    @Composable
    private fun ThemedSurface(theme: Theme) {
        Surface {
            WelcomeScreen()
        }
    }

    @Composable
    private fun WelcomeScreen() {
        WelcomeGuestScreen(viewModel, Modifier.fillMaxSize())
    }

    private fun createActivityEnvironment() = ActivityEnvironment.fromActivity(this)

    private fun handleEvent(event: WelcomeGuestViewModel.Event) {
        Log.v(TAG, "VM navigate event $event")
        // Both events finish with RESULT_OK, so callers must tell them apart by the Result extra,
        // not by the result code.
        return when (event) {
            WelcomeGuestViewModel.Event.ShowSignIn -> {
                setResult(Activity.RESULT_OK, getResultIntentForSignIn())
                finish()
            }
            WelcomeGuestViewModel.Event.FinishWithSuccessAsGuest -> {
                Log.v(TAG, "FinishWithSuccessAsGuest")
                setResult(Activity.RESULT_OK, getResultIntentForSuccessAsGuest())
                finish()
            }
        }
    }

    companion object {
        const val TAG = "WelcomeGuestActivity"

        /**
         * The session key is attached here so the launch can be tracked; the caller launches the
         * returned intent for a result.
         */
        fun startActivityIntent(activity: Activity, netflixActivityId: String): Intent {
            val intent = Intent(activity, WelcomeGuestActivity::class.java)
            addNetflixActivitySessionKey(intent, netflixActivityId)
            return intent
        }

        fun getResultIntentForSignIn(): Intent {
            return Intent().apply {
                // All three helpers use the same extra key string; a change in one must be made in
                // the others.
                putExtra("WelcomeGuestActivity.EXTRA_RESULT", Result.SIGN_IN)
            }
        }

        fun getResultIntentForSuccessAsGuest(): Intent {
            return Intent().apply {
                putExtra("WelcomeGuestActivity.EXTRA_RESULT", Result.SUCCESS_CREATING_GUEST)
            }
        }

        fun getResultFromIntent(intent: Intent): Result? {
            // On API 33 and later the typed overload is used, and older versions cast the
            // deprecated call's result. Both paths return null when the extra is missing or of
            // another type.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("WelcomeGuestActivity.EXTRA_RESULT", Result::class.java)
            } else {
                @Suppress("DEPRECATION")
                (intent.getSerializableExtra("WelcomeGuestActivity.EXTRA_RESULT") as? Result)
            }
        }

        /**
         * Enums are Serializable, which lets these values travel as intent extras.
         */
        enum class Result {
            SUCCESS_CREATING_GUEST,
            SIGN_IN,
        }
    }
}
