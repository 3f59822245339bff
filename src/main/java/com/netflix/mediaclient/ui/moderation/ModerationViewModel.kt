/*
 * Backs a moderation screen that shows a ban, a suspension or a warning, and publishes what the UI
 * needs as StateFlows: text resource ids, button configs, the primary action status and a games
 * logo URL. Assigning message rebuilds the text and buttons and resets the status. At creation it
 * fetches a localized logo on ioDispatcher. Each button or back press opens a moderationCL
 * navigation session and closes it with logNavigateEnd or logNavigateFailed. The UI side effects
 * go through handler: dismiss, toast, guidelines and a player access check.
 */
package com.netflix.mediaclient.ui.moderation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.event.session.Session
import com.netflix.mediaclient.LogTag
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.moderation.models.ModerationMessage
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.e.GamesLogoFetcher
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ModerationViewModel(
  message: ModerationMessage,
  val userAgent: UserAgent?,
  val moderationCL: ModerationCL,
  var handler: ModerationActionHandler,
  private val cachedGamesLogoUrl: String?,
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel() {
  companion object : LogTag("ModerationViewModel") {
    /**
     * The whole acknowledgement request must finish within 3000 ms, or it is treated as a timeout
     * failure.
     */
    const val ACKNOWLEDGEMENT_REQUEST_TIMEOUT_MS = 3_000L
    const val USER_AGENT_NULL_REASON = "UserAgent is null"
    const val ACKNOWLEDGEMENT_TIMEOUT_REASON = "Acknowledgement timed out"
    const val ACKNOWLEDGEMENT_CALLED_FOR_NON_WARNING_REASON = "Acknowledge called for non-warning message"
  }

  private val mutablePrimaryActionStatus = MutableStateFlow(PrimaryActionStatus.Idle)
  val primaryActionStatus: StateFlow<PrimaryActionStatus> = mutablePrimaryActionStatus.asStateFlow()

  private val mutableMessageInfo = MutableStateFlow(messageInfoFor(message))
  val messageInfo: StateFlow<MessageInfo> = mutableMessageInfo.asStateFlow()

  private val mutableButtonInfo = MutableStateFlow(buttonInfoFor(message))
  val buttonInfo: StateFlow<ButtonInfo> = mutableButtonInfo.asStateFlow()

  /**
   * Starts with the cached URL, which may be null, so the UI has a value before the fetch in init
   * finishes.
   */
  private val mutableGamesLogoState = MutableStateFlow(cachedGamesLogoUrl)
  val gamesLogoState: StateFlow<String?> = mutableGamesLogoState.asStateFlow()

  /**
   * Every assignment republishes both flows and resets status to Idle, so a Success or Failed from
   * an earlier message does not carry over.
   */
  var message: ModerationMessage = message
    set(value) {
      field = value
      mutableMessageInfo.value = messageInfoFor(value)
      mutableButtonInfo.value = buttonInfoFor(value)
      mutablePrimaryActionStatus.value = PrimaryActionStatus.Idle
    }

  enum class PrimaryActionStatus {
    Idle,
    Running,
    Success,
    Failed,
  }

  init {
    viewModelScope.launch(ioDispatcher) {
      val newLogoState = getLocalizedNetflixGamesLogo()
      // Falls back to the cached URL when there is no userAgent or the fetch yields null.
      mutableGamesLogoState.value = newLogoState ?: cachedGamesLogoUrl
    }
  }

  private suspend fun getLocalizedNetflixGamesLogo(): String? {
    return userAgent?.let { GamesLogoFetcher(it).fetchLogoUrl() }
  }

  suspend fun acknowledgeModerationWarningPressed() {
    moderationCL.logModerationAcknowledgementButtonPressed(parentView)
    val session = moderationCL.logNavigateStart(AppView.gameAcknowledgeModerationButton, parentView, CommandValue.SelectCommand)
    // A snapshot of message, so the type check and the enforcementId both come from the same
    // message even if message is reassigned while this suspends.
    val messageLocal = message
    if (messageLocal !is ModerationMessage.Warning) {
      Log.e(logTag, "acknowledgeModerationWarning called for non-warning message")
      moderationCL.logNavigateFailed(session, ACKNOWLEDGEMENT_CALLED_FOR_NON_WARNING_REASON)
      // A non-warning returns without changing the status, so it stays at its current value.
      return
    }
    mutablePrimaryActionStatus.value = PrimaryActionStatus.Running
    if (isModerationAcknowledgementSuccessful(messageLocal.enforcementId, session)) {
      mutablePrimaryActionStatus.value = PrimaryActionStatus.Success
    } else {
      mutablePrimaryActionStatus.value = PrimaryActionStatus.Failed
      showAcknowledgementFailedToast()
      handler.dismiss(false)
    }
  }

  /**
   * Returns true only when the call completes within the time limit with no error. Each path
   * closes the session exactly once, and the success path also asks the handler to recheck player
   * access.
   */
  private suspend fun isModerationAcknowledgementSuccessful(enforcementId: String, session: Session): Boolean {
    Log.d(logTag, "handleModerationAcknowledgement $parentView")
    val userAgentLocal = userAgent
    if (userAgentLocal == null) {
      Log.e(logTag, "handleModerationAcknowledgement failed $USER_AGENT_NULL_REASON")
      moderationCL.logNavigateFailed(session, USER_AGENT_NULL_REASON)
      return false
    }
    // withContext sits inside the timeout, so waiting for the IO dispatcher counts toward the 3000
    // ms. A null result is reported as a timeout.
    val result = withTimeoutOrNull(ACKNOWLEDGEMENT_REQUEST_TIMEOUT_MS) {
      withContext(ioDispatcher) {
        userAgentLocal.acknowledgeModerationWarningForCurrentProfile(enforcementId)
      }
    }
    val error = result?.error
    when {
      result == null -> {
        Log.e(logTag, "handleModerationAcknowledgement failed $ACKNOWLEDGEMENT_TIMEOUT_REASON")
        moderationCL.logNavigateFailed(session, ACKNOWLEDGEMENT_TIMEOUT_REASON)
        return false
      }
      error != null -> {
        Log.e(logTag, "handleModerationAcknowledgement failed ${error.message}")
        // When the error has no message, the code is logged instead, for example "Error code: 42".
        moderationCL.logNavigateFailed(session, error.message ?: "Error code: ${error.code}")
        return false
      }
      else -> {
        Log.d(logTag, "handleModerationAcknowledgement successful")
        moderationCL.logNavigateEnd(session)
        handler.checkPlayerAccess()
        return true
      }
    }
  }

  private suspend fun showAcknowledgementFailedToast() {
    // The toast is shown on the main thread, because the caller can run on any dispatcher.
    withContext(Dispatchers.Main) {
      handler.showToast(R.string.moderation_warning_acknowledgement_failed)
    }
  }

  private fun messageInfoFor(message: ModerationMessage): MessageInfo {
    return MessageInfo(
      titleId = when (message) {
        is ModerationMessage.Ban -> R.string.moderation_ban_title
        is ModerationMessage.Suspend -> R.string.moderation_suspension_title
        is ModerationMessage.Warning -> R.string.moderation_warning_title
      },
      statusId = when (message) {
        is ModerationMessage.Ban -> R.string.moderation_ban_status
        is ModerationMessage.Suspend -> if (message.until == null) {
          R.string.moderation_suspension_status
        } else {
          R.string.moderation_suspension_status_with_until
        }
        is ModerationMessage.Warning -> R.string.moderation_warning_status
      },
      explanationId = when (message) {
        is ModerationMessage.Ban -> R.string.moderation_ban_explanation
        is ModerationMessage.Suspend -> R.string.moderation_suspension_explanation
        is ModerationMessage.Warning -> R.string.moderation_warning_explanation
      },
      statusParameter = (message as? ModerationMessage.Suspend)?.until
    )
  }

  /**
   * Both buttons are built first, then narrowed by type. For example, a Suspend ends up with
   * primary as the guidelines button and secondary as null, and a Warning keeps both.
   */
  private fun buttonInfoFor(message: ModerationMessage) =
    ButtonInfo(
      primary = ButtonConfig(R.string.moderation_view_warning_understand_button) {
        // The click launches the acknowledgement in viewModelScope, so it is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch { acknowledgeModerationWarningPressed() }
      },
      secondary = ButtonConfig(R.string.moderation_view_community_guidelines_button) { showCommunityGuidelines() }
    ).run {
      // Bans and suspensions only offer the community guidelines button
      when (message) {
        is ModerationMessage.Ban, is ModerationMessage.Suspend -> copy(primary = secondary!!, secondary = null)
        is ModerationMessage.Warning -> this
      }
    }

  data class MessageInfo(
    val titleId: Int,
    val statusId: Int,
    val statusParameter: Date? = null,
    val explanationId: Int)

  data class ButtonInfo(
    val primary: ButtonConfig,
    val secondary: ButtonConfig? = null)

  data class ButtonConfig(
    val titleId: Int,
    val action: () -> Unit)

  /**
   * This is recomputed from the current message on every read, so logging after a message change
   * reports the new screen.
   */
  val parentView: AppView
    get() = when (message) {
      is ModerationMessage.Ban -> AppView.gameModerationBanInterstitial
      is ModerationMessage.Suspend -> AppView.gameModerationGameSuspensionInterstitial
      is ModerationMessage.Warning -> AppView.gameModerationWarningInterstitial
    }

  fun handleBackPressed() {
    moderationCL.logBackButtonPressed(parentView)
    val session = moderationCL.logNavigateStart(AppView.backButton, parentView, CommandValue.BackCommand)
    // A back press dismisses with true, while a failed acknowledgement dismisses with false. The
    // session is ended only after dismiss returns.
    handler.dismiss(true)
    moderationCL.logNavigateEnd(session)
  }

  fun showCommunityGuidelines() {
    moderationCL.logViewCommunityGuidelinesButtonPressed(parentView)
    val session = moderationCL.logNavigateStart(AppView.communityGuideline, parentView, CommandValue.SelectCommand)
    // This is null when there is no userAgent or no current profile, and null is still passed on
    // to the handler.
    val user = userAgent?.getCurrentProfile()?.ucid
    handler.showCommunityGuidelines(user)
    moderationCL.logNavigateEnd(session)
  }
}
