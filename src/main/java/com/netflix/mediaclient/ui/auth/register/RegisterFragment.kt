/*
 * Shows a registration dialog with email and password fields plus server-configured consent
 * checkboxes, and passes the entered values to a shared auth view model. onCreateView inflates the
 * binding, gets the activity-scoped SdkAuthViewModel and subscribes to its error events and
 * current country code. onViewCreated then observes the registration config, and applyConfig wires
 * the views, labels and consent rows from each config it receives. Form state (the two inputs and
 * checkedValues keyed by consent key) drives updateRegisterEnabled. submit validates locally,
 * switches to the loading layout and calls register with the flow key from the stored config;
 * failures come back as ShowError events and appear inline under the matching field.
 */
package com.netflix.mediaclient.ui.auth.register

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.apollographql.apollo.api.Optional
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.event.session.action.Navigate
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus as StatusConstants
import com.netflix.mediaclient.keyboard.KeyboardUtils
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.PlayerGateLocation
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.auth.RegisterBackPressFlow
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.mediaclient.ui.auth.login.phone.CountryFlagPicker
import com.netflix.mediaclient.ui.auth.login.phone.CountrySelectorTakeoverDialogFragment
import com.netflix.mediaclient.ui.auth.login.phone.PhoneCode
import com.netflix.mediaclient.ui.auth.parentalgate.PlayerGateDialog
import com.netflix.mediaclient.ui.widget.NetflixDialogFragment
import com.netflix.mediaclient.ui.widget.NetflixTextButton
import com.netflix.mediaclient.util.TextConstants
import com.netflix.mediaclient.util.ViewUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.RegisterCheckboxItemBinding
import com.netflix.nfgsdk.databinding.RegisterLayoutBinding
import com.netflix.nfgsdk.internal.graphql.data.NgpRegistrationConfigurationMutation
import com.netflix.nfgsdk.internal.graphql.data.fragment.ModeFields
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupConsentInput
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupRegistrationInputFields
import com.netflix.nfgsdk.internal.qoe.api.QoeManager
import kotlinx.coroutines.launch

/**
 * Most view fields below stay null until applyConfig runs, so their ?. calls before then do
 * nothing; bindingHolder itself is set in onCreateView.
 */
class RegisterFragment : NetflixDialogFragment() {
    private lateinit var viewModel: SdkAuthViewModel
    private var paused = false
    private var showingPassword = false
    private var titleVisible = false
    private var subtitleVisible = false
    /**
     * Last config passed to applyConfig; submit reads the flow key from it, so while this is null
     * submit puts the form back instead of registering.
     */
    private var configData: NgpRegistrationConfigurationMutation.Data? = null
    /**
     * Holds only the consents marked required, and updateRegisterEnabled checks each one against
     * checkedValues. With an empty list, all() returns true, so consents never block the button.
     */
    private var enabledCountries: List<ModeFields.Consent> = emptyList()
    /**
     * Current state of every consent checkbox, keyed by consent key; seeded with each consent's
     * pre-checked value and sent in full with the register call.
     */
    private val checkedValues: MutableMap<String, Boolean> = mutableMapOf()
    /**
     * Handed to handleRegisterBack on both back paths; replaced from the arguments in
     * onCreateView.
     */
    private var backPressFlow: RegisterBackPressFlow = RegisterBackPressFlow.BACK_TO_LOGIN
    private var countryId: String? = null
    private var enteredEmail: String? = null
    private var formattedCountryCode: String? = null

    /**
     * True while the loading layout is shown; the back callback reads it.
     */
    private var loading = false

    /**
     * Cleared in onDestroyView; the !! reads of it elsewhere assume the view still exists.
     */
    private var bindingHolder: RegisterLayoutBinding? = null
    private var emailInput: EditText? = null
    private var passwordInput: EditText? = null
    private var emailContainer: View? = null
    private var passwordContainer: View? = null
    private var contentView: View? = null
    private var loadingContainer: View? = null
    private var loadingView: ProgressBar? = null
    private var loadingText: TextView? = null
    private var showPasswordButton: NetflixTextButton? = null
    private var passwordErrorView: TextView? = null
    private var emailErrorView: TextView? = null
    private var countryFlagPicker: CountryFlagPicker? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val prepopulatedEmail = arguments?.getString(ARG_KEY_PREPOPULATE_EMAIL)
        // arguments!! requires the fragment to have been built with arguments, as newInstance
        // does; a missing flow key falls back to BACK_TO_LOGIN in getBackPressFlow.
        backPressFlow = getBackPressFlow(arguments!!)

        // The cast assumes the host is a NetflixActivity. The registration navigation started here
        // is ended in onDestroyView and also at the end of submit.
        QoeManager.getInstance()?.navigationTracker?.startNavigation(
            activity as NetflixActivity,
            AppView.registration
        )
        endNavigateSession()

        bindingHolder = RegisterLayoutBinding.bind(inflater.inflate(R.layout.register_layout, container, false))

        // With an email passed in, the field is filled and focus moves to the password, so the
        // user continues there.
        if (!prepopulatedEmail.isNullOrBlank()) {
            bindingHolder?.content?.emailInput?.setTextKeepState(prepopulatedEmail)
            bindingHolder?.content?.passwordInput?.requestFocus()
        }

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // FEATURE_NO_TITLE removes the dialog's title bar.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Scoped to the activity, so this dialog shares one instance, with its config, country and
        // event streams, with other screens of that activity.
        viewModel =
            ViewModelProvider(
                requireActivity(),
                SdkAuthViewModelFactory(requireActivity())
            )[SdkAuthViewModel::class.java]

        // repeatOnLifecycle collects only while the fragment is at least STARTED and restarts
        // collection each time it gets back there; events other than ShowError are ignored.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getNavigateTo().collect { event ->
                    if (event is SdkAuthViewModel.Event.ShowError) {
                        handleInlineErrors(event)
                    }
                }
            }
        }

        // Observed with the fragment as owner, not the view owner; updateCountry returns early on
        // a null code.
        viewModel.getCurrentCountryCode()
            .observe(this) { phoneCode ->
                updateCountry(phoneCode)
            }

        return bindingHolder!!.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // applyConfig runs on each emission; with the view-lifecycle owner, observation stops when
        // the view is destroyed.
        viewModel.getRegistrationConfig().observe(viewLifecycleOwner) { data ->
            applyConfig(data)
        }

        (requireDialog() as ComponentDialog).onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Does what the back button does, except that it starts no Navigate session.
                override fun handleOnBackPressed() {
                    Log.d(TAG, " BackPressedCallback ")
                    // Back is ignored while registration is in progress
                    if (!loading) {
                        viewModel.handleRegisterBack(backPressFlow)
                        dismiss()
                    }
                }
            })

        // setLoading(false) applies the same sizing again after a loading phase.
        setWidthPercent(this, 90, 740)
    }

    override fun onResume() {
        super.onResume()
        paused = false

        // On the first resume this may still be null, because emailInput is only assigned in
        // applyConfig.
        emailInput?.requestFocus()

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Re-evaluated on every resume. Before applyConfig runs, both inputs are null, so the
        // button starts disabled.
        updateRegisterEnabled()
    }

    override fun onPause() {
        super.onPause()
        paused = true
        Log.d(TAG, "Login is paused${true}")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        bindingHolder = null

        QoeManager.getInstance()?.navigationTracker?.endNavigation(
            activity as NetflixActivity,
            AppView.registration
        )
    }

    /**
     * Puts the form back: hides the progress text and leaves the loading state. submit calls it
     * when the config has no flow key.
     */
    fun reset() {
        loadingText?.visibility = View.GONE
        setLoading(false)
    }

    /**
     * Stores the selected id, then looks up the country in the view model's list by code, ignoring
     * case, to build formattedCountryCode. A missing name or prefix becomes an empty string. If
     * the list is null, formattedCountryCode becomes null. The flag picker gets the raw id either
     * way.
     */
    private fun updateCountry(phoneCode: PhoneCode?) {
        if (phoneCode == null) return

        val id = phoneCode.id
        countryId = id

        val country = viewModel.getCountries().value?.first { id.equals(it.code, ignoreCase = true) }
        val matchedId = country?.code
        formattedCountryCode = if (matchedId != null) {
            PhoneCode(matchedId, country.name?.value ?: "", country.phoneCodePrefix ?: "").formattedCountryCode
        } else {
            null
        }

        countryFlagPicker?.updateFlag(id)
    }

    /**
     * Email and phone problems go under the email field and password problems under the password
     * field, with focus moved to that field. For example, ERROR_ACCOUNT_PASSWORD_NOT_SET shows the
     * incorrect-password text. Any other code is only logged.
     */
    private fun showInlineError(statusCode: StatusCode) {
        when (statusCode) {
            StatusCode.ERROR_UNRECOGNIZED_EMAIL,
            StatusCode.ERROR_UNRECOGNIZED_CONSUMPTION,
            StatusCode.ERROR_UNRECOGNIZED_REDIRECT -> {
                showError(getString(R.string.error_account_not_found_email_inline))
                emailInput?.requestFocus()
            }
            StatusCode.ERROR_UNRECOGNIZED_PHONE -> {
                showError(getString(R.string.error_account_not_found_phone_inline))
                emailInput?.requestFocus()
            }
            StatusCode.ERROR_INCORRECT_PASSWORD,
            StatusCode.ERROR_ACCOUNT_PASSWORD_NOT_SET -> {
                showPasswordError(getString(R.string.error_incorrect_password_inline))
                passwordInput?.requestFocus()
            }
            StatusCode.NGP_LOGIN_INCORRECT_PHONE_NUMBER -> {
                showError(getString(R.string.error_account_not_found_phone_inline))
                emailInput?.requestFocus()
            }
            else -> Log.d(TAG, "Unhanlded Status code: " + statusCode.name)
        }
    }

    /**
     * Only three statuses become inline errors, but every ShowError event is logged as an identity
     * ErrorOccurred event carrying the status code's name and numeric value.
     */
    private fun handleInlineErrors(event: SdkAuthViewModel.Event.ShowError) {
        val status: Status = event.status

        if (StatusConstants.UNRECOGNIZED_EMAIL == status) {
            showInlineError(StatusCode.ERROR_UNRECOGNIZED_EMAIL)
        } else if (StatusConstants.INCORRECT_PASSWORD == status) {
            showInlineError(StatusCode.ERROR_INCORRECT_PASSWORD)
        } else if (StatusConstants.INCORRECT_PHONE_NUMBER == status) {
            showInlineError(StatusCode.NGP_LOGIN_INCORRECT_PHONE_NUMBER)
        }

        Logger.INSTANCE.logEvent(
            ErrorOccurred(
                null,
                ErrorType.identity,
                null,
                ErrorDetails(status.getStatusCode().name, status.getStatusCode().value.toString(), null, null, null),
                NetflixPlatformProvider.gamePlaySessionId,
                NetflixPlatformProvider.gameSdkType,
                null
            )
        )
    }

    /**
     * For example, with email and password filled and two required consents of which one is
     * checked, allChecked is false and the button stays disabled. Null inputs count as blank.
     */
    private fun updateRegisterEnabled() {
        val hasEmail = !emailInput?.text.isNullOrBlank()
        val hasPassword = !passwordInput?.text.isNullOrBlank()
        // Every required checkbox has to be checked before registering
        val allChecked = enabledCountries.all { checkedValues[it.consentFields.consentKey] == true }
        bindingHolder!!.content.registerButton.isEnabled = hasEmail && hasPassword && allChecked
    }

    /**
     * While loading, the window wraps its content so the progress view alone sizes it; leaving
     * loading restores the percent width. The loading views and the form are never visible
     * together.
     */
    private fun setLoading(value: Boolean) {
        this.loading = value

        if (value) {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            setWidthPercent(this, 90, 740)
        }

        val visibility = if (value) View.VISIBLE else View.GONE

        loadingContainer?.visibility = visibility
        loadingView?.visibility = visibility
        contentView?.visibility =
            if (value) View.GONE else View.VISIBLE
    }

    /**
     * data!! requires a non-null emission. The registration-mode fields may still be null; then
     * hints and button text keep their layout defaults, title, subtitle, disclosure and link are
     * hidden, and no consent rows are added.
     */
    private fun applyConfig(data: NgpRegistrationConfigurationMutation.Data?) {
        configData = data
        val fields = data!!.ngpSignupInit?.signupFlowState?.mode?.modeFields?.onNGPSignupRegistrationMode

        val binding = bindingHolder!!
        emailInput = binding.content.emailInput
        passwordInput = binding.content.passwordInput
        emailContainer = binding.content.emailContainer
        passwordContainer = binding.content.passwordContainer

        // Expands each input's touch area to at least the accessibility minimum size.
        val minTouchSize = resources.getDimensionPixelSize(R.dimen.accessibility_button_min_size)
        ViewUtils.ensureMinTouchTarget(binding.content.emailInputLayout, binding.content.emailInput, minTouchSize)
        ViewUtils.ensureMinTouchTarget(binding.content.passwordInputLayout, binding.content.passwordInput, minTouchSize)

        val contentRoot = binding.content.root
        contentRoot.minWidth = contentRoot.resources.getDimensionPixelOffset(R.dimen.welcome_login_dialog_width)
        contentView = contentRoot

        loadingContainer = binding.loadingContainer
        loadingView = binding.root.findViewById(R.id.loading_view)
        loadingText = binding.loadingText
        showPasswordButton = binding.content.showPasswordButton
        passwordErrorView = binding.content.passwordErrorText
        emailErrorView = binding.content.emailErrorText

        countryFlagPicker = binding.content.countryFlagPicker
        // A tap opens the country selector.
        countryFlagPicker?.setOnClickListener { launchCountrySelector() }

        // Focus is requested first so the container's initial selected state matches it; the
        // listener keeps it in step afterwards.
        emailInput?.requestFocus()
        emailContainer?.isSelected = emailInput?.hasFocus() == true
        emailInput?.setOnFocusChangeListener { _, hasFocus ->
            emailContainer?.isSelected = hasFocus
        }

        fields?.email?.textInputConfig?.label?.value?.let { binding.content.emailInputLayout.hint = it }
        fields?.password?.textInputConfig?.label?.value?.let { binding.content.passwordInputLayout.hint = it }

        passwordContainer?.isSelected = passwordInput?.hasFocus() == true
        passwordInput?.setOnFocusChangeListener { _, _ ->
            passwordContainer?.isSelected = passwordInput?.hasFocus() == true
        }

        // Both text watchers recheck the register button after every edit.
        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateRegisterEnabled()
            }
        })

        // Only the IME Done action submits; any other action returns false so the system handles
        // it.
        passwordInput?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId != EditorInfo.IME_ACTION_DONE) return false
                submit()
                return true
            }
        })

        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateRegisterEnabled()
            }
        })

        showPasswordButton?.setOnClickListener { togglePasswordVisibility() }

        binding.content.registerButton.setOnClickListener { submit() }

        // The help page opens only through PlayerGateDialog.showIfConfigured, which receives
        // openHelp as its callback.
        binding.content.helpButton.setOnClickListener {
            PlayerGateDialog.showIfConfigured(
                activity?.supportFragmentManager,
                PlayerGateLocation.SDK_HELP_PAGE
            ) { openHelp() }
        }

        // Unlike system back, this starts a Navigate session from the back button before handing
        // off to the view model and dismissing.
        binding.content.backButton.setOnClickListener {
            Logger.INSTANCE.startSession(Navigate(AppView.backButton, AppView.registration, null, null))
            viewModel.handleRegisterBack(backPressFlow)
            dismiss()
        }

        // Title and subtitle are visible only when the config supplies their text.
        titleVisible = fields?.title?.locValue?.value != null
        subtitleVisible = fields?.description?.locValue?.value != null

        binding.content.titleText.visibility = if (titleVisible) View.VISIBLE else View.GONE
        fields?.title?.locValue?.value?.let { binding.content.titleText.text = it }

        binding.content.subtitleText.visibility = if (subtitleVisible) View.VISIBLE else View.GONE
        fields?.description?.locValue?.value?.let { binding.content.subtitleText.text = it }

        fields?.submit?.label?.locValue?.value?.let { binding.content.registerButton.text = it }

        // Footer lines are joined with TextConstants.LIST_SEPARATOR into one text, so lines A and
        // B read A, the separator, then B. The view is hidden when the list is null or empty.
        binding.content.disclosureText.visibility =
            if (fields?.footerLines.isNullOrEmpty()) View.GONE else View.VISIBLE
        fields?.footerLines?.let { disclosures ->
            binding.content.disclosureText.text =
                disclosures.map { it.locValue.value }.joinToString(TextConstants.LIST_SEPARATOR)
        }

        // The link button appears only when the config gives a privacy statement URL, which
        // openUrl opens.
        val linkUrl = fields?.privacyStatementURL
        if (linkUrl != null) {
            binding.content.linkButton.visibility = View.VISIBLE
            binding.content.linkButton.setOnClickListener { openUrl(linkUrl) }
        } else {
            binding.content.linkButton.visibility = View.GONE
        }

        // Each consent gets an inflated checkbox row tagged with its consent key, and the listener
        // reads the key back from the tag to update checkedValues.
        val dropdowns = fields?.consents
        if (dropdowns != null && dropdowns.isNotEmpty()) {
            binding.content.checkboxContainer.visibility = View.VISIBLE
            enabledCountries = dropdowns.filter { it.consentFields.required == true }

            for (dropdown in dropdowns) {
                val itemBinding = RegisterCheckboxItemBinding.inflate(layoutInflater)
                val itemRoot = itemBinding.root
                itemBinding.checkbox.isChecked = dropdown.consentFields.isPreChecked == true
                itemBinding.checkbox.tag = dropdown.consentFields.consentKey
                itemBinding.checkbox.setOnCheckedChangeListener { button, isChecked ->
                    checkedValues[button.tag as String] = isChecked
                    updateRegisterEnabled()
                }
                // Seeded here because isChecked was set before the listener was attached, so the
                // listener did not record the initial value.
                checkedValues[dropdown.consentFields.consentKey] = dropdown.consentFields.isPreChecked == true
                itemBinding.label.text = dropdown.consentFields.label?.locValue?.value
                binding.content.checkboxContainer.addView(itemRoot)
            }

            // Rechecked once all rows exist, so pre-checked required consents can enable the
            // button.
            updateRegisterEnabled()
        } else {
            binding.content.checkboxContainer.visibility = View.GONE
        }
    }

    /**
     * Always targets the email field: shows the message, switches the container to the error
     * background and installs a delegate so accessibility services read the message together with
     * the field's hint.
     */
    private fun showError(message: String) {
        val hint = bindingHolder!!.content.emailInputLayout.hint?.toString() ?: ""
        emailErrorView?.text = message
        emailErrorView?.visibility = View.VISIBLE
        emailContainer?.setBackgroundResource(R.drawable.login_input_error_background)
        emailInput?.setAccessibilityDelegate(LoginErrorAccessibilityDelegate(message, hint))
    }

    /**
     * Same as showError but for the password field, using the fixed password label string as the
     * spoken hint.
     */
    private fun showPasswordError(message: String) {
        val label = getString(R.string.login_password_label)
        passwordErrorView?.text = message
        passwordErrorView?.visibility = View.VISIBLE
        passwordContainer?.setBackgroundResource(R.drawable.login_input_error_background)
        passwordInput?.setAccessibilityDelegate(LoginErrorAccessibilityDelegate(message, label))
    }

    /**
     * Removing the transformation method shows plain text, and restoring
     * PasswordTransformationMethod masks it again. Both branches put the cursor after the last
     * character and swap the button label.
     */
    private fun togglePasswordVisibility() {
        if (!showingPassword) { // show
            passwordInput?.transformationMethod = null

            passwordInput?.text?.length?.let { passwordInput?.setSelection(it) }

            showPasswordButton?.text = getString(R.string.login_password_hide_label)
            showingPassword = true
        } else { // hide
            passwordInput?.transformationMethod = PasswordTransformationMethod()
            passwordInput?.text?.length?.let { passwordInput?.setSelection(it) }

            showPasswordButton?.text = getString(R.string.login_password_show_label)
            showingPassword = false
        }
    }

    /**
     * Returns if the fragment has no activity, and starts the view intent only if some activity
     * can handle it, so a missing handler does not throw ActivityNotFoundException.
     */
    private fun openHelp() {
        val intent = Intent(Intent.ACTION_VIEW, HELP_URI)
        val activity = activity ?: return

        if (intent.resolveActivity(activity.packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Same guard as openHelp, for the URL from the config.
     */
    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val activity = activity ?: return

        if (intent.resolveActivity(activity.packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Returns early if a selector with this tag is already in the fragment manager, so repeated
     * taps open only one dialog. The starting id is the current country code, or else the country
     * of the app locale.
     */
    private fun launchCountrySelector() {
        val activity = activity ?: return

        val existing = activity.supportFragmentManager
            .findFragmentByTag("CountrySelectorTakeoverDialogFragment")

        if (existing != null) return

        val currentId = viewModel.getCurrentCountryCode().value?.id
            ?: viewModel.getCurrentAppLocale(activity).locale?.country

        CountrySelectorTakeoverDialogFragment
            .newInstance(currentId)
            .show(
                activity.supportFragmentManager,
                "CountrySelectorTakeoverDialogFragment"
            )
    }

    /**
     * Both fields are checked before returning, so both errors can show at once; focus then goes
     * to the email field because it is checked last. For example, the password "abc" has 3
     * characters and fails the 6..60 range.
     */
    private fun submit() {
        emailInput?.error = null
        passwordInput?.error = null

        val email = emailInput?.text.toString()
        enteredEmail = email
        val password = passwordInput?.text.toString()

        var focusView: View? = null
        var hasError = false

        if (!isValidPassword(password)) {
            showPasswordError(getString(R.string.label_password_inline_error_2))
            focusView = passwordInput
            hasError = true
        }

        if (!basicEmailValidation(email)) {
            showError(getString(R.string.invalid_email_2))
            focusView = emailInput
            hasError = true
        }

        if (hasError) {
            Log.e(TAG, "There was an error - skipping registration and showing error msg")
            focusView?.requestFocus()
            return
        }

        // The keyboard is hidden before the loading layout replaces the form.
        loadingText?.setText(R.string.login_progress_signing_in)
        loadingText?.visibility = View.VISIBLE
        passwordInput?.let { KeyboardUtils.hideKeyboard(it) }

        setLoading(true)

        // No request is made without a flow id from the config, and the form is shown again.
        val flowId = configData?.ngpSignupInit?.signupFlowState?.flowKey ?: run {
            reset()
            return
        }

        // The session id is stored in NextButtonSessionIdHolder so it can be read outside this
        // class.
        val sessionId = Logger.INSTANCE.startSession(Navigate(AppView.nextButton, AppView.registration, null, null))
        NextButtonSessionIdHolder.sessionId = sessionId

        // Every consent state, required or not, is sent as an NGPSignupConsentInput pair. Email
        // and password are always present values, since toString on the input text yields a
        // non-null string.
        viewModel.register(
            flowId,
            NGPSignupRegistrationInputFields(
                Optional.presentIfNotNull(email),
                Optional.presentIfNotNull(password),
                Optional.presentIfNotNull(checkedValues.map { (key, value) -> NGPSignupConsentInput(key, value) })
            )
        )

        // Ends the registration navigation started in onCreateView.
        QoeManager.getInstance()?.navigationTracker?.endNavigation(
            activity as NetflixActivity,
            AppView.registration
        )
    }

    companion object {
        /**
         * Argument keys used only by newInstance and onCreateView.
         */
        private const val ARG_KEY_BACK_PRESS_FLOW = "RegisterFragment_TAGARG_KEY_BACK_PRESS_FLOW"
        private const val ARG_KEY_PREPOPULATE_EMAIL = "RegisterFragment_TAGARG_KEY_PREPOPULATE_EMAIL"
        private val HELP_URI: Uri = Uri.parse("http://www.help.example/help?source=android")
        const val TAG = "RegisterFragment_TAG"

        /**
         * Inclusive bounds: 6 and 60 characters pass, 5 and 61 fail.
         */
        val validPasswordLengthRange = 6..60

        /**
         * The flow is stored by its enum name and read back with valueOf; a null email is stored
         * as null and treated as absent.
         */
        fun newInstance(backPressFlow: RegisterBackPressFlow, prepopulateEmail: String?): RegisterFragment {
            return RegisterFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_KEY_BACK_PRESS_FLOW, backPressFlow.name)
                    putString(ARG_KEY_PREPOPULATE_EMAIL, prepopulateEmail)
                }
            }
        }

        /**
         * A missing key falls back to BACK_TO_LOGIN; a stored name outside the enum makes valueOf
         * throw IllegalArgumentException.
         */
        private fun getBackPressFlow(arguments: Bundle): RegisterBackPressFlow {
            val name = arguments.getString(ARG_KEY_BACK_PRESS_FLOW, RegisterBackPressFlow.BACK_TO_LOGIN.name)
            return RegisterBackPressFlow.valueOf(name)
        }

        /**
         * Blank passwords fail before the length check, so six spaces fail even though the length
         * fits.
         */
        private fun isValidPassword(password: String?): Boolean {
            if (password.isNullOrBlank()) return false
            return password.length in validPasswordLengthRange
        }

        /**
         * Non-blank input must fully match the platform's Patterns.EMAIL_ADDRESS.
         */
        private fun basicEmailValidation(email: String?): Boolean {
            if (email.isNullOrBlank()) return false
            return Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }
    }

    /**
     * Replaces the node's text with the error message and sets the hint, so a screen reader
     * announces the error along with the field's label instead of the typed value.
     */
    class LoginErrorAccessibilityDelegate(private val errorText: String, private val hintText: String) : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(
            v: View,
            info: AccessibilityNodeInfo
        ) {
            super.onInitializeAccessibilityNodeInfo(v, info)
            info.text = errorText
            info.hintText = hintText
        }
    }
}
