/*
 * Shows an error screen when the intent extras, read with the last stored error code as a second
 * input, describe an error, and closes at once otherwise. The shown SdkErrorFragment reports the
 * user's choice through the Listener callbacks. This activity turns each choice into killing the
 * app, opening more games, the Play Store, a new auth check, a logout or finishing. The last shown
 * status code is saved in preferences and read back on the next start.
 */
package com.netflix.mediaclient.ui.errors

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope

import com.netflix.cl.model.AppView
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.util.ErrorStatusArguments
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.R

import kotlinx.coroutines.launch

class SdkErrorActivity : SdkBaseActivity(), SdkErrorFragment.Listener {
  override val netflixActivityName: NetflixActivityStateManager.NetflixActivityName = NetflixActivityStateManager.NetflixActivityName.SdkErrorActivity
  override val netflixActivityResult: NetflixActivityResult = NetflixActivityResult.EndUiFlow
  override val uiScreen = AppView.errorDialog

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Missing extras become an empty Bundle, so read always gets a bundle.
    val status = ErrorStatusArguments.read(intent.extras ?: Bundle(), getLastErrorCodeValue(this))
    if (status.isError()) {
      setContentView(R.layout.sdk_error_activity)
      // commitNow attaches the fragment before onCreate returns, so the container is filled at
      // once.
      supportFragmentManager
        .beginTransaction()
        .replace(R.id.container, SdkErrorFragment.newInstance(status), FRGMNT_TAG)
        .commitNow()
      // Saves the shown code so the next getLastErrorCodeValue returns it.
      putLastErrorCodeValue(this, status.statusCode)
    } else {
      Log.d(TAG, "no error found.")
      finish()
    }

    // Back is registered even after finish(); it moves the whole task to the background instead of
    // closing the error screen.
    onBackPressedDispatcher.addCallback(
      this,
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          moveTaskToBack(true)
        }
      }
    )
  }

  override fun onKillApp(reason: String) {
    killApp(reason)
  }

  override fun onFindMoreNetflixGames(reason: String) {
    openFindMoreNetflixGames(reason)
  }

  override fun onGoPlayStoreAndRetry() {
    goPlayStore(packageName, "Update")
  }

  override fun onRetry() {
    doCheckAuth()
  }

  override fun onLogout() {
    // Runs in lifecycleScope, so the work is cancelled if the activity is destroyed first; status
    // is null when the platform or agent is missing.
    lifecycleScope.launch {
      val serviceRegistry = NetflixPlatformProvider.netflixPlatformProperty?.agentRegistry
      val status =
        serviceRegistry?.getAgent(UserAgent::class.java)?.requestNgpAccessLogout(
          UserAgent.LogoutReason.NgpAccessDeniedLogout
        )
      Log.d(TAG, "Logout finished with $status")
      // Finish unconditionally.
      onFinish()
    }
  }

  override fun onFinish() {
    finish()
  }

  companion object {
    const val TAG = "SdkErrorActivity"

    private const val FRGMNT_TAG = "SdkErrorFragment"

    private const val EXTRA_LAST_ERROR_CODE = "lastErrorCode"

    fun getLastErrorCodeValue(context: Context): Int {
      // INTERNAL_ERROR is the value when nothing has been saved yet.
      return PreferenceUtils.getInt(context, EXTRA_LAST_ERROR_CODE, StatusCode.INTERNAL_ERROR.value)
    }

    fun putLastErrorCodeValue(context: Context, statusCode: StatusCode): Boolean {
      return PreferenceUtils.putInt(context, EXTRA_LAST_ERROR_CODE, statusCode.value)
    }

    fun startSdkErrorActivity(context: Context, extras: Bundle?, netflixActivitySessionKey: String) {
      val intent = Intent(context, SdkErrorActivity::class.java)
      // NEW_TASK lets a non-Activity context start this activity.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      NetflixActivity.addNetflixActivitySessionKey(intent, netflixActivitySessionKey)
      if (extras != null) {
        intent.putExtras(extras)
      }
      context.startActivity(intent)
    }
  }
}
