/*
 * Drives a guest-to-member account transfer screen. fetchUserData loads the guest data and current
 * profile data on the IO dispatcher into a transfer-info flow. The UI reads that flow along with
 * the confirmation, merge and error flows, and sends user actions back through uiEventHandler.
 * Choosing whose progress to keep opens a confirmation dialog built from the loaded data;
 * confirming that dialog, or choosing merge, claims the guest account through the repository on
 * the IO dispatcher. Compare-and-set loops let repeated taps start only one claim, each failure
 * resets its flow and raises the error state, and exits leave through navigateTo as Close events.
 */
package com.netflix.mediaclient.ui.auth.accounttransfer

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netflix.games.social.ui.components.common.ShowError
import com.netflix.mediaclient.Log
import com.netflix.cl.model.event.session.Session
import com.netflix.mediaclient.service.user.GuestModeTransferMetrics
import com.netflix.mediaclient.ui.SingleLiveEvent
import com.netflix.mediaclient.ui.auth.AuthRepository
import com.netflix.mediaclient.ui.auth.accounttransfer.model.ConfirmationDialogState
import com.netflix.mediaclient.ui.auth.accounttransfer.model.GuestData
import com.netflix.mediaclient.ui.auth.accounttransfer.model.MemberData
import com.netflix.mediaclient.ui.auth.accounttransfer.model.MergeState
import com.netflix.mediaclient.ui.auth.accounttransfer.model.TransferInfoData
import com.netflix.mediaclient.ui.common.compose.BaseUiEvent
import com.netflix.mediaclient.ui.common.compose.UiEvent
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AccountTransferViewModel(
    private val authRepository: AuthRepository,
    private val accountTransferCl: AccountTransferCl = AccountTransferClImpl(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    /**
     * One-shot navigation output: Close(true) is sent only after a finished confirmation or merge
     * animation, and Close(false) is sent on back navigation.
     */
    val navigateTo = SingleLiveEvent<Event>()

    /**
     * Error state shared by load, claim and merge failures; only a CloseErrorDialog event from the
     * UI clears it.
     */
    private val mutableShowError = MutableStateFlow(ShowError(false))
    /**
     * Null means no dialog is shown; showConfirmation sets it, and it is cleared on confirmation
     * back, on animation finish or on a failed claim.
     */
    private val mutableConfirmationDialogState = MutableStateFlow<ConfirmationDialogState?>(null)
    /**
     * Stays null until fetchUserData succeeds; while it is null the progress choices are ignored
     * and merge only logs.
     */
    private val mutableTransferInfoData = MutableStateFlow<TransferInfoData?>(null)
    /**
     * isMerging blocks a second merge while one runs; isMerged is set from the claim result.
     */
    private val mutableMergeState = MutableStateFlow(MergeState())

    /**
     * BaseUiEvent types other than CloseErrorDialog and NavigationBack, and event types outside
     * both branches, fall through and do nothing.
     */
    val uiEventHandler = object : UiEventHandler {
        override fun onUiEvent(uiEvent: UiEvent) {
            when (uiEvent) {
                is AccountTransferUiEvent -> {
                    when (uiEvent) {
                        AccountTransferUiEvent.OnUsingProfileProgress -> {
                            handleUsingProfileProgress()
                        }

                        AccountTransferUiEvent.OnUsingGuestProgress -> {
                            handleUsingGuestProgress()
                        }

                        AccountTransferUiEvent.OnTransferConfirmed -> {
                            handleConfirmationConfirmed()
                        }

                        AccountTransferUiEvent.OnConfirmAnimationFinish -> {
                            handleOnConfirmationFinish()
                        }

                        AccountTransferUiEvent.OnConfirmationBackClicked -> {
                            handleNavigationConfirmationBack()
                        }

                        AccountTransferUiEvent.OnMerge -> {
                            handleMerge()
                        }

                        AccountTransferUiEvent.OnMergeAnimationFinish -> {
                            handleOnMergeFinish()
                        }
                    }
                }

                is BaseUiEvent -> {
                    when (uiEvent) {
                        is BaseUiEvent.CloseErrorDialog -> {
                            handleErrorDialogClose(uiEvent)
                        }

                        BaseUiEvent.NavigationBack -> {
                            handleNavigationBack()
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    fun getConfirmationDialogState(): StateFlow<ConfirmationDialogState?> {
        return mutableConfirmationDialogState
    }

    fun getMergeState(): StateFlow<MergeState> {
        return mutableMergeState
    }

    /**
     * The other getters return the backing mutable flow typed as StateFlow, while this one wraps
     * it in a read-only view with asStateFlow.
     */
    fun getShowErrorState() = mutableShowError.asStateFlow()
    fun getTransferInfoData(): StateFlow<TransferInfoData?> {
        return mutableTransferInfoData
    }

    private fun logSelectedMemberProgress() {
        accountTransferCl.logSelectedMemberProgress()
    }

    /**
     * If no transfer data is loaded, this returns before onProceed, so even the selection is not
     * logged. Otherwise it logs the selection first, shows a fresh unconfirmed dialog and then
     * logs the presentation start.
     */
    private fun showConfirmation(usingGuest: Boolean, onProceed: () -> Unit) {
        val transferInfoData = mutableTransferInfoData.value ?: return
        onProceed()

        // isGuestDisplayed records which side was chosen; it later becomes the second argument of
        // the claim call.
        mutableConfirmationDialogState.value =
            ConfirmationDialogState(
                guestId = transferInfoData.guestData.guestPlayerId,
                guestName = transferInfoData.guestData.guestProfileName,
                memberName = transferInfoData.memberData.memberProfileName,
                activeProfileHasProgress = transferInfoData.memberData.memberProfileHasProgress,
                isGuestDisplayed = usingGuest,
                isConfirmed = false,
                false
            )

        accountTransferCl.logPresentationConfirmationStart()
    }

    private fun handleUsingProfileProgress() {
        showConfirmation(usingGuest = false) {
            logSelectedMemberProgress()
        }
    }

    private fun handleUsingGuestProgress() {
        showConfirmation(usingGuest = true) {
            logSelectedGuestProgress()
        }
    }

    private fun logSelectedGuestProgress() {
        accountTransferCl.logSelectedGuestProgress()
    }

    private fun handleConfirmationConfirmed() {
        // The continue event is logged before the guard below, so a repeated tap is still logged
        // even though it launches no second claim.
        val session = accountTransferCl.logNavigateConfirmationContinue()

        var originalState: ConfirmationDialogState? = null
        // The loop retries if another write lands between the read and the swap, and it returns at
        // once when the dialog is already confirmed, so two quick taps launch one claim. A null
        // state swaps null for null, which succeeds and reaches the error log below.
        while (true) {
            originalState = mutableConfirmationDialogState.value
            if (originalState?.isConfirmed == true) return
            val newState = originalState?.copy(isConfirmed = true)

            if (mutableConfirmationDialogState.compareAndSet(originalState, newState)) {
                break
            }
        }

        // The state as it was before being marked confirmed
        val state = originalState

        // state still holds isConfirmed = false; on success runConfirmationConfirmed copies it
        // with both flags set.
        if (state == null) {
            Log.error("AccountTransferViewModel", "Confirmation dialog state is null")
        } else {
            // The claim runs in viewModelScope, so it is cancelled if the ViewModel is cleared
            // before it returns.
            viewModelScope.launch(ioDispatcher) {
                runConfirmationConfirmed(
                    confirmationDialogState = state,
                    session
                )
            }
        }
    }

    /**
     * Clears the error, then replays its close event through the same handler; for a load error
     * that event is NavigationBack, which ends in Close(false).
     */
    private fun handleErrorDialogClose(uiEvent: BaseUiEvent.CloseErrorDialog) {
        mutableShowError.value = ShowError(false)
        uiEvent.uiEventOnClose?.let {
            uiEventHandler.onUiEvent(it)
        }
    }

    private fun handleMerge() {
        // As with confirmation, the continue event is logged even when no data is loaded or a
        // merge is already running.
        val session = accountTransferCl.logNavigateMergeContinue()

        val transferInfoData = mutableTransferInfoData.value

        if (transferInfoData != null) {
            // Compare-and-set on isMerging lets only one merge run at a time; runMerge clears the
            // flag when the claim returns.
            while (true) {
                val originalState = mutableMergeState.value
                if (originalState.isMerging) return
                val newState = originalState.copy(isMerging = true)

                if (mutableMergeState.compareAndSet(originalState, newState)) {
                    break
                }
            }

            viewModelScope.launch(ioDispatcher) {
                runMerge(
                    transferInfoData = transferInfoData,
                    session = session
                )
            }
        }
    }

    private fun handleNavigationBack() {
        accountTransferCl.logNavigateBack()

        navigateTo.value = Event.Close(false)
    }

    /**
     * Hides the dialog without navigating away; the session returned by the start call is handed
     * to the end call.
     */
    private fun handleNavigationConfirmationBack() {
        val session = accountTransferCl.logNavigateConfirmationBackStart()

        mutableConfirmationDialogState.value = null

        accountTransferCl.logPresentationConfirmationEnd()

        accountTransferCl.logNavigateConfirmationBackEnd(session)
    }

    /**
     * Reached only after the confirmation animation, so the screen closes reporting success.
     */
    private fun handleOnConfirmationFinish() {
        mutableConfirmationDialogState.value = null

        accountTransferCl.logPresentationConfirmationEnd()

        navigateTo.value = Event.Close(true)
    }

    /**
     * Leaves mergeState as runMerge set it and closes reporting success.
     */
    private fun handleOnMergeFinish() {
        navigateTo.value = Event.Close(true)
    }

    /**
     * The four repository reads run in sequence on ioDispatcher. hasProgress uses the stored
     * metric when it is non-null and otherwise asks the repository.
     */
    fun fetchUserData(context: Context) {
        viewModelScope.launch(ioDispatcher) {
            val guestTransferType = authRepository.fetchGuestTransferType()

            val profilesResult = authRepository.getProfilesList()

            val hasProgress =
                GuestModeTransferMetrics.memberPlayedBefore(context) ?: authRepository.hasPlayedGame()

            val guestUserInfo = authRepository.getGuestAccountData()

            val memberProfileName = profilesResult.currentProfile?.profileName
            val memberAvatarUrl = profilesResult.currentProfile?.avatarUrl

            // Either a failed profile fetch or missing guest data shows an error. The code always
            // comes from the profile status, even when only the guest data is missing, and closing
            // the error navigates back.
            if (!profilesResult.status.isSucceeded() || guestUserInfo == null) {
                mutableShowError.value = ShowError(
                    show = true,
                    errorCode = profilesResult.status.getStatusCode().value,
                    uiEventOnClose = BaseUiEvent.NavigationBack
                )
            } else {
                // Member name and avatar are null when there is no current profile.
                mutableTransferInfoData.value = TransferInfoData(
                    guestData = GuestData(
                        guestPlayerId = guestUserInfo.getGuestId(),
                        guestProfileName = guestUserInfo.profileName,
                        guestAvatarUrl = guestUserInfo.avatarUrl
                    ),
                    memberData = MemberData(
                        memberProfileName = memberProfileName,
                        memberAvatarUrl = memberAvatarUrl,
                        memberProfileHasProgress = hasProgress
                    ),
                    guestTransferType = guestTransferType
                )
            }
        }
    }

    /** Claims the guest for the signed-in member, keeping the progress the user chose. */
    private suspend fun runConfirmationConfirmed(confirmationDialogState: ConfirmationDialogState, session: Session) {
        // A null guest id is sent as an empty string, and success is judged only by non-null data.
        val result = authRepository.claimGuestAccount(confirmationDialogState.guestId ?: "", confirmationDialogState.isGuestDisplayed)
        if (result.data != null) {
            accountTransferCl.logNavigateEnd(session)
            // On success the dialog stays open, marked complete, until the UI sends the
            // animation-finish event.
            mutableConfirmationDialogState.value = confirmationDialogState.copy(isConfirmed = true, isTransferComplete = true)
        } else {
            accountTransferCl.logNavigateFailed(session, result.error?.message ?: "")
            // On failure the dialog is hidden and an error is shown; its code is null when the
            // result carries no error.
            mutableConfirmationDialogState.value = null
            mutableShowError.value = ShowError(true, result.error?.code)
        }
    }

    /** A merge keeps the guest's progress together with the member's: the guest is claimed with its progress. */
    private suspend fun runMerge(transferInfoData: TransferInfoData, session: Session) {
        // The second argument is always true, the same value a confirmed guest-progress choice
        // sends.
        val result = authRepository.claimGuestAccount(transferInfoData.guestData.guestPlayerId ?: "", true)
        if (result.data != null) accountTransferCl.logNavigateEnd(session) else accountTransferCl.logNavigateFailed(session, result.error?.message ?: "")
        // The merging flag is cleared on both outcomes, so a failed merge can be tried again;
        // isMerged is true only when data came back.
        mutableMergeState.value = MergeState(isMerging = false, isMerged = result.data != null)
        if (result.data == null) mutableShowError.value = ShowError(true, result.error?.code)
    }

    sealed interface Event {
        /**
         * success is true only on the two animation-finish paths and false on plain back
         * navigation.
         */
        data class Close(val success: Boolean) : Event
    }

    companion object
}
