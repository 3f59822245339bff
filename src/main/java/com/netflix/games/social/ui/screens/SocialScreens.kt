package com.netflix.games.social.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.netflix.games.social.InGameSocialActivity.EndOfFlowOverrideParams
import com.netflix.games.social.ui.ActionState
import com.netflix.games.social.ui.components.bottomsheet.block.BlockConfirmationBottomSheet
import com.netflix.mediaclient.ui.common.compose.ErrorDialogs
import com.netflix.games.social.ui.components.relationship.sheet.ManageRelationshipBottomSheet
import com.netflix.games.social.ui.components.sheet.action.ReportSheetSetup
import com.netflix.games.social.ui.viewmodel.SocialViewModel
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.resolve
import com.netflix.mediaclient.ui.common.compose.BaseUiEvent
import com.netflix.mediaclient.ui.common.compose.UiEvent

/** The player card, or his block or report sheet once asked for; a sheet that closes for good ends the flow. */
object SocialScreens {
    @Composable
    fun Content(viewModel: SocialViewModel, endOfFlowOverrideParams: EndOfFlowOverrideParams?) {
        val load by viewModel.loadState.collectAsState()
        val block by viewModel.latestDiff.collectAsState()
        val report by viewModel.playerState.collectAsState()
        val actions by viewModel.actionStates.collectAsState()
        val error by viewModel.errors.collectAsState()
        val states = actions[viewModel.playerId]
        val handler = viewModel.uiEventHandler
        val onClose = { dismiss: Boolean, event: UiEvent? ->
            event?.let(handler::onUiEvent)
            if (dismiss) viewModel.close()
        }
        Column(Modifier.fillMaxWidth().background(ColorToken.SheetBackground.resolve())) {
            when {
                block.second != ActionState.Idle ->
                    BlockConfirmationBottomSheet(block, handler, viewModel.clEventHandler, states, onClose, dismissBehavior = endOfFlowOverrideParams)
                report.second != ActionState.Idle ->
                    ReportSheetSetup(report, states, handler, viewModel.clEventHandler, onClose, exitBehavior = endOfFlowOverrideParams)
                else -> ManageRelationshipBottomSheet(load, handler, viewModel.clEventHandler, viewModel.uiScreen, states, onClose = onClose)
            }
        }
        if (error.isActive()) ErrorDialogs.ErrorDialogForCode({ handler.onUiEvent(BaseUiEvent.CloseErrorDialog(uiEventOnClose = error.uiEventOnClose)) }, errorCode = error.errorCode)
    }
}
