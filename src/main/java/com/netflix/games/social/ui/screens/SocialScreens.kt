package com.netflix.games.social.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.games.social.InGameSocialActivity.EndOfFlowOverrideParams
import com.netflix.games.social.ui.viewmodel.SocialViewModel
import com.netflix.games.social.ui.viewmodel.SocialViewModel.Sheet
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.LocalHawkinsTheme
import com.netflix.nfgsdk.R

/** The player card and its block and report confirmations, in one sheet. */
object SocialScreens {
    @Composable
    fun Content(viewModel: SocialViewModel, endOfFlowOverrideParams: EndOfFlowOverrideParams?) {
        val player by viewModel.player.collectAsState()
        val sheet by viewModel.sheet.collectAsState()
        val entry = player ?: return
        Column(
            Modifier.fillMaxWidth().background(ColorToken.SheetBackground.color(LocalHawkinsTheme.current)).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            HawkinsText(entry.handle ?: entry.ucid)
            when (sheet) {
                Sheet.CARD -> {
                    Button(R.string.social_player_card_block_action, HawkinsButtonType.Secondary) { viewModel.show(Sheet.BLOCK) }
                    Button(R.string.social_player_card_report_action, HawkinsButtonType.Secondary) { viewModel.show(Sheet.REPORT) }
                }
                Sheet.BLOCK -> {
                    HawkinsText(stringResource(R.string.social_block_player_sheet_title))
                    Button(R.string.social_block, HawkinsButtonType.Brand) { viewModel.block() }
                }
                Sheet.REPORT -> {
                    HawkinsText(stringResource(R.string.social_reporting_sheet_title))
                    Button(R.string.social_action_report, HawkinsButtonType.Brand) { viewModel.report() }
                }
            }
            Button(R.string.social_action_cancel, HawkinsButtonType.Tertiary) { viewModel.close() }
        }
    }

    @Composable
    private fun Button(label: Int, type: HawkinsButtonType, onClick: () -> Unit) {
        val text = stringResource(label)
        HawkinsButton(type, text, onClick, Modifier.fillMaxWidth().testTag(text))
    }
}
