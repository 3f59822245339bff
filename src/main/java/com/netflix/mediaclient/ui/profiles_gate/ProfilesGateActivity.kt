/*
 * Runs the profile gate screen. It installs the gate fragment, then turns navigation events from
 * the gate and PIN view models into a PIN dialog, error dialogs, the identity creation flow or
 * closing the screen. Choosing a profile from either source first goes through an optional
 * notification permission step and then finishes. That step suspends until the permission
 * launcher's answer arrives through NotificationPermissionStateManager.permissionResult. The
 * fragment and dialog are looked up by tag on each event, so events that arrive while they are
 * absent do nothing.
 */
package com.netflix.mediaclient.ui.profiles_gate

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.netflix.cl.model.AppView
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.cl.ClErrorLogger
import com.netflix.games.cl.DefaultClLogger
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.NotificationPermissionStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.identity.IdentityActivity
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModel
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModelFactory
import com.netflix.mediaclient.util.ErrorFormat
import com.netflix.mediaclient.util.ErrorMessages
import com.netflix.nfgsdk.R
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class ProfilesGateActivity : SdkBaseActivity() {

  override val netflixActivityName = NetflixActivityStateManager.NetflixActivityName.ProfilesGateActivity

  private lateinit var viewModel: ProfilesGateViewModel
  private lateinit var pinViewModel: ProfilePinViewModel

  /**
   * Must be set in onCreate before any event can reach requestNotificationPermission, which
   * launches it.
   */
  lateinit var permissionLauncher: ActivityResultLauncher<String>

  private val logger = ClErrorLogger(DefaultClLogger())

  /**
   * Every way out of this screen reports RESULT_OK, including the Close event and profile
   * selection, so the caller cannot tell them apart by result code.
   */
  override fun finish() {
    setResult(Activity.RESULT_OK)
    super.finish()
  }

  override val netflixActivityResult: NetflixActivityResult
    get() = NetflixActivityResult.EndUiFlow

  override val uiScreen: AppView
    get() = AppView.profilesGate

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Only request code 1001 is handled; other codes and other results are ignored.
    when (requestCode) {
      1001 -> when (resultCode) {
        Activity.RESULT_OK -> finish()
        // A cancel leaves the gate open, so its spinner is turned off to make the list usable
        // again.
        Activity.RESULT_CANCELED -> {
          // The fragment may not exist, so only hide the progress when it is present.
          val gateFragment = supportFragmentManager.findFragmentByTag("ProfilesGateFragment_TAG") as? ProfilesGateFragment
          gateFragment?.showProgress(false)
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Created before the view models start delivering events, so a profile choice can never find
    // the launcher uninitialised.
    permissionLauncher = NotificationPermissionStateManager.createPermissionRequestLauncher(this)

    viewModel = ViewModelProvider(this, ProfilesGateViewModelFactory())
        .get(ProfilesGateViewModel::class.java)
    // Observing with this activity as owner means events are delivered only while the activity is
    // at least started.
    viewModel.navigateTo.observe(this) { handleGateEvent(it) }

    pinViewModel = ViewModelProvider(this, ProfilePinViewModelFactory())
        .get(ProfilePinViewModel::class.java)
    pinViewModel.navigateTo.observe(this) { handlePinEvent(it) }

    setContentView(R.layout.profiles_gate_activity)

    // After recreation the fragment manager restores the fragment under the same tag, so it is
    // added only on first creation. commitNow makes it findable by tag as soon as this returns.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .replace(R.id.container, ProfilesGateFragment.newInstance(), "ProfilesGateFragment_TAG")
          .commitNow()
    }

    // Null if the platform property or its registry is null, but requireNotNull throws if the
    // registry has no SdkConfigAgent.
    val appConfig = NetflixPlatformProvider.netflixPlatformProperty?.agentRegistry
        ?.let { requireNotNull(it.getAgent(SdkConfigAgent::class.java)) as SdkConfigAgent }
        ?.getProfileGateConfig()

    appConfig?.shouldShowProfileGate()

    // Back presses are consumed here
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
      }
    })
  }

  override fun onResume() {
    // Runs on every return to the foreground, for example after the identity flow, so the list
    // reflects profiles created meanwhile.
    viewModel.refreshProfilesList()
    super.onResume()
  }

  /**
   * onGranted runs whether or not the user grants the permission, because the Boolean from
   * requestNotificationPermission is discarded. The coroutine is tied to lifecycleScope, so if the
   * activity is destroyed before the answer arrives, onGranted never runs.
   */
  private fun promptForNotificationPermissionIfNecessary(onGranted: () -> Unit) {
    // If there is no need to prompt the user, continue
    if (com.netflix.fcm.MessagingConfig.defaultPushConsentFlowDisabled() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      onGranted()
      return
    }

    lifecycleScope.launch {
      // Await for the permission result
      requestNotificationPermission()

      // Continue on the main thread once the request has completed
      withContext(Dispatchers.Main) {
        onGranted()
      }
    }
  }

  private suspend fun requestNotificationPermission(): Boolean = withContext(Dispatchers.IO) {
    // Resumes with true at once if the permission is already held. Otherwise it stays suspended
    // until the launcher's result is published.
    suspendCancellableCoroutine { continuation ->

      // Check if the permission is already granted
      if (ContextCompat.checkSelfPermission(this@ProfilesGateActivity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
        continuation.resume(true)
      } else {
        // This child runs in the withContext scope, so withContext does not return until it has
        // read the first permission result.
        launch {
          // Wait for the launcher callback and hand its result back
          val granted = NotificationPermissionStateManager.permissionResult.first()
          continuation.resume(granted)
        }
        // Launch permission request
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
      }
    }
  }

  /**
   * Reached from the gate's NavigateToHandleFlow event only after the permission step has run.
   */
  private fun showHandleCreationFlow() {
    Log.debug(TAG, "showHandleCreationFlow and wait for activity result")
    IdentityActivity.startIdentityCreationActivity(
        this,
        true,
        uiScreen,
        NetflixActivitySessionKeyGenerator.generate("openGameIdentity")
    )
  }

  private fun handlePinEvent(event: ProfilePinViewModel.Event) {
    when (event) {
      is ProfilePinViewModel.Event.ProfileSelected -> {
        val dialogFragment = supportFragmentManager.findFragmentByTag("ProfilePinDialogFragment_TAG") as? ProfilePinDialogFragment
        dialogFragment?.dismiss()

        promptForNotificationPermissionIfNecessary { finish() }
      }

      is ProfilePinViewModel.Event.NavigateToHandleCreationFlow -> {
        // Unlike the gate's handle event, this path starts the identity flow without the
        // notification permission step, and it closes the dialog only after starting it.
        IdentityActivity.startIdentityCreationActivity(
            this,
            true,
            uiScreen,
            NetflixActivitySessionKeyGenerator.generate("openGameIdentity")
        )
        val dialogFragment = supportFragmentManager.findFragmentByTag("ProfilePinDialogFragment_TAG") as? ProfilePinDialogFragment
        dialogFragment?.dismiss()
      }

      is ProfilePinViewModel.Event.ShowError -> {
        // The dialog stays open to show the error while the gate list behind it is reloaded.
        viewModel.refreshProfilesList()

        val dialogFragment = supportFragmentManager.findFragmentByTag("ProfilePinDialogFragment_TAG") as? ProfilePinDialogFragment
        dialogFragment?.handlePinError(event.status)
      }

      is ProfilePinViewModel.Event.Loading -> {
        val dialogFragment = supportFragmentManager.findFragmentByTag("ProfilePinDialogFragment_TAG") as? ProfilePinDialogFragment
        dialogFragment?.showProgress(true)
      }
    }
  }

  private fun handleGateEvent(event: ProfilesGateViewModel.Event) {
    when (event) {
      is ProfilesGateViewModel.Event.Close -> finish()

      is ProfilesGateViewModel.Event.ProfileSelected -> {
        promptForNotificationPermissionIfNecessary { finish() }
      }

      is ProfilesGateViewModel.Event.NavigateToHandleFlow -> {
        promptForNotificationPermissionIfNecessary { showHandleCreationFlow() }
      }

      is ProfilesGateViewModel.Event.ShowPinDialog -> {
        val profile = event.profile
        // The dialog is shown under the same tag that handlePinEvent uses to find it.
        val pinDialogFragment = ProfilePinDialogFragment.newInstance(profile.profileGuid)
        pinDialogFragment.show(supportFragmentManager, "ProfilePinDialogFragment_TAG")
      }

      is ProfilesGateViewModel.Event.ShowLoading -> {
        val gateFragment = supportFragmentManager.findFragmentByTag("ProfilesGateFragment_TAG") as? ProfilesGateFragment
        // The spinner stays on until a ShowError event or a cancelled 1001 result turns it off.
        gateFragment?.showProgress(true)
      }

      is ProfilesGateViewModel.Event.ShowError -> {
        val gateFragment = supportFragmentManager.findFragmentByTag("ProfilesGateFragment_TAG") as? ProfilesGateFragment
        gateFragment?.showProgress(false)

        // Two status codes get dedicated dialogs; all other codes share the generic one.
        when (event.status.getStatusCode()) {
          StatusCode.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR -> {
            val errorTitle = getString(R.string.error_title_login_required)
            val errorMessage = getString(R.string.nflx_membership_changed_error) +
                ErrorFormat.SEPARATOR + getString(R.string.error_code, ErrorMessages.describeStatus(StatusCode.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR))
            val buttonCTA = getString(R.string.label_ok)
            // The only button logs out and then kills the app, so this error cannot be dismissed
            // back to the gate.
            displayServiceAgentDialog(errorTitle, errorMessage, buttonCTA, {
              viewModel.logout()
              killApp("Log in required")
            }, false)
          }

          StatusCode.SWITCH_PROFILE_NOT_MATURE_ENOUGH -> {
            val errorTitle = getString(R.string.error_maturity_rating_title)
            val errorMessage = getString(R.string.error_maturity_rating_message) +
                ErrorFormat.SEPARATOR + ErrorFormat.SEPARATOR + getString(R.string.error_code, ErrorMessages.describeStatus(StatusCode.SWITCH_PROFILE_NOT_MATURE_ENOUGH))
            val logoutCTA = getString(R.string.logout_confirmation_dialog_cta)
            val retryCTA = getString(R.string.error_cta_retry)
            // Offers a choice between logging out and retrying, where retrying reloads the profile
            // list.
            displayServiceAgentDialog(
                errorTitle, errorMessage, logoutCTA, { viewModel.logout() },
                retryCTA, { viewModel.refreshProfilesList() }, false
            )
          }

          else -> {
            // Falls back to a generic switch error text when the event carries no localized
            // message.
            var alertMessage = event.localizedMessage
            if (alertMessage == null) {
              alertMessage = getString(R.string.nflx_switch_profile_error)
            }
            displayServiceAgentDialog(alertMessage, { viewModel.refreshProfilesList() }, true)
          }
        }

        // Logged after the dialog is shown, for every status code.
        logger.logError(ErrorType.identity, event.status)
      }
    }
  }

  companion object {
    const val TAG = "ProfilesGateActivity"
    const val REQUEST_CODE = 9091
    const val EXTRA_REASON = "reason"
    /**
     * The reason is stored as its enum name under EXTRA_REASON and left out when null. The result
     * comes back to the caller's onActivityResult with REQUEST_CODE 9091.
     */
    fun startProfilesGatesActivityForResult(activity: Activity, reason: ProfileGateReason? = null, netflixActivityId: String) {
      val intent = Intent(activity, ProfilesGateActivity::class.java)
      NetflixActivity.addNetflixActivitySessionKey(intent, netflixActivityId)
      if (reason != null) {
        intent.putExtra(EXTRA_REASON, reason.name)
      }
      activity.startActivityForResult(intent, REQUEST_CODE)
    }
  }
}
