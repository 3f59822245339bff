/*
 * Hosts the SDK's sign-in, sign-up and profile selection screens in one activity. onCreate gets
 * SdkAuthViewModel and collects its navigation events. On a fresh start only, it hands the view
 * model the intent's extras to choose the first flow. onEvent maps each event to a screen, dialog
 * or child activity through show. Screens are swapped with setContentView, so login holds a
 * binding only while the password form is up. loginBack is enabled only for the login back flows
 * that need it. Child activities answer through result launchers, and the web sign-in page through
 * onActivityResult; both either feed the view model or finish.
 */
package com.netflix.mediaclient.ui.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.android.app.Status
import com.netflix.games.cl.DefaultClLogger
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.metrics.OAuth2PkceRequest
import com.netflix.mediaclient.ui.web_view.OAuth2LoginWebViewActivity
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.ui.NetflixActivity.Companion.addNetflixActivitySessionKey
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel.AuthFlow
import com.netflix.mediaclient.ui.auth.accounttransfer.AccountTransferActivity
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel.Event
import com.netflix.mediaclient.ui.identity.IdentityActivity
import com.netflix.mediaclient.ui.auth.register.RegisterFragment
import com.netflix.mediaclient.ui.auth.welcome.guestmode.WelcomeGuestActivity
import com.netflix.mediaclient.ui.auth.welcome.kids.KidsWelcomeUi
import com.netflix.mediaclient.ui.kids.KidsConfigImpl
import com.netflix.mediaclient.ui.sign_up.SignUpCopyUrlActivity
import com.netflix.mediaclient.ui.sign_up.SignUpInfoActivity
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateFragment
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateViewModel
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateViewModelFactory
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModel
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModelFactory
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.LoginFormBinding
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupAccountConfirmInputFields
import kotlinx.coroutines.launch

/** The host of the sign-in and sign-up screens: it shows what [SdkAuthViewModel.getNavigateTo] asks for. */
class SdkAuthActivity : SdkBaseActivity() {
    override val uiScreen = AppView.signUpOrCheckAccount
    override val netflixActivityName = NetflixActivityStateManager.NetflixActivityName.SdkAuthActivity
    override val netflixActivityResult: NetflixActivityResult = NetflixActivityResult.EndUiFlow
    /**
     * Set in onCreate. The launchers and the back callback read it only after that.
     */
    lateinit var viewModel: SdkAuthViewModel
    /**
     * Non-null only while the password form is showing. showError falls back to a dialog and
     * ShowLoading does nothing when it is null.
     */
    private var login: LoginFormBinding? = null
    /**
     * Only an explicit SIGN_IN answer goes back to the login flow. Any other result, including a
     * cancel with no data, finishes the activity.
     */
    private val welcomeGuest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.data?.let { WelcomeGuestActivity.getResultFromIntent(it) } == WelcomeGuestActivity.Companion.Result.SIGN_IN) viewModel.handleLoginFromWelcomeGuest() else finish()
    }
    /**
     * Whatever the transfer screen returns, the sign-in is over.
     */
    private val accountTransfer = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { finish() }
    /** Back on the login form goes where its flow says (to the welcome-guest screen, or finishing the sign-in); elsewhere back closes the screen. */
    private val loginBack = object : OnBackPressedCallback(false) {
        // showLogin sets this before it enables the callback.
        var flow = LoginBackPressFlow.NONE
        override fun handleOnBackPressed() = viewModel.handleLoginBack(flow)
    }
    private val signUpInfo = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { finish() }
    private val copyUrl = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            // The view model handles the sign-out before the activity finishes.
            SignUpCopyUrlActivity.RESULT_SIGN_OUT_REQUESTED -> { viewModel.handleSignOut(); finish() }
            // A false answer from the view model ends the activity. A true answer keeps it open.
            SignUpCopyUrlActivity.RESULT_DISMISSED -> if (!viewModel.handleCopyUrlDismiss()) finish()
            else -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops here if the activity is already finishing after the base class's onCreate.
        if (isFinishing) return
        setContentView(R.layout.sdk_auth_activity)
        viewModel = ViewModelProvider(this, SdkAuthViewModelFactory(this))[SdkAuthViewModel::class.java]
        // Collection runs in lifecycleScope and stops when the activity is destroyed. The view
        // model is scoped to the activity, so a recreated activity collects from the same
        // instance.
        lifecycleScope.launch { viewModel.getNavigateTo().collect(::onEvent) }
        // Registered with this activity as owner, so it acts only while the activity is started.
        // It stays disabled until showLogin enables it.
        onBackPressedDispatcher.addCallback(this, loginBack)
        // After recreation the view model already holds its flow, so the intent is not read again.
        if (savedInstanceState != null) return
        // For the profile gate only the extra's presence is passed. The upsell extras are read
        // back as UpsellSourceType, or null when absent.
        viewModel.populateAuthFlowStatus(this, intent.hasExtra(EXTRA_PROFILE_GATE), intent.getSerializableExtra(EXTRA_UPSELL_SIGN_IN) as UpsellSourceType?,
            intent.getSerializableExtra(EXTRA_UPSELL_SIGN_UP) as UpsellSourceType?, intent.getBooleanExtra(EXTRA_UPSELL_REGISTER, false),
            intent.getBooleanExtra(EXTRA_CONFIRM_TRIAL, false))
    }

    /**
     * ShowServerError joins message and error code with a space and skips whichever is null:
     * message "Try again" with code "E1" gives "Try again E1". ShowPinDialog reopens the profile
     * gate, and ShowLoading only shows the login form's status group.
     */
    private fun onEvent(event: Event) {
        when (event) {
            is Event.NavigateTo -> show(event.destination)
            is Event.ShowServerError -> displayServiceAgentDialog(event.title, listOfNotNull(event.message, event.errorCode).joinToString(" "),
                { show(event.destination) }, true)
            is Event.ShowServerErrorWithChoice -> displayServiceAgentDialog(event.title, event.message, event.dismissAction, { show(event.destination) },
                event.secondaryAction, { viewModel.handleLogin() }, true)
            is Event.ShowError -> showError(event.status)
            is Event.ShowLoading -> login?.loginStatusGroup?.visibility = View.VISIBLE
            is Event.FinishWithSuccess -> finishLogin()
            is Event.ShowPinDialog -> show(AuthFlow.PROFILES_GATE)
        }
    }

    private fun showError(status: Status) {
        // Uses a generic message when the status has none and always adds the status code's
        // numeric value to the formatted text.
        val text = getString(R.string.login_error_with_code, status.getMessage() ?: getString(R.string.error_login_failure_unknown_message),
            status.getStatusCode().value)
        // On the password form the error appears inline. On any other screen it goes to a dialog.
        login?.apply { loginStatusGroup.visibility = View.VISIBLE; loginStatusMessage.text = text }
            ?: displayServiceAgentDialog(text, null, true)
    }

    private fun show(flow: AuthFlow) {
        // Any flow other than REGISTER and NONE dismisses an open registration sheet so it does
        // not stay over the new screen. REGISTER itself resets an open sheet and shows a new one
        // only when none is found.
        if (flow !is AuthFlow.REGISTER && flow != AuthFlow.NONE) (supportFragmentManager.findFragmentByTag(RegisterFragment.TAG) as RegisterFragment?)?.dismiss()
        // Every screen change drops the form binding and disables the login back callback.
        // showLogin restores both for the password form.
        login = null
        loginBack.isEnabled = false
        when (flow) {
            is AuthFlow.LOGIN -> showLogin(flow.loginBackPressFlow)
            // In guest mode the welcome screen is a separate activity. Otherwise it is a
            // two-button screen, and takeIf yields null when registration is disabled, which hides
            // the sign-up button.
            AuthFlow.WELCOME -> if (viewModel.isGuestModeEnabled) welcomeGuest.launch(WelcomeGuestActivity.startActivityIntent(this, "welcomeGuest")) else screen(getString(R.string.login_welcome_title), null, getString(R.string.login_sign_in), { viewModel.handleLogin() },
                getString(R.string.login_sign_up).takeIf { viewModel.enableRegistration }) { viewModel.handleTrial() }
            AuthFlow.END_TRIAL -> screen(getString(R.string.login_end_trial_title), getString(R.string.login_end_trial_message),
                getString(R.string.label_ok), { viewModel.handleTrialOverContinue(this) })
            // Labels fall back to OK when the server sent none. The button acts only when a flow
            // key exists; without one, tapping does nothing.
            AuthFlow.CONFIRM_TRIAL -> viewModel.getOrderConfirm().let { mode ->
                screen(mode?.title?.locValue?.value, null, mode?.accept?.label?.locValue?.value ?: getString(R.string.label_ok), {
                    viewModel.getFlowKey()?.let { viewModel.handleConfirmTrial(it, NGPSignupAccountConfirmInputFields()) }
                })
            }
            // Same pattern as the trial confirmation: server-provided labels and a button that
            // needs a flow key.
            AuthFlow.ACCOUNT_FOUND -> viewModel.getReturningAccount().let { mode ->
                screen(mode?.title?.locValue?.value, mode?.description?.locFormattedValue?.value, mode?.`continue`?.label?.locValue?.value ?: getString(R.string.label_ok), {
                    viewModel.getFlowKey()?.let { viewModel.handleConfirmAccountFound(it) }
                })
            }
            AuthFlow.PROFILES_GATE -> showProfilesGate()
            is AuthFlow.REGISTER -> (supportFragmentManager.findFragmentByTag(RegisterFragment.TAG) as RegisterFragment?)?.reset()
                ?: RegisterFragment.newInstance(flow.registerBackPressFlow, flow.prepopulateEmail).show(supportFragmentManager, RegisterFragment.TAG)
            // COPY_URL passes the view model's copy link data. SIGN_UP opens the same screen
            // without data when registration is enabled, and the sign-up info screen otherwise.
            AuthFlow.COPY_URL -> copyUrl.launch(SignUpCopyUrlActivity.startActivityIntent(this, false, "signUpCopyUrl", viewModel.getCopyLinkData()))
            is AuthFlow.SIGN_UP -> if (viewModel.enableRegistration) copyUrl.launch(SignUpCopyUrlActivity.startActivityIntent(this, false, "signUpCopyUrl", null))
                else signUpInfo.launch(SignUpInfoActivity.startActivityIntent(this, netflixActivitySessionKey = "signUpInfo"))
            is AuthFlow.WEB_BROWSER -> flow.url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            else -> Unit
        }
    }

    /** The profile gate ([ProfilesGateFragment]), and the PIN dialog for a locked profile; a picked profile ends the flow. */
    private fun showProfilesGate() {
        // Both view models are scoped to this activity, so they outlive the fragment and dialog
        // that show their state.
        val gate = ViewModelProvider(this, ProfilesGateViewModelFactory())[ProfilesGateViewModel::class.java]
        val pin = ViewModelProvider(this, ProfilePinViewModelFactory())[ProfilePinViewModel::class.java]
        // Replaces the whole auth layout, so the views of the previous screen are gone.
        setContentView(R.layout.profiles_gate_activity)
        // commitNow attaches the fragment before the observers below can look it up by tag.
        supportFragmentManager.beginTransaction().replace(R.id.container, ProfilesGateFragment.newInstance(), ProfilesGateFragment.TAG).commitNow()
        // These lambdas look up by tag on each event, because the fragment or dialog may have been
        // replaced or dismissed in between.
        val gateFragment = { supportFragmentManager.findFragmentByTag(ProfilesGateFragment.TAG) as? ProfilesGateFragment }
        val pinDialog = { supportFragmentManager.findFragmentByTag(PIN_DIALOG_TAG) as? ProfilePinDialogFragment }
        // A locked profile opens the PIN dialog. Loading and errors go to the gate fragment, and
        // any other event counts as a chosen profile.
        gate.navigateTo.observe(this) { event ->
            when (event) {
                is ProfilesGateViewModel.Event.ShowPinDialog ->
                    ProfilePinDialogFragment.newInstance(event.profile.profileGuid).show(supportFragmentManager, PIN_DIALOG_TAG)
                is ProfilesGateViewModel.Event.ShowLoading -> gateFragment()?.showProgress(true)
                is ProfilesGateViewModel.Event.ShowError -> {
                    gateFragment()?.showProgress(false)
                    // The dialog's action reloads the profile list.
                    displayServiceAgentDialog(event.localizedMessage ?: getString(R.string.nflx_switch_profile_error), { gate.refreshProfilesList() }, true)
                }
                is ProfilesGateViewModel.Event.NavigateToHandleFlow -> profileChosen(::showHandleCreation)
                else -> profileChosen(::finishLogin)
            }
        }
        // On success the PIN dialog is dismissed before moving on, so it does not sit over the
        // next screen.
        pin.navigateTo.observe(this) { event ->
            when (event) {
                is ProfilePinViewModel.Event.ShowError -> pinDialog()?.handlePinError(event.status)
                is ProfilePinViewModel.Event.Loading -> pinDialog()?.showProgress(true)
                is ProfilePinViewModel.Event.NavigateToHandleCreationFlow -> { pinDialog()?.dismiss(); profileChosen(::showHandleCreation) }
                else -> { pinDialog()?.dismiss(); profileChosen(::finishLogin) }
            }
        }
    }

    /** A kids profile is welcomed first: Next goes on to [next], Privacy opens the privacy page. */
    private fun profileChosen(next: () -> Unit) = if (!KidsConfigImpl(this).isKidsModeEnabled()) next() else setContentView(ComposeView(this).apply {
        // The kids welcome takes next as its continue action and opens the privacy URL through the
        // view model.
        setContent { KidsWelcomeUi(next, { viewModel.handlePrivacy(getString(R.string.kids_privacy_url)) }, null, null) {} }
    })

    /** A member signing in where a guest played before chooses whose progress to keep first. */
    private fun finishLogin() = if (viewModel.shouldShowAccountTransfer()) accountTransfer.launch(AccountTransferActivity.startActivityIntent(this, "accountTransfer")) else finish()

    /** A picked profile that still needs a handle goes on to the handle screen. */
    private fun showHandleCreation() {
        // finish follows at once, so back from the handle screen does not return here.
        IdentityActivity.startIdentityCreationActivity(this, true, uiScreen, NetflixActivitySessionKeyGenerator.generate("openGameIdentity"))
        finish()
    }

    private fun showLogin(back: LoginBackPressFlow) {
        loginBack.flow = back
        // Back is intercepted only for BACK_TO_WELCOME_GUEST and BACK_TO_FINISH. With NONE or
        // BACK_TO_DISMISS, back does its default and closes the screen.
        loginBack.isEnabled = back == LoginBackPressFlow.BACK_TO_WELCOME_GUEST || back == LoginBackPressFlow.BACK_TO_FINISH
        // The web sign-in takes the place of the password form, so login stays null.
        if (viewModel.isOAuth2LoginEnabled) return showOAuth2Login()
        setContentView(R.layout.login_form)
        val binding = LoginFormBinding.bind(findViewById(R.id.login_container))
        login = binding
        binding.loginForm.loginButton.setOnClickListener {
            // The email is trimmed and the password is taken as typed.
            val email = binding.loginForm.loginEmail.text.toString().trim()
            val password = binding.loginForm.loginPassword.text.toString()
            binding.loginStatusGroup.visibility = View.VISIBLE
            // An empty field shows a message and sends no request. A tap while a submission is
            // running only shows the status group.
            if (email.isEmpty() || password.isEmpty()) {
                binding.loginStatusMessage.setText(R.string.login_error_empty_fields)
            } else if (!viewModel.isSubmitting.get()) {
                binding.loginStatusMessage.setText(R.string.login_progress_signing_in)
                // reCAPTCHA runs first, and its token or error code goes along with the
                // credentials.
                RecaptchaManager(this).execute { viewModel.login(LoginParams.Password(email, password, it.token, it.errorCode)) }
            }
        }
    }

    /** The web (OAuth2) sign-in: the server's PKCE parameters name its page, whose redirect's code and state come back to [onActivityResult]. */
    private fun showOAuth2Login() {
        // Without a platform, user agent or GraphQL client, nothing is shown and the method just
        // returns.
        val client = NetflixPlatformProvider.netflixPlatformProperty?.getAgent(UserAgent::class.java)?.getGraphQLClient() ?: return
        lifecycleScope.launch {
            val pkce = OAuth2PkceRequest(client, DefaultClLogger()).request()
            // A failed PKCE request shows its status code instead of opening the page.
            if (pkce.statusCode != StatusCode.OK) return@launch showError(Status(pkce.statusCode))
            // An OK status is expected to carry an authorization URL.
            OAuth2LoginWebViewActivity.startActivityForResult(this@SdkAuthActivity, pkce.authorizationUrl!!, viewModel.esn, NetflixActivitySessionKeyGenerator.generate("oauth2Login"))
        }
    }

    /** The web sign-in page's answer: its code and state sign the member in, as the password form does; a failure shows its code. */
    @Deprecated("The web sign-in page answers through startActivityForResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the web sign-in page's request code is handled here.
        if (requestCode != OAuth2LoginWebViewActivity.REQUEST_CODE) return
        val status = OAuth2LoginWebViewActivity.resultToStatusCode(resultCode)
        val code = data?.getStringExtra(OAuth2LoginWebViewActivity.PARAM_AUTHORIZATION_CODE)
        // A missing authorization code is treated like a failure and shows the mapped status.
        if (status != StatusCode.OK || code == null) return showError(Status(status))
        // The state extra may be null and is passed on with the code as it is.
        viewModel.login(LoginParams.Token(code, data.getStringExtra(OAuth2LoginWebViewActivity.PARAM_STATE), false))
    }

    /** One screen of a title, a message and up to two buttons. */
    private fun screen(title: String?, message: String?, primary: String, onPrimary: () -> Unit, secondary: String? = null, onSecondary: () -> Unit = {}) {
        setContentView(R.layout.sdk_auth_screen)
        // The layout must provide all four views. A null title or message leaves that text empty.
        findViewById<TextView>(R.id.auth_title)!!.text = title
        findViewById<TextView>(R.id.auth_message)!!.text = message
        findViewById<TextView>(R.id.auth_primary)!!.apply { text = primary; setOnClickListener { onPrimary() } }
        findViewById<TextView>(R.id.auth_secondary)!!.apply {
            text = secondary
            // GONE rather than INVISIBLE, so a one-button screen leaves no space for the second
            // button.
            visibility = if (secondary == null) View.GONE else View.VISIBLE
            setOnClickListener { onSecondary() }
        }
    }

    companion object {
        /**
         * Intent extra keys. The starters below write them and onCreate reads them.
         */
        private const val EXTRA_PROFILE_GATE = "extra_profile_gate_reason"
        private const val EXTRA_UPSELL_SIGN_IN = "extra_upsell_sign_in"
        private const val EXTRA_UPSELL_SIGN_UP = "extra_upsell_sign_up"
        private const val EXTRA_UPSELL_REGISTER = "extra_upsell_register"
        private const val EXTRA_CONFIRM_TRIAL = "extra_confirm_trial"
        private const val PIN_DIALOG_TAG = "ProfilePinDialogFragment_TAG"

        /** Where an upsell to sign in or sign up was shown. */
        enum class UpsellSourceType { IN_GAME, MENU }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets these starters launch from a context that is not an
         * activity.
         */
        private fun intent(context: Context, sessionKey: String) =
            Intent(context, SdkAuthActivity::class.java).addNetflixActivitySessionKey(sessionKey).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        fun startSdkAuthActivity(context: Context, sessionKey: String) = context.startActivity(intent(context, sessionKey))

        fun startSdkAuthActivityForUpsellSignIn(context: Context, sessionKey: String, source: UpsellSourceType) =
            context.startActivity(intent(context, sessionKey).putExtra(EXTRA_UPSELL_SIGN_IN, source))

        fun startSdkAuthActivityForUpsellSignUp(context: Context, sessionKey: String, source: UpsellSourceType) =
            context.startActivity(intent(context, sessionKey).putExtra(EXTRA_UPSELL_SIGN_UP, source))

        fun startSdkAuthActivityForUpsellRegister(activity: Activity, sessionKey: String) =
            activity.startActivity(intent(activity, sessionKey).putExtra(EXTRA_UPSELL_REGISTER, true))

        /**
         * The reason is stored by name, and onCreate only checks that the extra is present.
         */
        fun startSdkAuthActivityForProfileGate(context: Context, reason: ProfileGateReason, sessionKey: String) =
            context.startActivity(intent(context, sessionKey).putExtra(EXTRA_PROFILE_GATE, reason.name))

        fun startSdkAuthActivityForConfirmTrial(context: Context, sessionKey: String) =
            context.startActivity(intent(context, sessionKey).putExtra(EXTRA_CONFIRM_TRIAL, true))
    }
}
