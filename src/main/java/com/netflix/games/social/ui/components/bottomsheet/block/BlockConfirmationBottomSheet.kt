/*
 * Shows a bottom sheet that asks the user to confirm blocking a player, or to unblock a player who
 * is already blocked, and reports what the user does to a UI event handler and a logging event
 * handler. The sheet composable reads the player's load state, sets the file-level
 * isAlreadyBlocked flag, and builds the header and the button config that the shared collapsing
 * sheet renders. The content composables read that same flag to choose their texts and metric
 * lists, and use a row or a column layout depending on the width available. Block or Unblock
 * clicks, completion, cancel and dismiss each report back through onDismiss, with a boolean that
 * comes from SheetDismissBehavior when one is given. Because the flag is a single file-level
 * variable, content and click callbacks see whatever value the most recent composition wrote.
 */
package com.netflix.games.social.ui.components.bottomsheet.block

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.social.behavior.SheetDismissBehavior
import com.netflix.games.social.db.SocialAction
import com.netflix.games.social.db.SocialRelationship
import com.netflix.games.social.ui.ActionState
import com.netflix.games.social.ui.SocialUiState
import com.netflix.games.social.ui.components.bottomsheet.actions.BottomSheetActions as BottomSheetConfig
import com.netflix.games.social.ui.components.sheet.common.SocialsSheet as ComposeBottomSheetWithCollapsingHeader
import com.netflix.hawkins.consumer.component.button.PrimaryButtonAction
import com.netflix.hawkins.consumer.component.button.SecondaryButtonAction
import com.netflix.hawkins.consumer.component.header.HeaderMetric
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.TypographyToken
import com.netflix.games.social.ui.events.player.PlayerClEvent
import com.netflix.games.social.ui.events.player.PlayerUiEvent
import com.netflix.games.social.ui.hasNoLoading
import com.netflix.games.social.ui.hasNoSuccess
import com.netflix.games.social.ui.models.SocialPlayerUiModel
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.common.compose.ClEventHandler
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import com.netflix.mediaclient.ui.common.compose.overBottomSheetWidthThreshold
import com.netflix.mediaclient.util.testTagCamelCase
import com.netflix.nfgsdk.R
import kotlinx.collections.immutable.ImmutableMap

/** A line of the block sheet's explanation, with its icon. */
private data class BlockMetric(val icon: HawkinsIcon, val text: Int)

/**
 * Metrics shown before a block. List order sets left-to-right order in the wide layout and
 * top-to-bottom order in the narrow one.
 */
private val blockMetrics: List<BlockMetric> = listOf(
    BlockMetric(HawkinsIcon.Block, R.string.social_block_education_info_1),
    BlockMetric(HawkinsIcon.Disabled, R.string.social_block_education_info_2),
    BlockMetric(HawkinsIcon.PersonRemove, R.string.social_block_education_info_3),
)

/**
 * Shorter list for a player who is already blocked. It reuses the second block metric but replaces
 * the first text.
 */
private val alreadyBlockedMetrics: List<BlockMetric> = listOf(
    BlockMetric(HawkinsIcon.Block, R.string.social_block_education_info_already_blocked),
    BlockMetric(HawkinsIcon.Disabled, R.string.social_block_education_info_2),
)

// Set on every composition of the sheet; read by the content composables to pick texts and lists.
private var isAlreadyBlocked = false

@Composable
fun BlockConfirmationBottomSheet(
    players: Pair<AppView, SocialUiState<SocialPlayerUiModel>>,
    uiEventHandler: UiEventHandler,
    clEventHandler: ClEventHandler,
    blockStatus: ImmutableMap<SocialAction, SocialUiState<Unit>>?,
    onDismiss: (Boolean, PlayerUiEvent?) -> Unit,
    modifier: Modifier = Modifier,
    dismissBehavior: SheetDismissBehavior? = null,
) {
    val (player, addPlayerUiModel) = players
    // Idle means no player has been requested, so nothing is drawn and neither effect below is
    // registered.
    if (addPlayerUiModel == ActionState.Idle) return
    val context = LocalContext.current
    // Stays null for any state other than Success, such as loading or failure. The sheet still
    // renders in that case, but with no title, no button config and no impression event.
    var selectedUser: SocialPlayerUiModel? = null
    if (addPlayerUiModel is ActionState.Success) {
        selectedUser = addPlayerUiModel.data
    }
    // This has to run before the title, config and content are built, because all of them read the
    // flag. A loaded player whose relationship is BLOCKED gives true, and a null user gives false.
    isAlreadyBlocked = selectedUser?.relationship == SocialRelationship.BLOCKED
    // Logged from an effect, so the error is recorded once per blocked player shown, not on every
    // recomposition.
    if (isAlreadyBlocked) LaunchedEffect(selectedUser?.playerId) {
        Logger.INSTANCE.logEvent(
            ErrorOccurred(
                null,
                ErrorType.socialApi,
                null,
                ErrorDetails(
                    "SOCIAL_INTERNAL_PLAYER_ALREADY_BLOCKED",
                    StatusCode.SOCIAL_INTERNAL_PLAYER_ALREADY_BLOCKED.value.toString(),
                    true,
                    null,
                    null,
                ),
                null,
                NetflixPlatformProvider.gameSdkType,
                null,
            )
        )
    }

    // Keyed on the whole pair, so the impression fires again whenever the pair changes. For
    // example, on Loading then Success, the first launch sees a null user and sends nothing, and
    // the second sends the impression.
    LaunchedEffect(key1 = players) {
        selectedUser?.let {
            clEventHandler.onClEvent(impressionEvent(it, player))
        }
    }

    val testTagMod = modifier.testTagCamelCase("test_tag_block_confirmation_bottom_sheet")
    val bottomSheetTitle = if (selectedUser != null) {
        HeaderMetric(
            if (isAlreadyBlocked)
                context.getString(R.string.social_player_card_blocked_player_title)
            else
                context.getString(R.string.social_block_player_sheet_title),
            HeaderMetric.TextPlacement.Center,
        )
    } else {
        null
    }
    val config = if (addPlayerUiModel is ActionState.Success) {
        val user = addPlayerUiModel.data
        val actionState = if (isAlreadyBlocked) {
            // A null map or a missing entry falls back to Idle, so the primary button then shows
            // neither loading nor success.
            blockStatus?.get(SocialAction.UNBLOCK) ?: ActionState.Idle
        } else {
            blockStatus?.get(SocialAction.BLOCK) ?: ActionState.Idle
        }
        // Both Loading and InProgress show the primary button as loading.
        val isPrimaryLoading = actionState == ActionState.Loading || actionState is ActionState.InProgress
        val isPrimarySuccess = actionState is ActionState.Success
        // Computed over the whole status map rather than only the chosen action. The same value
        // also enables the cancel button below.
        val isPrimaryEnabled = blockStatus.hasNoLoading() && blockStatus.hasNoSuccess()

        val name = if (isAlreadyBlocked) {
            context.getString(R.string.social_player_card_unblock_action)
        } else {
            context.getString(R.string.social_block)
        }
        // The click lambda reads isAlreadyBlocked when it runs, not when it was built, so it
        // follows the latest composition.
        val confirmActionMethod = PrimaryButtonAction(
            name,
            onClick = {
                if (isAlreadyBlocked) {
                    // The UI event is sent before the logging event, so the unblock request goes
                    // out even if logging does something unexpected.
                    uiEventHandler.onUiEvent(PlayerUiEvent.Unblock(user.playerId))
                    clEventHandler.onClEvent(
                        onPrimaryActionEvent(user, SocialAction.UNBLOCK, player, AppView.unblockButton),
                    )
                } else {
                    uiEventHandler.onUiEvent(PlayerUiEvent.Block(user.playerId))
                    clEventHandler.onClEvent(
                        onPrimaryActionEvent(user, SocialAction.BLOCK, player, AppView.blockPlayer),
                    )
                }
            },
        )
        val dismissActionTitle = context.getString(R.string.social_action_cancel)
        // Cancel always reports about the loaded user, because this config is only built in the
        // Success branch.
        val cancelActionMethod = SecondaryButtonAction(dismissActionTitle) {
            onCancel(onDismiss, dismissBehavior, user, clEventHandler, player)
        }
        // Arguments are positional, so their order must match BottomSheetActions. The completion
        // lambda is handed to the sheet, and the cancel button is hidden once the primary action
        // has succeeded.
        BottomSheetConfig(
            confirmActionMethod,
            isPrimaryEnabled,
            isPrimaryLoading,
            isPrimarySuccess,
            { onActionCompleted(onDismiss, dismissBehavior, user) },
            cancelActionMethod,
            isPrimaryEnabled,
            secondaryActionVisible = !isPrimarySuccess,
        )
    } else {
        null
    }

    // The dismiss lambda runs onEvent below with the selected user, which can be null, so a
    // dismiss while loading logs nothing but still calls onDismiss.
    ComposeBottomSheetWithCollapsingHeader(
        addPlayerUiModel,
        { _ -> ContentWide() },
        testTagMod,
        bottomSheetTitle,
        config,
        { onEvent(selectedUser, onDismiss, dismissBehavior, clEventHandler, player) },
        blockStatus.hasNoLoading(),
        multipleContent = {},
    )
}

/**
 * The target view is always blockPlayer, even when the sheet is offering an unblock.
 */
private fun impressionEvent(
    selectedUser: SocialPlayerUiModel,
    appView: AppView,
) = PlayerClEvent.Impression(selectedUser, appView, AppView.blockPlayer)

/**
 * Callers pass blockPlayer or unblockButton as the target, matching the action taken.
 */
private fun onPrimaryActionEvent(
    selectedUser: SocialPlayerUiModel,
    action: SocialAction,
    appView: AppView,
    targetView: AppView,
) = PlayerClEvent.ActionClicked(selectedUser, action, appView, targetView)

@Composable
private fun BlockSubtitle() {
    // No subtitle is shown for an already blocked player, in either layout.
    if (isAlreadyBlocked) return
    HawkinsText(
        stringResource(id = R.string.social_block_sheet_subtitle),
        Modifier.fillMaxWidth(),
        ColorToken.Secondary,
        style = TypographyToken.Body,
        textAlign = TextAlign.Center,
        maxLines = 2,
    )
}

// Picks the row or the column layout depending on the available sheet width.
@Composable
private fun BoxWithConstraintsScope.ContentWide() {
    // Needs the BoxWithConstraintsScope receiver so the threshold check can read the sheet's
    // measured constraints.
    val isWide = overBottomSheetWidthThreshold()
    if (isWide) BlockContentWide()
    else BlockContentNarrow()
}

@Composable
private fun BlockContentWide() {
    val verticalArrangement = Arrangement.Top
    val horizontalAlignment = Alignment.CenterHorizontally

    Column(
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        Spacer(Modifier.height(12.dp))
        // Each metric gets weight 1, so three metrics each take a third of the row and two take
        // half each.
        Row(horizontalArrangement = Arrangement.SpaceEvenly) {
            val metrics = when {
                isAlreadyBlocked -> alreadyBlockedMetrics
                else -> blockMetrics
            }
            metrics.forEach { blockMetric ->
                BlockMetricItem(metric = blockMetric, modifier = Modifier.weight(1f))
            }
        }
        Spacer(Modifier.height(18.dp))
        BlockSubtitle()
    }
}

@Composable
private fun BlockMetricItem(
    metric: BlockMetric,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes first, so the weight set by the row stays in effect before the
    // padding is added.
    Column(
        modifier = modifier.padding(horizontal = 8.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = metric.icon.resId),
            contentDescription = null,
        )

        Spacer(Modifier.size(10.dp))

        // Allows up to four lines, because in the row layout each column is narrow.
        HawkinsText(
            stringResource(id = metric.text),
            style = TypographyToken.BodySmall,
            textAlign = TextAlign.Center,
            maxLines = 4,
        )
    }
}

@Composable
private fun BlockContentNarrow() {
    val verticalArrangement = Arrangement.Top
    val horizontalAlignment = Alignment.CenterHorizontally

    Column(
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        Spacer(Modifier.height(12.dp))
        // Items are left-aligned here, unlike the centred wide layout, with 8dp between the rows.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            val metrics = when {
                isAlreadyBlocked -> alreadyBlockedMetrics
                else -> blockMetrics
            }
            // The same list choice as the wide layout, so both layouts always show the same
            // metrics.
            metrics.forEach { metric -> BlockMetricLabel(metric, Modifier.fillMaxWidth()) }
        }
        Spacer(Modifier.height(12.dp))
        BlockSubtitle()
    }
}

@Composable
private fun BlockMetricLabel(
    metric: BlockMetric,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = metric.icon.resId),
            contentDescription = null,
        )

        Spacer(Modifier.size(10.dp))

        // Allows three lines, because the text here has the full width beside its icon.
        HawkinsText(
            stringResource(id = metric.text),
            style = TypographyToken.Body,
            textAlign = TextAlign.Start,
            maxLines = 3,
        )
    }
}

/**
 * Reports a finished block or unblock. The first argument comes from primaryActionSuccess, or is
 * true when no behavior is given. The action reads isAlreadyBlocked when this runs.
 */
private fun onActionCompleted(
    onEvent: (Boolean, PlayerUiEvent?) -> Unit,
    isCancel: SheetDismissBehavior?,
    selectedUser: SocialPlayerUiModel,
) {
    onEvent(
        isCancel?.primaryActionSuccess ?: true,
        PlayerUiEvent.ActionCompleted(
            selectedUser.playerId,
            when {
                isAlreadyBlocked -> SocialAction.UNBLOCK
                else -> SocialAction.BLOCK
            },
        ),
    )
}

/**
 * Logs CancelClicked in both branches, after onDismiss has been called.
 */
private fun onCancel(
    onEvent: (Boolean, PlayerUiEvent?) -> Unit,
    isCancel: SheetDismissBehavior?,
    selectedUser: SocialPlayerUiModel,
    clEventHandler: ClEventHandler,
    appView: AppView,
) {
    // With secondaryActionClick true, the call gets true and no event. With false or a null
    // behavior, it gets false and a BlockCancelled event for the player.
    if (isCancel?.secondaryActionClick == true) {
        onEvent(true, null)
    } else {
        onEvent(false, PlayerUiEvent.BlockCancelled(selectedUser.playerId))
    }
    clEventHandler.onClEvent(PlayerClEvent.CancelClicked(selectedUser, appView, AppView.blockPlayer))
}

/**
 * Handles the sheet's own dismiss. It logs Dismissed only when a player was loaded, then calls
 * onDismiss with closeClick, or true when there is no behavior, and no UI event.
 */
private fun onEvent(
    selectedUser: SocialPlayerUiModel?,
    onEvent: (Boolean, PlayerUiEvent?) -> Unit,
    isCancel: SheetDismissBehavior?,
    clEventHandler: ClEventHandler,
    appView: AppView,
) {
    if (selectedUser != null) {
        clEventHandler.onClEvent(PlayerClEvent.Dismissed(selectedUser, appView, AppView.blockPlayer))
    }
    onEvent(isCancel?.closeClick ?: true, null)
}
