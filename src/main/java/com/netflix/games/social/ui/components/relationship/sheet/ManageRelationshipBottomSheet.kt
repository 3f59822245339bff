/*
 * Renders a bottom sheet for managing the social relationship with one player, driven by a
 * `LoadState<SocialPlayer>` and a map of per-action load states. Once the player is loaded, the
 * relationship picks the header title, the primary and secondary buttons, the body text and the
 * dropdown actions. Button clicks and menu picks send UI events to `uiEventHandler` and analytics
 * events to `clEventHandler`. The shared `actionStates` map decides whether buttons are shown,
 * whether they show progress and whether the sheet can be dismissed. Closing always goes through
 * `onClose`, which gets an optional `UiEvent` describing what was handled.
 */
package com.netflix.games.social.ui.components.relationship.sheet

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.netflix.cl.model.AppView
import com.netflix.games.social.db.SocialAction
import com.netflix.games.social.db.SocialRelationship
import com.netflix.games.social.db.getDropdownActions
import com.netflix.games.social.db.getPrimarySocialAction
import com.netflix.games.social.db.getSecondarySocialAction
import com.netflix.games.social.logging.appViewFor
import com.netflix.games.social.ui.ActionState
import com.netflix.games.social.ui.LoadState
import com.netflix.games.social.ui.components.bottomsheet.actions.BottomSheetActions as RelationshipButtons
import com.netflix.games.social.ui.components.sheet.common.SocialsSheet as PlayerBottomSheet
import com.netflix.games.social.ui.components.playercard.SocialPlayerCard as PlayerSummary
import com.netflix.games.social.ui.events.playercard.PlayerCardClEvent
import com.netflix.games.social.ui.events.playercard.PlayerCardUiEvent
import com.netflix.games.social.ui.models.SocialPlayer
import com.netflix.games.social.ui.hasNoLoading
import com.netflix.games.social.ui.hasNoSuccess
import com.netflix.hawkins.consumer.component.header.HeaderMetric
import com.netflix.hawkins.consumer.component.button.PrimaryButtonSpec
import com.netflix.hawkins.consumer.component.button.SecondaryButtonSpec
import com.netflix.hawkins.consumer.component.header.SheetHeaderSpec
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.HawkinsTypography
import com.netflix.mediaclient.ui.common.compose.ClEventHandler
import com.netflix.mediaclient.ui.common.compose.UiEvent
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R
import kotlinx.collections.immutable.ImmutableMap

/**
 * Every call to `onClose` in the code shown passes `true` as the flag. Only the event argument
 * differs: an `ActionHandled` event after a button result, or null when the user dismisses the
 * sheet.
 */
@Composable
fun ManageRelationshipBottomSheet(
    playerState: LoadState<SocialPlayer>,
    uiEventHandler: UiEventHandler,
    clEventHandler: ClEventHandler,
    appView: AppView,
    actionStates: ImmutableMap<SocialAction, LoadState<Unit>>?,
    modifier: Modifier = Modifier,
    onClose: (Boolean, UiEvent?) -> Unit,
) {
    // Only the idle state renders nothing. Any other state that is not yet Loaded still shows the
    // sheet, with a null header and null buttons.
    if (playerState == ActionState.Idle) {
        return
    }
    val context = LocalContext.current

    // Keyed on `playerState`, so the Shown event is sent once for each new state value rather than
    // on every recomposition. States that are not Loaded send nothing.
    LaunchedEffect(playerState) {
        if (playerState is ActionState.Loaded) {
            clEventHandler.onClEvent(
                PlayerCardClEvent.Shown(
                    playerState.data,
                    appView,
                    appViewFor(playerState.data.relationship)
                )
            )
        }
    }

    val taggedModifier = modifier.withTestTag("test_tag_manage_relationship_bottom_sheet")

    // This `when` is used as an expression with no else branch, so it must cover every
    // relationship. Adding a relationship value means adding a branch here and in the body mapping
    // below. For example, OUTGOING_INVITE gets the same friend title as CONNECTED.
    val header = if (playerState is ActionState.Loaded) {
        val titleRes = when (playerState.data.relationship) {
            SocialRelationship.BLOCKED -> R.string.social_player_card_blocked_player_title
            SocialRelationship.NONE,
            SocialRelationship.SUGGESTED,
            SocialRelationship.INCOMING_INVITE,
            SocialRelationship.MUTUAL_INVITE -> R.string.social_player_card_send_request_header
            SocialRelationship.OUTGOING_INVITE,
            SocialRelationship.CONNECTED -> R.string.social_player_card_friend_title
        }
        SheetHeaderSpec(stringResource(titleRes), HeaderMetric.TitleAlignment.Center)
    } else {
        null
    }

    val buttons = if (playerState is ActionState.Loaded) {
        val player = playerState.data

        // When the relationship has no primary action, every primary value below is null and no
        // primary button spec is built.
        val primaryAction = getPrimarySocialAction(player.relationship)
        val primaryLabel = if (primaryAction != null) primaryAction.label(context) else null
        val primaryUiEvent = if (primaryAction != null) primaryAction.event(player.id) else null
        val primaryClEvent = if (primaryAction != null) {
            PlayerCardClEvent.ActionClicked(player, primaryAction, appView, appViewFor(player.relationship))
        } else {
            null
        }
        // Actions without a tracked state count as idle
        val primaryState = if (primaryAction != null) actionStates?.get(primaryAction) ?: ActionState.Idle else null
        // Both Loading and any Pending state count as in progress. With a null `actionStates` map
        // the state falls back to Idle, so loading and done are both false.
        val primaryLoading = primaryState != null &&
            (primaryState == ActionState.Loading || primaryState is ActionState.Pending)
        val primaryDone = primaryState is ActionState.Loaded
        // Runs when the buttons component reports a result for the primary action. It closes the
        // sheet and hands back `ActionHandled` carrying the player id and the action.
        val onPrimaryResult: (() -> Unit)? = if (primaryAction != null) {
            { onClose(true, PlayerCardUiEvent.ActionHandled(player.id, primaryAction)) }
        } else {
            null
        }

        val secondaryAction = getSecondarySocialAction(player.relationship)
        val secondaryLabel = if (secondaryAction != null) secondaryAction.label(context) else null
        val secondaryUiEvent = if (secondaryAction != null) secondaryAction.event(player.id) else null
        val secondaryClEvent = if (secondaryAction != null) {
            PlayerCardClEvent.ActionClicked(player, secondaryAction, appView, appViewFor(player.relationship))
        } else {
            null
        }
        val secondaryState = if (secondaryAction != null) actionStates?.get(secondaryAction) ?: ActionState.Idle else null
        val secondaryLoading = secondaryState != null &&
            (secondaryState == ActionState.Loading || secondaryState is ActionState.Pending)
        val secondaryDone = secondaryState is ActionState.Loaded
        val onSecondaryResult: (() -> Unit)? = if (secondaryAction != null) {
            { onClose(true, PlayerCardUiEvent.ActionHandled(player.id, secondaryAction)) }
        } else {
            null
        }

        // This is computed over the whole map, not per button. A loading or successful state for
        // any action therefore hides both buttons together.
        val actionsEnabled = actionStates.hasNoLoading() && actionStates.hasNoSuccess()

        // While an action is in flight the button label is blanked and clicks send no events
        val primaryButton = if (primaryLabel != null) {
            // The UI event is sent before the analytics event. Both are skipped while loading, so
            // repeated taps during a request send nothing.
            PrimaryButtonSpec(if (primaryLoading) "" else primaryLabel, onClick = {
                if (!primaryLoading) {
                    if (primaryUiEvent != null) {
                        uiEventHandler.onUiEvent(primaryUiEvent)
                    }
                    if (primaryClEvent != null) {
                        clEventHandler.onClEvent(primaryClEvent)
                    }
                }
            })
        } else {
            null
        }
        // A button needs a UI event to be shown, not just a label. INVITE_SENT has a label but
        // `event()` returns null for it, so it is never shown as clickable.
        val showPrimary = primaryUiEvent != null && actionsEnabled
        // Wraps the result callback so the buttons component receives null, rather than a no-op,
        // when there is no primary action.
        val onPrimary: (() -> Unit)? = if (onPrimaryResult != null) {
            { onPrimaryResult() }
        } else {
            null
        }

        val secondaryButton = if (secondaryLabel != null) {
            // The secondary button follows the same rule: its events are sent only while its own
            // action is not loading.
            SecondaryButtonSpec(if (secondaryLoading) "" else secondaryLabel) {
                if (!secondaryLoading) {
                    if (secondaryUiEvent != null) {
                        uiEventHandler.onUiEvent(secondaryUiEvent)
                    }
                    if (secondaryClEvent != null) {
                        clEventHandler.onClEvent(secondaryClEvent)
                    }
                }
            }
        } else {
            null
        }
        val showSecondary = secondaryUiEvent != null && actionsEnabled
        // This is simply the negation of `primaryDone`. It is therefore true whenever the primary
        // state is not Loaded, including when there is no primary action and the state is null.
        val primaryPending = !primaryDone
        val onSecondary: (() -> Unit)? = if (onSecondaryResult != null) {
            { onSecondaryResult() }
        } else {
            null
        }

        // All arguments are positional, so their order must match the parameter list of
        // `RelationshipButtons`. The primary group comes first, then the secondary group, then
        // `primaryPending` last.
        RelationshipButtons(
            primaryButton,
            showPrimary,
            primaryLoading,
            primaryDone,
            onPrimary,
            secondaryButton,
            showSecondary,
            secondaryLoading,
            secondaryDone,
            onSecondary,
            primaryPending
        )
    } else {
        null
    }

    // The sheet cannot be dismissed while any action is loading. Successful actions do not block
    // dismissal.
    val dismissible = actionStates.hasNoLoading()
    PlayerBottomSheet(
        playerState,
        { player ->
            RelationshipSheetContent(player, actionStates, uiEventHandler, clEventHandler, appView, onClose)
        },
        taggedModifier,
        header,
        buttons,
        {
            // The Dismissed analytics event is logged only when a player is loaded. `onClose(true,
            // null)` runs in every case, so closing never depends on the player having loaded.
            if (playerState is ActionState.Loaded) {
                val player = playerState.data
                clEventHandler.onClEvent(
                    PlayerCardClEvent.Dismissed(player, appView, appViewFor(player.relationship))
                )
            }
            onClose(true, null)
        },
        dismissible,
    )
}

/**
 * Lays out the body of a loaded sheet: optional body text, the player card, and a dropdown menu
 * overlaid in the top-right corner of the card area.
 */
@Composable
private fun RelationshipSheetContent(
    player: SocialPlayer,
    actionStates: ImmutableMap<SocialAction, LoadState<Unit>>?,
    uiEventHandler: UiEventHandler,
    clEventHandler: ClEventHandler,
    appView: AppView,
    onClose: (Boolean, UiEvent?) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Blocked, outgoing-invite and connected players get no body text. Both invite directions
        // share the incoming-invite copy, and NONE and SUGGESTED share the add-friend subtitle.
        val bodyRes = when (player.relationship) {
            SocialRelationship.BLOCKED,
            SocialRelationship.OUTGOING_INVITE,
            SocialRelationship.CONNECTED -> null
            SocialRelationship.NONE,
            SocialRelationship.SUGGESTED -> R.string.social_player_card_add_friend_subtitle
            SocialRelationship.INCOMING_INVITE,
            SocialRelationship.MUTUAL_INVITE -> R.string.social_player_card_incoming_invite_body
        }
        if (bodyRes != null) {
            HawkinsText(
                text = stringResource(bodyRes),
                style = HawkinsTypography.Body.Medium,
                textAlign = TextAlign.Center,
                maxLines = 2
            )
            // The spacer is added only alongside the body text, so a sheet without body text has
            // no extra gap above the card.
            Spacer(Modifier.height(8.dp))
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp)
        ) {
            // The card and the dropdown share this Box. The card is centred at the top and the
            // menu is aligned to the top end, so the menu sits on top of the card.
            PlayerSummary(player, Modifier.align(Alignment.TopCenter).fillMaxWidth())

            val playerAppView = appViewFor(player.relationship)
            val dropdownItems: MutableList<RelationshipDropdownItem> = ArrayList()
            // Menu items keep the order returned by `getDropdownActions`. Actions other than the
            // four handled here are dropped by the else branch.
            for (action in getDropdownActions(player.relationship)) {
                when (action) {
                    SocialAction.REMOVE_FRIEND -> dropdownItems.add(
                        RelationshipDropdownItem(
                            SocialAction.REMOVE_FRIEND,
                            R.string.social_player_card_remove_friend_action,
                            HawkinsIcon.PersonRemove,
                            PlayerCardUiEvent.RemoveFriend(player.id),
                            PlayerCardClEvent.ActionClicked(player, SocialAction.REMOVE_FRIEND, appView, playerAppView)
                        )
                    )
                    // BLOCK and REPORT pass the whole player and its app view, and log
                    // `OptionSelected` with their own app view. REMOVE_FRIEND and UNBLOCK log
                    // `ActionClicked` instead. BLOCK and REPORT set the two trailing flags by
                    // position, while UNBLOCK sets only `showDivider` by name.
                    SocialAction.BLOCK -> dropdownItems.add(
                        RelationshipDropdownItem(
                            SocialAction.BLOCK,
                            R.string.social_player_card_block_action,
                            HawkinsIcon.Block,
                            PlayerCardUiEvent.Block(player, playerAppView),
                            PlayerCardClEvent.OptionSelected(playerAppView, AppView.blockPlayer),
                            true,
                            false
                        )
                    )
                    SocialAction.UNBLOCK -> dropdownItems.add(
                        RelationshipDropdownItem(
                            SocialAction.UNBLOCK,
                            R.string.social_player_card_unblock_action,
                            HawkinsIcon.Block,
                            PlayerCardUiEvent.Unblock(player.id),
                            PlayerCardClEvent.ActionClicked(player, SocialAction.UNBLOCK, appView, playerAppView),
                            showDivider = false
                        )
                    )
                    SocialAction.REPORT -> dropdownItems.add(
                        RelationshipDropdownItem(
                            SocialAction.REPORT,
                            R.string.social_player_card_report_action,
                            HawkinsIcon.Flag,
                            PlayerCardUiEvent.Report(player, playerAppView),
                            PlayerCardClEvent.OptionSelected(playerAppView, AppView.reportPlayer),
                            true,
                            false
                        )
                    )
                    else -> Unit
                }
            }

            // When no dropdown action applies to this relationship, no menu is drawn at all.
            if (dropdownItems.isNotEmpty()) {
                val dropdownModifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(horizontal = 12.dp, vertical = 10.dp)
                    .withTestTag("test_tag_manage_relationship_bottom_sheet_dropdown")
                RelationshipDropdownMenu(
                    player.id,
                    actionStates,
                    dropdownItems,
                    uiEventHandler,
                    clEventHandler,
                    appViewFor(player.relationship),
                    dropdownModifier,
                    onClose
                )
            }
        }
    }
}

/**
 * Maps an action to the UI event sent by the primary and secondary buttons. A null result hides
 * the button through `showPrimary` and `showSecondary`. The dropdown builds its own events and
 * does not use this mapping.
 */
private fun SocialAction.event(playerId: String): PlayerCardUiEvent? = when (this) {
    SocialAction.INVITE -> PlayerCardUiEvent.SendInvite(playerId)
    SocialAction.INVITE_SENT,
    SocialAction.BLOCK,
    SocialAction.REPORT,
    SocialAction.REMOVE_FRIEND -> null
    SocialAction.ACCEPT_INVITE -> PlayerCardUiEvent.AcceptInvite(playerId)
    SocialAction.DECLINE_INVITE -> PlayerCardUiEvent.DeclineInvite(playerId)
    SocialAction.UNBLOCK -> PlayerCardUiEvent.Unblock(playerId)
}

/**
 * Reads strings from the Context, since it is called from plain Kotlin code rather than a
 * composable. BLOCK, REPORT and REMOVE_FRIEND return null, so those actions never become primary
 * or secondary buttons.
 */
private fun SocialAction.label(contextOverride: Context): String? = when (this) {
    SocialAction.INVITE -> contextOverride.getString(R.string.social_player_card_send_friend_request_cta_button)
    SocialAction.INVITE_SENT -> contextOverride.getString(R.string.social_player_card_player_sent_request)
    SocialAction.ACCEPT_INVITE -> contextOverride.getString(R.string.social_accept_request_cta)
    SocialAction.DECLINE_INVITE -> contextOverride.getString(R.string.social_dismiss_request_cta)
    SocialAction.UNBLOCK -> contextOverride.getString(R.string.social_unblock_player_cta)
    SocialAction.BLOCK,
    SocialAction.REPORT,
    SocialAction.REMOVE_FRIEND -> null
}
