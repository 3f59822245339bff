/*
 * Runs the screen where a user creates or edits a public game handle. onCreateView binds the
 * layout, gets an activity-scoped IdentityViewModel and observes its LiveData. Profile,
 * suggested-handle, suggest-button and tooltip updates drive the UI, and uiEvents delivers
 * availability and save results. Every text edit goes through checkHandleAvailability, which
 * rejects empty, too-short, too-long, badly formed or unchanged handles locally and otherwise asks
 * the view model, showing a spinner only after a one-second delay. Save calls viewModel.setHandle,
 * and onSetHandleResult either finishes the activity with RESULT_OK or shows an error dialog and
 * logs the failure.
 */
package com.netflix.mediaclient.ui.identity

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.netflix.android.widgetry.utils.compose.ComposeViewOverlayManager
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.event.discrete.Selected
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.cl.ClErrorLogger
import com.netflix.games.cl.DefaultClLogger
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.ui.identity.interstitial.InterstitialDialogFragment
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltip
import com.netflix.mediaclient.ui.widget.tooltip.showTooltip
import com.netflix.mediaclient.util.BaseBounds
import com.netflix.mediaclient.util.ConnectivityUtils
import com.netflix.mediaclient.util.applyWindowInsets
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.IdentityFragmentBinding
import com.netflix.nfgsdk.internal.playeridentity.getMetric
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import com.netflix.nfgsdk.internal.qoe.api.navigation.NavigationLevelTracker
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class IdentityFragment : NetflixFragment() {

    private lateinit var binding: IdentityFragmentBinding
    /**
     * Latest profile from the view model. It stays null until the profile LiveData first emits, so
     * every read goes through safe calls.
     */
    private var userProfile: UserProfile? = null
    private lateinit var viewModel: IdentityViewModel
    private lateinit var composeOverlayManager: ComposeViewOverlayManager
    /**
     * Set to true only by the delayed progress coroutine, meaning a server check has been pending
     * for at least checkProgressDelay. onNetworkChange then reruns the check. Every result or new
     * validation clears it.
     */
    private var recheckOnNetworkChange = false
    /**
     * True when the loaded profile has no fullHandle. It chooses the analytics view in
     * onLearnMoreClicked and is passed to setHandle and suggestHandle.
     */
    private var isCreatingHandle = false
    /**
     * Delayed job that reveals the check spinner. It is cancelled when a result arrives or a new
     * check starts, so a fast response never shows the spinner.
     */
    private var availabilityProgressJob: Job? = null
    /**
     * False when the fragment is recreated from saved state. onProfileLoaded then keeps the
     * restored input instead of overwriting it with the profile handle.
     */
    private var firstLaunch = true

    /**
     * Time a server availability check may run before the progress indicator appears.
     */
    private val checkProgressDelay = 1.seconds

    private val clMetrics = DefaultClLogger()
    /**
     * Reports UI-side failures (tooltip, network and save errors) through the shared CL logger.
     */
    private val errorLogger = ClErrorLogger(clMetrics)

    companion object {

        const val TAG = "nf_IdentityFragment"

        fun newInstance(): IdentityFragment {
            return IdentityFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = IdentityFragmentBinding.inflate(inflater, container, false)

        // Keyed to the activity, so the same IdentityViewModel instance and its state outlive this
        // fragment's view.
        viewModel = ViewModelProvider(requireActivity(), IdentityViewModelFactory()).get(IdentityViewModel::class.java)
        composeOverlayManager = ComposeViewOverlayManager(requireActivity() as ComponentActivity)
        // A null bundle means a fresh start; any saved state means the input text is restored
        // rather than taken from the profile.
        firstLaunch = savedInstanceState == null

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed even
        // if the fragment instance lives on.
        viewModel.uiEvents.observe(viewLifecycleOwner) { onUiEvent(it) }

        viewModel.profile.observe(viewLifecycleOwner, Observer { onProfileLoaded(it) })
        viewModel.fetchProfilesList()

        viewModel.suggestedHandle.observe(viewLifecycleOwner, Observer { onSuggestedHandle(it) })
        viewModel.showSuggestHandleTooltip.observe(viewLifecycleOwner, Observer { showSuggestHandleTooltip(it) })
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.saveButton.setOnClickListener { onSaveClicked() }

        // The layout's counter limit follows the same maxLength that checkHandleAvailability
        // enforces.
        binding.inputLayout.counterMaxLength = viewModel.maxLength

        val avatarSuggestion = binding.suggestButton
        viewModel.suggestHandleState.observe(viewLifecycleOwner, Observer { updateSuggestButton(avatarSuggestion, it) })
        // A manual tap on the suggest button asks for a suggestion with the current create-or-edit
        // mode.
        avatarSuggestion.setOnClickListener { viewModel.suggestHandle(true, isCreatingHandle) }

        val rootView = binding.getRoot()
        applyWindowInsets(rootView, true, true, true, true, false, false, false) {
            captureInitialState(rootView)
        }

        return binding.getRoot()
    }

    /**
     * Reruns the check on the current input only while a check is pending long enough to have
     * shown the spinner. Otherwise a network change is ignored.
     */
    fun onNetworkChange() {
        if (recheckOnNetworkChange) {
            checkHandleAvailability(binding.handleInput.text.toString())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Pushes the current input into the view model before state is saved, because firstLaunch
        // stops the profile observer from refilling the field on recreation.
        viewModel.updateEditTextFieldForStateRestore(binding.handleInput.text.toString())
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? NavigationLevelTracker)?.endRenderNavigationLevelSession(RenderCompletionReason.Success)
    }

    private fun onUiEvent(event: IdentityViewModel.Event) {
        when (event) {
            is IdentityViewModel.Event.HandleAvailabilityResult -> {
                // A result has arrived, so the pending spinner job is cancelled and a network
                // change will not trigger a recheck.
                availabilityProgressJob?.cancel()
                recheckOnNetworkChange = false
                val status = event.status
                // A null status is ignored and the input keeps its current state.
                if (status != null) {
                    when (status.status) {
                        getMetric.Ok -> showHandleAvailable()
                        // Network and server failures map to HIDE_ERROR: no visible message, and
                        // the save button stays enabled.
                        getMetric.NetworkError,
                        getMetric.ServerInternalError,
                        getMetric.ServerUnavailableError -> showHandleError(status, IdentityViewModel.HandleCheckError.HIDE_ERROR)
                        // Unknown, moderation and unavailable statuses all show as "not available"
                        // unless the server alert supplies its own text.
                        getMetric.Unknown -> showHandleError(status, IdentityViewModel.HandleCheckError.NOT_AVAILABLE)
                        getMetric.ModerationError -> showHandleError(status, IdentityViewModel.HandleCheckError.NOT_AVAILABLE)
                        getMetric.UnavailableError -> showHandleError(status, IdentityViewModel.HandleCheckError.NOT_AVAILABLE)
                        getMetric.ValidationError -> showHandleError(status, IdentityViewModel.HandleCheckError.INVALID_CHAR)
                    }
                }
            }
            is IdentityViewModel.Event.SetHandleResult -> onSetHandleResult(event.status)
            else -> Unit
        }
    }

    /**
     * Applies a loaded profile. The field is seeded only on a fresh launch, labels are chosen by
     * whether a handle already exists, and the input and learn-more listeners are attached.
     */
    private fun onProfileLoaded(profile: UserProfile?) {
        userProfile = profile
        if (profile != null) {
            // Empty or missing fullHandle means create mode, for example null gives
            // isCreatingHandle true.
            isCreatingHandle = profile.fullHandle.isNullOrEmpty()
            if (firstLaunch) {
                // On the first emission the TextWatcher is added only further down, so seeding the
                // field here does not start an availability check.
                binding.handleInput.setText(profile.fullHandle)
                updateInputPadding(profile.fullHandle.isNullOrEmpty(), false)
                if (!profile.fullHandle.isNullOrEmpty()) {
                    // An existing handle only enables the suggest button. A new user gets a
                    // suggestion requested at once.
                    viewModel.enableSuggestHandle()
                } else {
                    viewModel.suggestHandle(false, true)
                }
            }
            binding.saveButton.text = if (!profile.fullHandle.isNullOrEmpty()) {
                getText(R.string.manage_handle_save_button)
            } else {
                getText(R.string.handle_creation_button_text)
            }
            val title = if (!profile.fullHandle.isNullOrEmpty()) {
                getText(R.string.manage_game_handle_title)
            } else {
                getText(R.string.create_game_handle_title)
            }
            binding.title.contentDescription = title
            binding.title.text = title
        }

        // Reads through userProfile so a null profile still gets the creation description,
        // formatted with an empty profile name.
        val descriptionRes = if (!userProfile?.fullHandle.isNullOrEmpty()) {
            R.string.handle_management_description_text
        } else {
            R.string.handle_creation_description_text
        }
        val profileName = userProfile?.profileName ?: ""
        // The description string is parsed as HTML after the profile name is substituted.
        binding.description.text = Html.fromHtml(getString(descriptionRes, profileName), Html.FROM_HTML_MODE_LEGACY)

        binding.handleInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Each edit, including programmatic setText calls from suggestions, runs the full
                // validation and availability flow.
                checkHandleAvailability(s.toString())
            }
        })
        binding.handleInput.setOnFocusChangeListener { _, hasFocus -> onInputFocusChanged(hasFocus) }

        val avatarUrl = userProfile?.avatarUrl
        val learnMoreProfileName = userProfile?.profileName
        // The avatar URL and profile name are captured now, so the dialog shows this profile even
        // if a later one loads.
        binding.learnMore.setOnClickListener { onLearnMoreClicked(avatarUrl, learnMoreProfileName) }
    }

    private fun onLearnMoreClicked(avatarUrl: String?, profileName: String?) {
        // Logs a learn-more selection under the create or edit view, chosen by isCreatingHandle,
        // before opening the dialog.
        val event: DiscreteEvent = Selected(
            AppView.learnMoreButton,
            if (isCreatingHandle) AppView.createPublicHandle else AppView.editPublicHandle,
            CommandValue.LearnMoreCommand,
            null
        )
        Logger.INSTANCE.logEvent(event)
        // The dialog is shown only while the fragment is attached to an activity.
        activity?.let {
            InterstitialDialogFragment.newInstance(avatarUrl, profileName)
                .show(it.supportFragmentManager, "nf_InterstitialDialogFragment_TAG")
        }
    }

    private fun onInputFocusChanged(hasFocus: Boolean) {
        val text = binding.handleInput.text
        // Padding expands only when the field is empty and unfocused, the same rule used on
        // profile load and suggestion.
        updateInputPadding(text != null && text.isEmpty(), hasFocus)
    }

    private fun onSuggestedHandle(handle: String?) {
        val suggestion = handle!!
        // An empty suggestion leaves the current input untouched. A non-empty one replaces it and,
        // through the TextWatcher, is validated like typed text.
        if (suggestion.isNotEmpty()) {
            binding.handleInput.setText(suggestion)
            updateInputPadding(suggestion.isEmpty(), binding.handleInput.hasFocus())
        }
    }

    /**
     * Maps suggest state to the button. DISABLED stays visible but inert, while NOT_AVAILABLE and
     * null hide it.
     */
    private fun updateSuggestButton(button: AppCompatImageButton, state: IdentityViewModel.SuggestHandleState?) {
        when (state) {
            IdentityViewModel.SuggestHandleState.ENABLED -> {
                button.isEnabled = true
                button.visibility = View.VISIBLE
            }
            IdentityViewModel.SuggestHandleState.DISABLED -> {
                button.isEnabled = false
                button.visibility = View.VISIBLE
            }
            IdentityViewModel.SuggestHandleState.NOT_AVAILABLE -> {
                button.isEnabled = false
                button.visibility = View.GONE
            }
            else -> {
                button.isEnabled = false
                button.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the suggest tooltip only for an explicit true. Exceptions while showing it are logged
     * as identity errors, not rethrown.
     */
    private fun showSuggestHandleTooltip(show: Boolean?) {
        if (show == true) {
            try {
                val anchor: View = binding.suggestButton
                // An anchor that is not laid out has no position yet, so the tooltip waits for the
                // next global layout pass.
                if (anchor.isLaidOut) {
                    showTooltip(anchor)
                } else {
                    // Wait for the first layout so the tooltip can be positioned
                    anchor.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener removes itself first, so the tooltip is shown once and
                            // not on every later layout.
                            anchor.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            showTooltip(anchor)
                        }
                    })
                }
            } catch (e: Exception) {
                errorLogger.logError(
                    ErrorType.identity,
                    "error_show_suggest_handle_tooltip " + e.message,
                    com.netflix.mediaclient.android.app.CommonStatus.INTERNAL_ERROR,
                    false
                )
            }
        }
    }

    private fun showTooltip(view: View) {
        // Shows a light, top-positioned tooltip with no tip arrow. Dismissing it tells the view
        // model it was shown.
        composeOverlayManager.showTooltip(
            anchorView = view,
            styleOverride = HawkinsTooltip.Style(
                theme = Theme.Light,
                cornerRadius = 4.dp,
                tipMargin = 0.dp,
                tipWidth = 0.dp,
                tipHeight = 0.dp,
                position = HawkinsTooltip.Position.Top
            ),
            onDismissCallback = { viewModel.suggestHandleTooltipShown() },
            content = { HawkinsText(stringResource(R.string.suggest_handle_tooltip), theme = Theme.Light) }
        )
    }

    /**
     * Records the view's current padding and margins as BaseBounds. Margins are 0 when the layout
     * params carry none.
     */
    private fun captureInitialState(view: NestedScrollView): BaseBounds {
        val layoutParams = view.layoutParams!!
        val marginParams = layoutParams as? ViewGroup.MarginLayoutParams
        return BaseBounds(
            view.paddingTop,
            view.paddingBottom,
            view.paddingLeft,
            view.paddingRight,
            marginParams?.topMargin ?: 0,
            marginParams?.bottomMargin ?: 0,
            marginParams?.leftMargin ?: 0,
            marginParams?.rightMargin ?: 0
        )
    }

    /**
     * Marks the handle as usable: success helper text, available styling, spinner hidden and save
     * enabled.
     */
    private fun showHandleAvailable() {
        setHelperText(getString(R.string.handle_available_text), false)
        binding.inputBackground.setBackgroundResource(R.drawable.handle_input_available_background)
        binding.helperText.setTextColor(resources.getColor(R.color.handle_input_text_border_available, null))
        binding.checkProgress?.visibility = View.GONE
        binding.saveButton.isEnabled = true
    }

    /**
     * Returns the input to neutral styling with no message. Save stays disabled until a check
     * succeeds.
     */
    private fun resetHandleState() {
        setHelperText("", false)
        binding.helperText.setTextColor(resources.getColor(R.color.primary_text_color, null))
        binding.inputBackground.setBackgroundResource(R.drawable.handle_input_text_background)
        binding.checkProgress?.visibility = View.GONE
        binding.saveButton.isEnabled = false
    }

    /**
     * Shows a failed check. A server-supplied alert message wins, and otherwise the text comes
     * from the error kind, with HIDE_ERROR giving an empty message.
     */
    private fun showHandleError(result: CheckHandleAvailabilityRequest.Result?, error: IdentityViewModel.HandleCheckError) {
        val errorMessage: String = result?.alert?.message?.localizedStringFields?.value
            ?: when (error) {
                IdentityViewModel.HandleCheckError.TOO_SHORT_COUNT -> {
                    // The message includes the limit, for example minLength 3 gives the
                    // short-handle text with 3.
                    getString(R.string.handle_error_dialog_message_short, viewModel.minLength)
                }
                IdentityViewModel.HandleCheckError.INVALID_CHAR -> {
                    getString(R.string.handle_error_invalid_character)
                }
                IdentityViewModel.HandleCheckError.MAX_COUNT_EXCEEDED -> {
                    getString(R.string.handle_error_dialog_message_long, viewModel.maxLength)
                }
                IdentityViewModel.HandleCheckError.HIDE_ERROR -> {
                    ""
                }
                else -> {
                    getString(R.string.handle_error_not_available)
                }
            }

        setHelperText(errorMessage, true)
        // Only visible errors get error styling and block saving.
        if  (error != IdentityViewModel.HandleCheckError.HIDE_ERROR) {
            binding.inputBackground.setBackgroundResource(R.drawable.handle_input_error_background)
            binding.helperText.setTextColor(resources.getColor(R.color.handle_input_text_border_error, null))
            binding.saveButton.isEnabled = false
        } else {
            // Errors that are not shown to the user leave the button enabled
            binding.saveButton.isEnabled = true
        }
        binding.checkProgress?.visibility = View.GONE
    }

    /**
     * Validates the input in a fixed order: empty, too short, too long, pattern mismatch, equal to
     * the current handle, and only then a server request. The first match decides the result.
     */
    private fun checkHandleAvailability(handle: String) {
        // The counter updates on every call, even for input that fails validation.
        binding.characterCounter.text = getString(R.string.handle_character_counter, handle.length.toString())
        // Pending suggestion and earlier availability work are cancelled before the new input is
        // judged.
        viewModel.cancelSuggestHandleJob();
        viewModel.cancelHandleAvailabilityCheck()
        when {
            handle.isEmpty() -> {
                viewModel.cancelHandleAvailabilityCheck()
                resetHandleState()
            }
            // Too-short input is reported as a ValidationError with the regex-validation code
            // inside a CL session. For example, "ab" with minLength 3 lands here.
            handle.isNotEmpty() && handle.length < viewModel.minLength -> {
                viewModel.startValidateInputCLSession()
                val errorStatus = getMetric.ValidationError
                val errorAlertFields = viewModel.createAlertFieldsWithErrorCodeForCL(StatusCode.PUBLIC_HANDLE_REGEX_VALIDATION_ERROR.value.toString())
                val errorResult = CheckHandleAvailabilityRequest.Result(errorStatus, errorAlertFields)
                showHandleError(errorResult, IdentityViewModel.HandleCheckError.TOO_SHORT_COUNT)
                viewModel.endValidateInputCLSession(errorResult)
                recheckOnNetworkChange = false
            }
            // Any length above maxLength falls here, for example 17 or more characters when
            // maxLength is 16.
            handle.length in (viewModel.maxLength + 1) .. Int.MAX_VALUE -> {
                val errorReason = IdentityViewModel.HandleCheckError.MAX_COUNT_EXCEEDED
                val errorStatus = getMetric.ValidationError
                val errorAlertFields = viewModel.createAlertFieldsWithErrorCodeForCL(StatusCode.PUBLIC_HANDLE_REGEX_VALIDATION_ERROR.value.toString())
                val errorResult = CheckHandleAvailabilityRequest.Result(errorStatus, errorAlertFields)
                viewModel.startValidateInputCLSession()
                showHandleError(errorResult, errorReason)
                viewModel.endValidateInputCLSession(errorResult)
            }
            // Input within the length limits that fails the view model's pattern gets the
            // invalid-character message.
            !viewModel.regex.matches(handle) -> {
                val errorReason = IdentityViewModel.HandleCheckError.INVALID_CHAR
                val errorStatus = getMetric.ValidationError
                val errorAlertFields = viewModel.createAlertFieldsWithErrorCodeForCL(StatusCode.PUBLIC_HANDLE_REGEX_VALIDATION_ERROR.value.toString())
                val errorResult = CheckHandleAvailabilityRequest.Result(errorStatus, errorAlertFields)
                viewModel.startValidateInputCLSession()
                showHandleError(errorResult, errorReason)
                viewModel.endValidateInputCLSession(errorResult)
            }
            // Matches ignoring case, so with current handle "Neo", typing "neo" is shown as
            // available without a request.
            userProfile?.fullHandle?.equals(handle, true) == true -> {
                showHandleAvailable()
            }
            else -> {
                availabilityProgressJob?.cancel()
                // Clears earlier styling and disables save while the server check is pending.
                resetHandleState()
                // Tied to the view lifecycle, so the delayed spinner cannot fire after the view is
                // destroyed.
                availabilityProgressJob = viewLifecycleOwner.lifecycleScope.launch {
                    // Show progress only when the check takes noticeably long
                    delay(checkProgressDelay)
                    binding.checkProgress?.visibility = View.VISIBLE
                    recheckOnNetworkChange = true
                }
                // The server result comes back through uiEvents as HandleAvailabilityResult and is
                // handled in onUiEvent.
                viewModel.checkHandleAvailability(handle)
            }
        }

        // Runs after every branch, so the flag becomes true only later inside the delayed
        // coroutine.
        recheckOnNetworkChange = false
    }

    /**
     * Starts a save when connected and switches the button to its busy look. Offline, it goes
     * straight to the network-error handling.
     */
    private fun onSaveClicked() {
        if (ConnectivityUtils.isConnected(requireActivity())) {
            viewModel.setHandle(binding.handleInput.text.toString(), isCreatingHandle)
            binding.saveButton.isEnabled = false
            binding.saveProgress.visibility = View.VISIBLE
            // A zero text scale hides the label behind the progress indicator; onSetHandleResult
            // restores it to 1.
            binding.saveButton.textScaleX = 0.0F
            return
        }
        // Without a connection the save is reported as a network error
        onSetHandleResult(SetHandleRequest.Result(getMetric.NetworkError, null, null))
    }

    /**
     * Writes the message to the separate helper view and to exactly one of the layout's helper or
     * error slots, clearing the other.
     */
    private fun setHelperText(message: String, error: Boolean) {
        binding.helperText.text = message
        if(error) {
            binding.inputLayout.helperText = null
            binding.inputLayout.error = message
        } else {
            binding.inputLayout.helperText = message
            binding.inputLayout.error = null
        }
    }

    private fun updateInputPadding(shouldExpand: Boolean, isFocused: Boolean) {
        // Empty and unfocused input gets less top padding and more bottom padding (2dp/8dp).
        // Otherwise the values are swapped.
        if (shouldExpand && !isFocused) {
            binding.inputLayout.setPadding(
                dpToPx(16.0F), dpToPx(2.0F), dpToPx(16.0F), dpToPx(8.0F))
        } else {
            binding.inputLayout.setPadding(
                dpToPx(16.0F), dpToPx(8.0F), dpToPx(16.0F), dpToPx(2.0F))

        }
    }

    /**
     * Uses the system display metrics and truncates, for example 16dp at density 2.0 gives 32px.
     */
    private fun dpToPx(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics).toInt()

    private fun onSetHandleResult(result: SetHandleRequest.Result?) {
        // The busy state is undone before the null check, so even a null result re-enables the
        // button.
        binding.saveButton.isEnabled = true
        binding.saveProgress.visibility = View.GONE
        binding.saveButton.textScaleX = 1.0F
        if (result == null) return
        when (result.status) {
            getMetric.Ok -> {
                val data = Intent();
                // Success returns RESULT_OK with an empty Intent and closes the activity.
                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()
            }

            getMetric.NetworkError -> {
                val errorTitle = getString(R.string.error_no_network_title)
                val errorMessage = getString(R.string.error_no_network_message)
                showErrorDialog(errorTitle, errorMessage)
                errorLogger.logError(
                    ErrorType.network,
                    "error_set_handle_no_network",
                    com.netflix.mediaclient.android.app.CommonStatus.NetworkError,
                    true
                )
            }

            // Both server failure statuses share the unknown-failure dialog and are logged as
            // SERVER_ERROR.
            getMetric.ServerInternalError,
            getMetric.ServerUnavailableError -> {
                val errorTitle = getString(R.string.error_login_failure_unknown_title)
                val errorMessage =
                    getString(R.string.error_login_failure_unknown_message)
                showErrorDialog(errorTitle, errorMessage)
                errorLogger.logError(
                    ErrorType.network,
                    "error_set_handle_server_unavailable",
                    com.netflix.mediaclient.android.app.CommonStatus.SERVER_ERROR,
                    true
                )
            }

            else -> {
                // Other statuses use the server's dialog title, message and button label when
                // present, with local strings as fallbacks.
                val error = result.error
                if (activity is NetflixActivity) {
                    var title = error?.title?.localizedStringFields?.value
                    if (title == null) title = getString(R.string.handle_error_dialog_title)

                    var message = error?.message?.localizedStringFields?.value
                    if (message == null) message =
                        getString(R.string.handle_error_dialog_message_generic)

                    val errorCode = error?.errorCode?.toInt()
                    // Only the three handle status codes are recognised. Any other or missing code
                    // adds no error-code line to the message.
                    val statusCode = when (errorCode) {
                        StatusCode.PUBLIC_HANDLE_REGEX_VALIDATION_ERROR.value -> StatusCode.PUBLIC_HANDLE_REGEX_VALIDATION_ERROR
                        StatusCode.PUBLIC_HANDLE_MODERATION_ERROR.value -> StatusCode.PUBLIC_HANDLE_MODERATION_ERROR
                        StatusCode.PUBLIC_HANDLE_UNAVAILABLE_ERROR.value -> StatusCode.PUBLIC_HANDLE_UNAVAILABLE_ERROR
                        else -> null
                    }
                    statusCode?.let {
                        message += "\n" +
                                getString(R.string.error_code,
                                    it.value
                                )
                    }

                    var okText = error?.dismissAction?.label?.localizedStringFields?.value
                    if (okText == null) okText = getString(R.string.label_ok)

                    (activity as NetflixActivity).displayServiceAgentDialog(
                        title,
                        message,
                        okText,
                        {},
                        true
                    )
                }
                // The failure is logged whether or not a dialog was shown, using "UNKNOWN" status
                // text when the server gave no code.
                val errorCode = error?.errorCode ?: StatusCode.UNKNOWN.value.toString()
                errorLogger.logError(
                    ErrorType.network,
                    "error_set_handle_server_other",
                    errorCode
                )
            }
        }
    }

    /**
     * Shows a service-agent dialog, substituting the generic handle-error title when none is
     * given.
     */
    private fun showErrorDialog(title: String?, message: String) {
        (activity as NetflixActivity).displayServiceAgentDialog(
            title ?: getString(R.string.handle_error_dialog_title),
            message,
            {},
            true
        )
    }
}
