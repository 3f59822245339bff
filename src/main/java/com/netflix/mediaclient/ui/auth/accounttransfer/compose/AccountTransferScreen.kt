/*
 * Draws the progress-transfer screen from four state flows of the view model and sends every press
 * back through the view model's handler as an event. Under the title it shows one of three bodies:
 * the confirmation while a confirmation state exists, else the merge view when the transfer type
 * is MERGE, else the choice between profiles. When the view model marks the transfer complete or
 * the merge done, a launched effect sends the matching Finish event so the view model can move on.
 * An error dialog can overlay any body.
 */
package com.netflix.mediaclient.ui.auth.accounttransfer.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.games.social.ui.components.common.ErrorDialog
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.Text
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.TypographyToken
import com.netflix.mediaclient.ui.auth.accounttransfer.AccountTransferUiEvent
import com.netflix.mediaclient.ui.auth.accounttransfer.AccountTransferViewModel
import com.netflix.mediaclient.ui.auth.accounttransfer.compose.transfer.TransferGuestToProfile
import com.netflix.mediaclient.ui.auth.accounttransfer.model.TransferType
import com.netflix.mediaclient.ui.common.compose.BaseUiEvent
import com.netflix.mediaclient.ui.common.compose.PlayerAvatar
import com.netflix.nfgsdk.R

/** The choice of whose progress to keep, its confirmation, or the merge of a guest's progress. */
@Composable
fun AccountTransferScreen(viewModel: AccountTransferViewModel, modifier: Modifier = Modifier) {
    val data by viewModel.getTransferInfoData().collectAsState()
    val confirmation by viewModel.getConfirmationDialogState().collectAsState()
    val merge by viewModel.getMergeState().collectAsState()
    val error by viewModel.getShowErrorState().collectAsState()
    val handler = viewModel.uiEventHandler
    Column(modifier.padding(24.dp).verticalScroll(rememberScrollState()), Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally) {
        Text(stringResource(R.string.account_transfer_title), style = TypographyToken.Title)
        // Until transfer info arrives only the title shows; return@Column leaves only the column's
        // lambda, so the error dialog below still shows.
        val info = data ?: return@Column
        // Delegated properties cannot be smart-cast, so the value is copied to a local for the
        // null check below.
        val state = confirmation
        // Branch order matters: an open confirmation wins even when the transfer type is MERGE.
        when {
            state != null -> {
                val text = if (state.isGuestDisplayed) R.string.account_transfer_confirm_guest else R.string.account_transfer_confirm_member
                Text(stringResource(text, state.guestName.orEmpty(), state.memberName.orEmpty()), color = ColorToken.Secondary)
                // Both buttons are disabled once isConfirmed is set, so neither event can be sent
                // twice after confirming.
                HawkinsButton(HawkinsButtonType.Primary, stringResource(R.string.account_transfer_confirm), { handler.onUiEvent(AccountTransferUiEvent.OnTransferConfirmed) }, enabled = !state.isConfirmed)
                HawkinsButton(HawkinsButtonType.Secondary, stringResource(R.string.account_transfer_back), { handler.onUiEvent(AccountTransferUiEvent.OnConfirmationBackClicked) }, enabled = !state.isConfirmed)
                // Keyed on the state, so the Finish event goes out once for each distinct
                // completed state rather than on every recomposition.
                if (state.isTransferComplete) LaunchedEffect(state) { handler.onUiEvent(AccountTransferUiEvent.OnConfirmAnimationFinish) }
            }
            info.guestTransferType == TransferType.MERGE -> {
                Text(stringResource(R.string.account_transfer_merge_message), color = ColorToken.Secondary)
                Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                    // The guest always shows as having progress; the member uses the member data's
                    // flag.
                    PlayerAvatarGroup(info.guestData.guestAvatarUrl, info.guestData.guestProfileName.orEmpty(), true)
                    PlayerAvatarGroup(info.memberData.memberProfileAvatarUrl, info.memberData.memberProfileName.orEmpty(), info.memberData.memberProfileHasProgress)
                }
                // Disabled while merging, so repeated taps cannot send OnMerge again.
                HawkinsButton(HawkinsButtonType.Primary, stringResource(R.string.account_transfer_continue), { handler.onUiEvent(AccountTransferUiEvent.OnMerge) }, enabled = !merge.isMerging)
                // Keyed on Unit, so the event fires once each time isMerged turns true and the
                // effect enters composition.
                if (merge.isMerged) LaunchedEffect(Unit) { handler.onUiEvent(AccountTransferUiEvent.OnMergeAnimationFinish) }
            }
            else -> {
                Text(stringResource(R.string.account_transfer_choose_message), color = ColorToken.Secondary)
                TransferGuestToProfile(info, handler)
            }
        }
    }
    // Closing passes the error's uiEventOnClose along, so the view model can follow up with that
    // event.
    if (error.show) ErrorDialog({ handler.onUiEvent(BaseUiEvent.CloseErrorDialog(uiEventOnClose = error.uiEventOnClose)) }, messageId = error.messageId())
}

/** A player's avatar (a grey placeholder until it loads), name and whether the player has progress. */
@Composable
fun PlayerAvatarGroup(url: String, name: String, hasProgress: Boolean, modifier: Modifier = Modifier) =
    Column(modifier, Arrangement.spacedBy(8.dp), Alignment.CenterHorizontally) {
        PlayerAvatar(url, name, Modifier.size(64.dp).clip(RoundedCornerShape(4.dp)))
        Text(name, style = TypographyToken.Body)
        Text(stringResource(if (hasProgress) R.string.account_transfer_has_progress else R.string.account_transfer_no_progress), color = ColorToken.Secondary)
    }
