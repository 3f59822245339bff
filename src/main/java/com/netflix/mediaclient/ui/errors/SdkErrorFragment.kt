/*
 * Shows an error screen for a failed SDK status, with a title, a message, an error code and one or
 * two buttons. onViewCreated rebuilds the Status from the fragment arguments and picks one of
 * several shared Props presets by status code. It fills the bound views from that preset, logs an
 * ErrorOccurred event and ends the host's render navigation session. Button clicks call the
 * Listener, which is the host context and is checked in onAttach. Create instances through
 * newInstance, because onViewCreated calls requireArguments and throws if no arguments were set.
 */
package com.netflix.mediaclient.ui.errors

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.deviceauth.crypto.CryptoErrorManager
import com.netflix.mediaclient.util.BaseBounds
import com.netflix.mediaclient.util.ErrorFormat
import com.netflix.mediaclient.util.ErrorMessages
import com.netflix.mediaclient.util.ErrorStatusArguments
import com.netflix.mediaclient.util.applyWindowInsets
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.SdkErrorBinding
import com.netflix.nfgsdk.internal.qoe.api.navigation.NavigationLevelTracker
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason

class SdkErrorFragment : Fragment() {

    /**
     * Set in onAttach. The click lambdas read this property when a button is pressed, not when the
     * view is built.
     */
    private lateinit var listener: Listener

    private lateinit var binding: SdkErrorBinding

    /**
     * A host that does not implement Listener fails here at attach time, not later on the first
     * button click.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? Listener
            ?: throw IllegalStateException("$context must be an instance of Listener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.sdk_error_fragment, container, false)
        binding = SdkErrorBinding.bind(view)
        val root = binding.root
        // binding.root is a ConstraintLayout, which matches the type layoutSpacing expects, so the
        // lambda can pass it straight through.
        applyWindowInsets(root, true, true, true, true, false, false, false) { layoutSpacing(root) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This stored error code value is passed to ErrorStatusArguments.read together with the
        // arguments.
        val lastErrorCode = SdkErrorActivity.getLastErrorCodeValue(view.context)
        val status = ErrorStatusArguments.read(requireArguments(), lastErrorCode)
        // The checks run in order and the first match wins. A code that is both a finishing
        // network error and a network error gets the finish preset, whose OK button calls onFinish
        // and does not kill the app.
        val errorProps: Props =
            if (status.getStatusCode().isFinishingNetworkError()) {
                noNetworkFinishProps()
            } else if (status.getStatusCode().isNetworkError()) {
                noNetworkKillProps()
            } else if (status.getStatusCode().isDrmError()) {
                // A repeated DRM failure suggests restarting the device, and a first one suggests
                // restarting the game. Both presets kill the app with the reason "DRM error".
                if (CryptoErrorManager.isRepeatedDrmFailure(context, status.getStatusCode())) {
                    deviceRestartProps()
                } else {
                    drmRestartProps()
                }
            } else {
                // Codes that none of the network or DRM checks above matched. An expired offline
                // token reuses the no-network kill preset. Any unlisted code gets a copy of the
                // login failure preset, so the shared instance keeps showStatusMessage false, and
                // the copy shows the status text only when hasDisplayableMessage is true.
                when (status.getStatusCode()) {
                    StatusCode.NGP_ACCESS_APP_UPDATE_REQUIRED -> gameUpdateProps()
                    StatusCode.NGP_ACCESS_DENIED_UNKNOWN_ACTION -> sdkInitFailedProps()
                    StatusCode.NGP_OFFLINE_TOKEN_EXPIRED -> noNetworkKillProps()
                    StatusCode.NGP_LIMIT_TOKENS_EXCEEDED,
                    StatusCode.NGP_LIMIT_ONLINE_SLOTS_EXCEEDED,
                    -> tokensExceededProps()
                    StatusCode.NGP_ACCESS_GAME_SUNSET -> gameSunsetProps()
                    else -> loginFailureProps().copy(showStatusMessage = status.hasDisplayableMessage())
                }
            }

        binding.title.setText(errorProps.titleResId)
        // The message is either the status message or the preset's string, then
        // ErrorFormat.SEPARATOR, then the error_code string filled with describeStatus of the
        // code. For a preset without the status message this gives "<preset
        // message><SEPARATOR><formatted code>".
        binding.message.text = buildString {
            if (errorProps.showStatusMessage) {
                append(status.getMessage())
            } else {
                append(getString(errorProps.messageResId))
            }
            append(ErrorFormat.SEPARATOR)
            append(getString(R.string.error_code, ErrorMessages.describeStatus(status.getStatusCode())))
        }

        binding.primaryButton.setText(errorProps.primaryAction.labelResId)
        // The preset's callback gets the fragment's listener when clicked, so the shared presets
        // never keep a reference to a fragment.
        binding.primaryButton.setOnClickListener { errorProps.primaryAction.action(listener) }

        // A smart cast works here because secondaryAction is a val. Presets without a secondary
        // action hide the button with GONE, so it takes no space in the layout.
        if (errorProps.secondaryAction != null) {
            binding.secondaryButton.visibility = View.VISIBLE
            binding.secondaryButton.setText(errorProps.secondaryAction.labelResId)
            binding.secondaryButton.setOnClickListener { errorProps.secondaryAction.action(listener) }
        } else {
            binding.secondaryButton.visibility = View.GONE
        }

        // log user seen an error message.
        Logger.logEvent(
            ErrorOccurred(
                null,
                errorProps.errorType,
                null,
                ErrorDetails(
                    status.getMessage(),
                    status.getStatusCode().getValue()
                        .toString(),
                    true,
                    null,
                    null
                ),
                NetflixPlatformProvider.getGamePlaySessionId(),
                NetflixPlatformProvider.getGameSdkType(),
                null
            )
        )

        // The session is ended only when the host activity implements NavigationLevelTracker. The
        // reason is Success because the error screen itself rendered.
        activity?.let {
            (it as? NavigationLevelTracker)?.endRenderNavigationLevelSession(RenderCompletionReason.Success)
        }
    }

    /**
     * Callbacks the host must provide. onKillApp and onFindMoreNetflixGames receive a short reason
     * text from the companion helpers.
     */
    interface Listener {
        fun onGoPlayStoreAndRetry()
        fun onFinish()
        fun onKillApp(reason: String)
        fun onLogout()
        fun onRetry()
        fun onFindMoreNetflixGames(reason: String)
    }

    /**
     * @param secondaryAction If set to null, then, no secondary action button will be shown
     */
    private data class Props(
        val titleResId: Int,
        val messageResId: Int,
        val primaryAction: Action,
        val secondaryAction: Action? = null,
        val showStatusMessage: Boolean = false,
        val errorType: ErrorType,
    ) {
        /**
         * Pairs a button label with a callback that takes the Listener as an argument, which lets
         * the presets live in the companion and be shared by all instances.
         */
        data class Action(
            val labelResId: Int,
            val action: (Listener) -> Unit,
        )
    }

    /**
     * Holds the button callbacks and the presets. Each preset is built once, on first use, through
     * a Lazy and then reused for the process lifetime.
     */
    companion object {
        /**
         * The kill helpers differ only in the reason string they pass to onKillApp, which tells
         * apart initialization, generic, network and DRM kills.
         */
        private fun killForInitError(listener: Listener) {
            listener.onKillApp("Initialization error")
        }

        private fun logOut(listener: Listener) {
            listener.onLogout()
        }

        private fun retry(listener: Listener) {
            listener.onRetry()
        }

        private fun findMoreGames(listener: Listener) {
            listener.onFindMoreNetflixGames("Game sunset")
        }

        private fun finish(listener: Listener) {
            listener.onFinish()
        }

        private fun killForSomethingWrong(listener: Listener) {
            listener.onKillApp("Something went wrong")
        }

        private fun killForNoNetwork(listener: Listener) {
            listener.onKillApp("No network connectivity")
        }

        // if DRM error, this is the callback.
        private fun killForRestartRequired(listener: Listener) {
            listener.onKillApp("DRM error")
        }

        private fun goToStoreAndRetry(listener: Listener) {
            listener.onGoPlayStoreAndRetry()
        }

        // Current paddings and margins of the layout, used when applying insets.
        private fun layoutSpacing(layout: ConstraintLayout): BaseBounds {
            // This throws if the layout has no layout params. Params that are not
            // MarginLayoutParams give zero for all four margins.
            val params = layout.layoutParams!!
            val margins = params as? ViewGroup.MarginLayoutParams
            return BaseBounds(
                layout.paddingTop,
                layout.paddingBottom,
                layout.paddingLeft,
                layout.paddingRight,
                margins?.topMargin ?: 0,
                margins?.bottomMargin ?: 0,
                margins?.leftMargin ?: 0,
                margins?.rightMargin ?: 0,
            )
        }

        /**
         * The fallback preset. onViewCreated copies it to set showStatusMessage per status.
         */
        private fun createLoginFailureProps() = Props(
            titleResId = R.string.error_login_failure_unknown_title,
            messageResId = R.string.error_login_failure_unknown_message,
            primaryAction = Props.Action(R.string.label_ok, ::killForSomethingWrong),
            errorType = ErrorType.config,
        )

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still build a single
         * instance.
         */
        private val loginFailureLazy = lazy { createLoginFailureProps() }
        private fun loginFailureProps() = loginFailureLazy.value

        /**
         * Same texts as the finish preset, but OK kills the app with "No network connectivity"
         * instead of calling onFinish.
         */
        private fun createNoNetworkKillProps() = Props(
            titleResId = R.string.error_no_network_title,
            messageResId = R.string.error_no_network_message,
            primaryAction = Props.Action(R.string.label_ok, ::killForNoNetwork),
            errorType = ErrorType.network,
        )

        private val noNetworkKillLazy: Lazy<Props> = lazy(::createNoNetworkKillProps)
        private fun noNetworkKillProps() = noNetworkKillLazy.value

        private fun createNoNetworkFinishProps() = Props(
            titleResId = R.string.error_no_network_title,
            messageResId = R.string.error_no_network_message,
            primaryAction = Props.Action(R.string.label_ok, ::finish),
            errorType = ErrorType.network,
        )

        private val noNetworkFinishLazy: Lazy<Props> = lazy(::createNoNetworkFinishProps)
        private fun noNetworkFinishProps() = noNetworkFinishLazy.value

        /**
         * Used when the app needs an update. The button calls onGoPlayStoreAndRetry.
         */
        private fun createGameUpdateProps() = Props(
            titleResId = R.string.error_game_update_title,
            messageResId = R.string.error_game_update_message,

            primaryAction = Props.Action(R.string.error_game_update_cta, ::goToStoreAndRetry),
            errorType = ErrorType.appStore,
        )

        private val gameUpdateLazy = lazy { createGameUpdateProps() }
        private fun gameUpdateProps() = gameUpdateLazy.value

        /**
         * The only preset whose button calls onFindMoreNetflixGames, with the reason "Game
         * sunset".
         */
        private fun createGameSunsetProps() = Props(
            titleResId = R.string.error_game_no_longer_available,
            messageResId = R.string.error_game_no_longer_available_description,
            primaryAction = Props.Action(
                R.string.error_cta_find_more_games_on_netflix,
                ::findMoreGames,
            ),
            errorType = ErrorType.config,
        )

        private val gameSunsetLazy = lazy { createGameSunsetProps() }
        private fun gameSunsetProps() = gameSunsetLazy.value

        /**
         * This preset and the device restart preset share killForRestartRequired and
         * ErrorType.drm, and differ only in title and message.
         */
        private fun createDrmRestartProps() = Props(
            titleResId = R.string.error_game_restart_recommended_title,
            messageResId = R.string.error_game_restart_recommended_message,
            primaryAction = Props.Action(R.string.label_ok, ::killForRestartRequired),
            errorType = ErrorType.drm,
        )

        private val drmRestartLazy = lazy { createDrmRestartProps() }
        private fun drmRestartProps() = drmRestartLazy.value

        private fun createDeviceRestartProps() = Props(
            titleResId = R.string.error_device_restart_recommended_title,
            messageResId = R.string.error_device_restart_recommended_message,
            primaryAction = Props.Action(R.string.label_ok, ::killForRestartRequired),
            errorType = ErrorType.drm,
        )

        private val deviceRestartLazy = lazy { createDeviceRestartProps() }
        private fun deviceRestartProps() = deviceRestartLazy.value

        /**
         * The only preset with a secondary button. Try again calls onRetry and Log out calls
         * onLogout, for both token limit codes.
         */
        private fun createTokensExceededProps() = Props(
            titleResId = R.string.error_tokens_exceeded_title,
            messageResId = R.string.error_tokens_exceeded_message,
            primaryAction = Props.Action(R.string.error_try_again, ::retry),
            secondaryAction = Props.Action(R.string.error_log_out, ::logOut),
            errorType = ErrorType.identity,
        )

        private val tokensExceededLazy = lazy { createTokensExceededProps() }
        private fun tokensExceededProps() = tokensExceededLazy.value

        /**
         * Chosen for NGP_ACCESS_DENIED_UNKNOWN_ACTION. OK kills the app with "Initialization
         * error".
         */
        private fun createSdkInitFailedProps() = Props(
            titleResId = R.string.sdk_init_failed_title,
            messageResId = R.string.sdk_init_failed_message,
            primaryAction = Props.Action(R.string.label_ok, ::killForInitError),
            errorType = ErrorType.config,
        )

        private val sdkInitFailedLazy = lazy { createSdkInitFailedProps() }
        private fun sdkInitFailedProps() = sdkInitFailedLazy.value

        const val TAG = "SdkErrorFragment"

        /**
         * Writes the status into the arguments so that it can be rebuilt after the fragment is
         * recreated, and onViewCreated's requireArguments succeeds.
         */
        fun newInstance(status: Status) =
            SdkErrorFragment().apply {
                arguments = ErrorStatusArguments.write(status)
            }
    }
}
