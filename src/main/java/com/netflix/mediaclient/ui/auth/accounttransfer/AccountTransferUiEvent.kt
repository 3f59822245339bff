/*
 * Lists the transfer screen's user actions as data objects for the view model's handler. It also
 * supplies a factory that builds AccountTransferViewModel on a new SdkAuthRepository.
 */
package com.netflix.mediaclient.ui.auth.accounttransfer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.auth.SdkAuthRepository
import com.netflix.mediaclient.ui.common.compose.UiEvent

/** What the transfer screen sends its view model. */
sealed interface AccountTransferUiEvent : UiEvent {
    data object OnUsingProfileProgress : AccountTransferUiEvent
    data object OnUsingGuestProgress : AccountTransferUiEvent
    data object OnTransferConfirmed : AccountTransferUiEvent
    data object OnConfirmAnimationFinish : AccountTransferUiEvent
    data object OnConfirmationBackClicked : AccountTransferUiEvent
    data object OnMerge : AccountTransferUiEvent
    data object OnMergeAnimationFinish : AccountTransferUiEvent
}

class AccountTransferViewModelFactory : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so this factory is valid only for AccountTransferViewModel requests.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AccountTransferViewModel(SdkAuthRepository()) as T
}
