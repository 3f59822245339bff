/*
 * Builds the bottom sheet for reporting a player in Compose. ReportSheetSetup reads the player's
 * load state and the per-action load states, builds the header and the report and cancel actions,
 * and passes them to the shared social sheet, whose content slot renders ReportSheet. ReportSheet
 * keeps the two reason checkboxes and reports a ReportForm upward through onFormChange; the
 * description text is held in ReportSheetSetup and passed back down. The submit action reads the
 * latest form from that shared state. Analytics events are sent when the sheet is presented and on
 * submit, cancel and close, and onClose tells the host whether to exit.
 */
package com.netflix.games.social.ui.components.sheet.action

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.netflix.cl.model.AppView
import com.netflix.games.social.db.SocialAction
import com.netflix.games.social.navigation.SheetExitBehavior
import com.netflix.games.social.ui.ActionState
import com.netflix.games.social.ui.LoadState
import com.netflix.games.social.ui.components.bottomsheet.actions.BottomSheetActions as SheetActions
import com.netflix.games.social.ui.components.sheet.common.SocialsSheet as SocialActionBottomSheet
import com.netflix.hawkins.consumer.component.header.HeaderMetric
import com.netflix.games.social.ui.hasNoLoading
import com.netflix.games.social.ui.hasNoSuccess
import com.netflix.games.social.ui.models.PlayerUiModel
import com.netflix.games.social.ui.models.ReportForm
import com.netflix.games.social.ui.sheet.event.SheetClEvent
import com.netflix.games.social.ui.sheet.event.SheetUiEvent
import com.netflix.hawkins.consumer.component.action.PrimaryAction
import com.netflix.hawkins.consumer.component.action.SecondaryAction
import com.netflix.hawkins.consumer.component.checkbox.CheckboxLabel
import com.netflix.hawkins.consumer.component.checkbox.LabeledCheckbox
import com.netflix.hawkins.consumer.component.divider.Divider
import com.netflix.hawkins.consumer.component.header.SheetHeader
import com.netflix.hawkins.consumer.component.input.InputLineLimits
import com.netflix.hawkins.consumer.component.input.TextInput
import com.netflix.hawkins.consumer.component.progress.LoadingSpinner
import com.netflix.hawkins.consumer.component.progress.LoadingSpinnerSize
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.text.ColorToken
import com.netflix.hawkins.consumer.tokens.text.TypographyToken
import com.netflix.mediaclient.ui.common.compose.ClEventHandler
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import com.netflix.mediaclient.ui.common.compose.overBottomSheetWidthThreshold
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R
import kotlinx.collections.immutable.ImmutableMap

/**
 * Placeholder that is 180dp tall with a centered 56dp spinner, passed to the sheet as its
 * multipleContent slot.
 */
@Composable
fun ReportSheetLoading() {
    Box(modifier = Modifier.fillMaxWidth().height(180.dp)) {
        LoadingSpinner(
            modifier = Modifier.size(56.dp).align(Alignment.Center),
            size = LoadingSpinnerSize.Standard,
            strokeWidth = 2.dp
        )
    }
}

/**
 * Form body of the sheet; scope is used only for the width check, and enabled is applied to both
 * checkboxes and the text input together.
 */
@Composable
private fun ReportSheet(
    scope: BoxWithConstraintsScope,
    playerId: String,
    playerName: String,
    additionalInfo: String,
    onAdditionalInfoChange: (String) -> Unit,
    enabled: Boolean,
    onFormChange: (ReportForm) -> Unit
) {
    // When the available width passes the bottom-sheet threshold, the column gets 48dp of
    // horizontal padding.
    val wideLayout = overBottomSheetWidthThreshold(scope)
    // Checkbox state lives only here and is saveable, so the parent learns of it only through the
    // ReportForm published by the effect below.
    val inappropriateHandleChecked = rememberSaveable { mutableStateOf(false) }
    val inappropriateBehaviorChecked = rememberSaveable { mutableStateOf(false) }
    // Publishes the current form whenever a reason or the description changes.
    LaunchedEffect(
        inappropriateHandleChecked.value,
        inappropriateBehaviorChecked.value,
        additionalInfo
    ) {
        // The effect also runs on first composition, so the parent receives a form with both
        // reasons false before any input, which keeps canSubmit false.
        onFormChange(
            ReportForm(
                playerId,
                playerName,
                inappropriateHandleChecked.value,
                inappropriateBehaviorChecked.value,
                additionalInfo
            )
        )
    }
    // Shared by the tap handler and the keyboard Done action to dismiss the keyboard.
    val focusManager = LocalFocusManager.current
        Column(
            modifier = (if (wideLayout) {
                Modifier.padding(horizontal = 48.dp)
            } else {
                Modifier
            }).fillMaxWidth().pointerInput(Unit) {
                // Tapping outside the inputs dismisses the keyboard.
                detectTapGestures(
                    onTap = { focusManager.clearFocus() }
                )
            },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            LabeledCheckbox(
                checked = inappropriateHandleChecked.value,
                content = CheckboxLabel(
                    text = stringResource(
                        id = R.string.social_reporting_sheet_option_1_inappropriate_handle
                    )
                ),
                onCheckedChange = { inappropriateHandleChecked.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .withTestTag("test_tag_report_confirmation_bottom_sheet_option1"),
                enabled = enabled
            )

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
            )

            LabeledCheckbox(
                checked = inappropriateBehaviorChecked.value,
                content = CheckboxLabel(
                    text = stringResource(
                        id = R.string.social_reporting_sheet_option_2_inappropriate_behavior
                    )
                ),
                onCheckedChange = { inappropriateBehaviorChecked.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .withTestTag("test_tag_report_confirmation_bottom_sheet_option2"),
                enabled = enabled
            )

            // The text is controlled by the parent: each edit goes out through
            // onAdditionalInfoChange and comes back as value, which also restarts the form effect
            // above.
            TextInput(
                modifier = Modifier
                    .padding(vertical = 14.dp)
                    .fillMaxWidth()
                    .withTestTag("test_tag_report_confirmation_bottom_sheet_additional_info"),
                hint = stringResource(
                    id = R.string.social_reporting_sheet_more_info_box_hint
                ),
                lineLimits = InputLineLimits.MultiLine(1, 5),
                onValueChange = onAdditionalInfoChange,
                value = additionalInfo,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrect = true
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                    }
                ),
                enabled = enabled
            )

            HawkinsText(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(
                    id = R.string.social_reporting_sheet_supplemental_text
                ),
                style = TypographyToken.Body,
                color = ColorToken.Secondary,
                textAlign = TextAlign.Center
            )
        }
}

/**
 * Entry point for the report sheet; it returns early while the player state is Idle and otherwise
 * always shows the sheet, with a header and actions only once the player has loaded.
 */
@Composable
fun ReportSheetSetup(
    viewAndPlayer: Pair<AppView, LoadState<PlayerUiModel>>,
    actionStates: ImmutableMap<SocialAction, LoadState<Unit>>?,
    uiEventHandler: UiEventHandler,
    clEventHandler: ClEventHandler,
    onClose: (Boolean, SheetUiEvent?) -> Unit,
    modifier: Modifier = Modifier,
    exitBehavior: SheetExitBehavior? = null
) {
    val (appView, playerState) = viewAndPlayer
    // Nothing is shown until loading of the player has started.
    if (playerState == ActionState.Idle) {
        return
    }
    val context = LocalContext.current
    // The description is kept here rather than in ReportSheet, so the typed text is owned by this
    // function and passed into the form.
    val additionalInfo =
        rememberSaveable { mutableStateOf("") }
    // Keyed on playerState, so Presented is sent again whenever a different Success value arrives,
    // and never for the loading or error states.
    LaunchedEffect(playerState) {
        if (playerState is ActionState.Success) {
            clEventHandler.onClEvent(
                SheetClEvent.Presented(playerState.data, appView, AppView.reportPlayer)
            )
        }
    }
    // Plain remember, not saveable; after recreation it starts as null until ReportSheet's effect
    // publishes a form on its first composition.
    val reportFormState = remember { mutableStateOf<ReportForm?>(null) }
    val sheetModifier = modifier.withTestTag("test_tag_report_confirmation_bottom_sheet")
    val header = if (playerState is ActionState.Success) {
        SheetHeader(
            context.getString(R.string.social_reporting_sheet_title),
            HeaderMetric.TextPlacement.Center
        )
    } else {
        null
    }
    // Read once per composition, so the click handler below captures the form as it was at this
    // composition; each new form recomposes and rebuilds the handler.
    val reportForm = reportFormState.value
    val actions = if (playerState is ActionState.Success) {
        val player = playerState.data
        // A null map or a missing REPORT entry are both treated as Idle.
        val reportState = actionStates?.get(SocialAction.REPORT)
            ?: ActionState.Idle
        // Loading and Pending both count as in progress for the primary action.
        val reportInProgress = reportState == ActionState.Loading || reportState is ActionState.Pending
        val focusManager = LocalFocusManager.current
        // Computed from hasNoLoading and hasNoSuccess on the possibly null map; the same
        // expression decides whether the form inputs are enabled.
        val actionsEnabled = actionStates.hasNoLoading() && actionStates.hasNoSuccess()
        val reported = reportState is ActionState.Success
        val reportLabel = stringResource(id = R.string.social_action_report)
        val reportAction = PrimaryAction(
            reportLabel,
            onClick = {
                focusManager.clearFocus()
                if (reportForm != null) {
                    // SubmitReport is sent only when a form exists, but the ActionSelected
                    // analytics event below is sent on every click.
                    uiEventHandler.onUiEvent(SheetUiEvent.SubmitReport(reportForm))
                }
                clEventHandler.onClEvent(
                    SheetClEvent.ActionSelected(player, SocialAction.REPORT, appView, AppView.reportPlayer)
                )
            }
        )
        // A report needs at least one reason and a non-blank description.
        val canSubmit = actionsEnabled && reportForm != null &&
                (reportForm.inappropriateHandle || reportForm.inappropriateBehavior) &&
                !reportForm.additionalInfo.isBlank()
        // Passed to SheetActions together with reported; it closes with primaryActionSuccess,
        // defaulting to true when exitBehavior is null, and reports ActionCompleted for this
        // player.
        val onReported = {
            onClose(
                exitBehavior?.primaryActionSuccess ?: true,
                SheetUiEvent.ActionCompleted(player.playerId, SocialAction.REPORT)
            )
        }
        val cancelLabel = stringResource(id = R.string.social_action_cancel)
        // Cancel always sends the Cancelled analytics event, then closes in one of two ways
        // depending on exitBehavior.
        val cancelAction = SecondaryAction(cancelLabel) {
            focusManager.clearFocus()
            clEventHandler.onClEvent(
                SheetClEvent.Cancelled(player, appView, AppView.reportPlayer)
            )
            // With secondaryActionClick true the host exits with no event; a null exitBehavior
            // takes the other branch, closing with false and a Cancelled UI event.
            if (exitBehavior?.secondaryActionClick ?: false) {
                onClose(true, null)
            } else {
                onClose(false, SheetUiEvent.Cancelled(player.playerId))
            }
        }
        // Once the report has succeeded, the cancel action is hidden.
        SheetActions(
            reportAction,
            canSubmit,
            reportInProgress,
            reported,
            onReported,
            cancelAction,
            actionsEnabled,
            secondaryActionVisible = !reported
        )
    } else {
        null
    }
    // The content lambda runs with the sheet's BoxWithConstraintsScope as receiver, which is
    // passed as this to ReportSheet for its width check.
    SocialActionBottomSheet(
        playerState,
        { player ->
            ReportSheet(
                this,
                player.playerId,
                player.playerName.orEmpty(),
                additionalInfo.value,
                { additionalInfo.value = it },
                actionStates.hasNoLoading() && actionStates.hasNoSuccess(),
                { reportFormState.value = it }
            )
        },
        sheetModifier,
        header,
        actions,
        {
            // The Closed analytics event needs player data, so it is sent only after loading
            // succeeded; onClose is called in every case.
            if (playerState is ActionState.Success) {
                clEventHandler.onClEvent(
                    SheetClEvent.Closed(playerState.data, appView, AppView.reportPlayer)
                )
            }
            // The exit flag defaults to true when exitBehavior is null or has no closeClick value.
            onClose(exitBehavior?.closeClick ?: true, null)
        },
        actionStates.hasNoLoading(),
        multipleContent = { ReportSheetLoading() }
    )
}
