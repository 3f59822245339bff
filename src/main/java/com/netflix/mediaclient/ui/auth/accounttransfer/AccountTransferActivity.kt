/*
 * Hosts the account transfer screen as a Compose activity and reports back whether the transfer
 * completed or was cancelled. The view model drives the flow. Back presses are forwarded to it as
 * a UI event, and its navigateTo events decide when the activity sets its result and finishes.
 * User data is fetched on every start. The companion builds the launch intent and the result
 * intents, and reads the outcome back out of a returned intent.
 */
package com.netflix.mediaclient.ui.auth.accounttransfer

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.NetflixContainerWithSDKBackground
import com.netflix.mediaclient.ui.auth.accounttransfer.compose.AccountTransferScreen
import com.netflix.mediaclient.ui.common.compose.BaseUiEvent
import com.netflix.mediaclient.util.ActivityUtils
import com.netflix.metrics.ActivityMetrics
import com.netflix.metrics.MetricsSurface
import com.netflix.ui.theme.ThemeHost

class AccountTransferActivity : NetflixActivity() {
    private lateinit var viewModel: AccountTransferViewModel
    /**
     * Created on first access, which happens when MetricsContent composes inside setContent.
     */
    private val metrics by lazy { ActivityMetrics.forActivity(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        ActivityUtils.prepareActivity(this)

        // Registered before viewModel is assigned. This works because the lambda reads the
        // lateinit field only when back is actually pressed, after onCreate has finished.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.uiEventHandler.onUiEvent(BaseUiEvent.NavigationBack)
                }
            }
        )
        viewModel = ViewModelProvider(
            this,
            AccountTransferViewModelFactory()
        )[AccountTransferViewModel::class.java]

        // Observation is bound to this activity's lifecycle, so events are delivered only while it
        // is at least started.
        viewModel.navigateTo.observe(this) { event ->
            handleEvent(event)
        }
        setContent {
            MetricsContent()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning from the background triggers another fetch.
        viewModel.fetchUserData(this)
    }

    // Both outcomes finish with RESULT_OK; the result extra tells them apart.
    private fun handleEvent(event: AccountTransferViewModel.Event) {
        Log.d("AccountTransferActivity", "VM navigate event $event")
        when (event) {
            is AccountTransferViewModel.Event.Close ->{
                // A successful close attaches TRANSFER_COMPLETE; any other close attaches
                // TRANSFER_CANCEL.
                if(event.success)
                    setResult(RESULT_OK, getResultIntentForComplete())
                else
                    setResult(RESULT_OK, getResultIntentForCancel())
                finish()
                return
            }
        }
    }

    /**
     * Composition nests in this order: metrics provider, theme, Surface, SDK background container,
     * then the screen itself.
     */
    @Composable
    private fun MetricsContent() = MetricsSurface.Provide(metrics) {
        ThemeHost.Apply { _ ->
            ThemedSurface()
        }
    }

    @Composable
    private fun ThemedSurface() = Surface {
        BackgroundContainer()
    }

    @Composable
    private fun BackgroundContainer() = NetflixContainerWithSDKBackground {
        ScreenContent()
    }

    /**
     * safeDrawing padding keeps the screen clear of system bars, since enableEdgeToEdge lets
     * content draw behind them.
     */
    @Composable
    private fun ScreenContent() =
        AccountTransferScreen(
            viewModel,
            Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing)
        )

    companion object {
        const val TAG = "AccountTransferActivity"

        // From API 33 this uses the typed getSerializableExtra overload. Older versions use a safe
        // cast instead. Both return null if the extra is missing or is not a Result.
        fun getResultFromIntent(intent: Intent): Result? =
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra(
                    EXTRA_RESULT,
                    Result::class.java
                )
            } else {
                intent.getSerializableExtra(EXTRA_RESULT) as? Result
            }

        fun getResultIntentForCancel(): Intent = Intent().apply {
            putExtra(EXTRA_RESULT, Result.TRANSFER_CANCEL)
        }

        fun getResultIntentForComplete(): Intent = Intent().apply {
            putExtra(EXTRA_RESULT, Result.TRANSFER_COMPLETE)
        }

        // Only builds the intent and attaches the session key; the caller must start it.
        fun startActivityIntent(
            activity: Activity,
            netflixActivityId: String
        ): Intent {
            val intent = Intent(activity, AccountTransferActivity::class.java)
            NetflixActivity.addNetflixActivitySessionKey(intent, netflixActivityId)
            return intent
        }

        // Used both to write and to read the result, so the producer and the reader always agree
        // on the key.
        private const val EXTRA_RESULT = "AccountTransferActivity.EXTRA_RESULT"

        enum class Result {
            TRANSFER_CANCEL,
            TRANSFER_COMPLETE
        }
    }

    /**
     * Reports that this activity ends its UI flow.
     */
    override val netflixActivityResult: NetflixActivityResult get() =
        NetflixActivityResult.EndUiFlow

    override val uiScreen: AppView get() =
        AppView.gameProgressTransfer

    override val netflixActivityName: NetflixActivityStateManager.NetflixActivityName get() =
        NetflixActivityStateManager.NetflixActivityName.AccountTransferActivity
}
