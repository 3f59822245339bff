package com.netflix.mediaclient.ui.auth.parentalgate

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.button.HawkinsIconButton
import com.netflix.hawkins.consumer.component.input.HawkinsInputPinCodeValidation
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.HawkinsTokens
import com.netflix.hawkins.consumer.tokens.color.resolveColor
import com.netflix.mediaclient.service.config.PlayerAgeGate
import com.netflix.mediaclient.service.config.PlayerGateConfig
import com.netflix.mediaclient.service.config.PlayerGateLocation
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R

/**
 * Player gate configuration with its gated locations and the accepted age range.
 */
val playerGateConfig = PlayerGateConfig(
    listOf(
        PlayerGateLocation.PRIVACY_POLICY,
        PlayerGateLocation.SDK_HELP_PAGE,
        PlayerGateLocation.LEARN_MORE_PAGE,
        PlayerGateLocation.IN_GAME_MENU,
        PlayerGateLocation.SIGN_UP,
        PlayerGateLocation.SIGN_IN,
        PlayerGateLocation.RESET_PASSWORD,
        PlayerGateLocation.APP_OPEN
    ),

    5,

    PlayerAgeGate(
        18,
        125
    )
)

/**
 * Renders the title, body and PIN-style display for entering the birth year.
 *
 * @param onValueChange Callback reporting the current entered value as a `String`.
 * @param validation Hawkins validation for displaying validation messages.
 * @param birthYear The current birth year value.
 * @param digitCount Number of digits shown by the display.
 * @param modifier Compose modifier applied externally.
 */
@Composable
private fun PlayerGateNumberPad(
    onValueChange: (String) -> Unit,
    validation: HawkinsInputPinCodeValidation,
    birthYear: String,
    digitCount: Int,
    modifier: Modifier = Modifier
) {
    // Padding comes before fillMaxWidth, so the 16dp inset sits inside the full width given by the
    // parent.
    Column(
        modifier = modifier
            .padding(16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.size(16.dp))

        HawkinsText(
            text = stringResource(R.string.player_gate_title),
            modifier = Modifier.fillMaxWidth(),
            color = HawkinsTokens.Color.TitleText,
            typography = HawkinsTokens.Typography.Title,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.size(16.dp))

        HawkinsText(
            text = stringResource(R.string.player_gate_body),
            modifier = Modifier.fillMaxWidth(),
            color = HawkinsTokens.Color.BodyText,
            typography = HawkinsTokens.Typography.Body,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.size(36.dp))

        // stringResource can only be called during composition, so the description is resolved
        // here and passed down as plain text.
        val pinEntryDescription = stringResource(R.string.player_gate_pin_entry_description)
        // The display is made non-focusable so D-pad focus skips it. Digits can then only be
        // entered through the number pad.
        val numberDisplayContainerModifier = Modifier
            .fillMaxWidth()
            .focusable(false)
        
        NumberPadDisplay(
            onValueChange = onValueChange,
            modifier = numberDisplayContainerModifier
                // Clicking on the NumberPadDisplay should do nothing.
                .clickable(enabled = false, onClick = {})
                .focusGroup()
                // Block focus from getting to NumberPadDisplay.
                .focusProperties { canFocus = false },
            digitCount = digitCount,
            pinCode = birthYear,
            validation = validation,
            pinEntryDescription = pinEntryDescription
        )

        Spacer(modifier = Modifier.size(16.dp))
    }
}

/**
 * The root composable for player gate UI.
 *
 * In landscape the birth year display and the number pad sit side by side; in portrait they are stacked.
 */
@Composable
fun PlayerGateUi(
    model: PlayerGateViewModel,
    modifier: Modifier = Modifier
) {
    // Reading the orientation from LocalConfiguration makes this recompose on rotation and switch
    // between the row and column layouts.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Controller used to clear the number pad display when an error occurs.
    val numberPadClearController = remember { NumberPadClearController() }
    val haptic = LocalHapticFeedback.current
    val context = LocalContext.current

    // Focus requesters linking the close button and the number pad.
    val closeButtonFocusRequester = remember { FocusRequester() }
    // The requesters are remembered so each one stays the same instance across recompositions. A
    // new instance each time would drop the focus links.
    val numpadFocusRequester = remember { FocusRequester() }
    val slideToUnlockFocusRequester = remember { FocusRequester() }
    // Reading viewState.value during composition makes every new state recompose the birth year
    // display and the validation message.
    val viewState = model.viewState.collectAsState()
    val validation = viewState.value.validation

    // When validation error occurs, trigger clear action on the number pad with haptic feedback.
    LaunchedEffect(validation) {
        // The effect restarts only when the validation value changes, so an equal error emitted
        // twice in a row gives one vibration and one reset, not two.
        if (validation is HawkinsInputPinCodeValidation.ErrorMetric) {
            // Vibrate on validation error.
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            // Clearing the pad after an error means the next digit starts a fresh four-digit year
            // instead of adding to the rejected one.
            numberPadClearController.reset()
        }
    }

    // "Try again" text, resolved once and passed along with each birth year update.
    val sayTryAgain = remember { context.getString(R.string.player_gate_try_again) }

    // Called with the digits entered on the number pad.
    val updateBirthYear: (String) -> Unit = { input ->
        model.updateBirthYear(input, sayTryAgain)
    }

    // The vertical scroll lets the card's content still be reached when it is taller than the
    // screen, as can happen in landscape.
    val columnModifier = modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .verticalScroll(state = rememberScrollState())

    // The content and container colors both resolve to the Surface token.
    Card(
        modifier = columnModifier,
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        colors = CardDefaults.cardColors(
            contentColor = resolveColor(HawkinsTokens.Color.Surface),
            containerColor = resolveColor(HawkinsTokens.Color.Surface)
        )
    ) {
        // Top spacer
        Spacer(modifier = Modifier.size(16.dp))

        // Header with close button
        PlayerGateHeader(
            closeButtonFocusRequester,
            numpadFocusRequester,
            slideToUnlockFocusRequester,
            onClose = model::close
        )

        // Spacer between header and body.
        Spacer(modifier = Modifier.size(8.dp))

        // Both branches pass the same callback and clear controller, and the same digit count of
        // four (one per digit of a year), so entry and error handling behave the same in either
        // orientation.
        if (isLandscape) {
            // In landscape mode, the number pad display is side by side with the number pad.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Code entry
                PlayerGateNumberPad(
                    onValueChange = updateBirthYear,
                    validation = validation,
                    birthYear = viewState.value.birthYear,
                    digitCount = 4,
                    modifier = Modifier.weight(1f)
                )

                // Left and right both lead to the close button, and down leads to the
                // slide-to-unlock requester. These links only take effect for requesters that are
                // attached to a composable.
                NumberPad(
                    neighborPreviousRequester = numpadFocusRequester,
                    andThenPreviousRequester = slideToUnlockFocusRequester,
                    neighborNextRequester = closeButtonFocusRequester,
                    andThenNextRequester = closeButtonFocusRequester,
                    modifier = Modifier
                        .weight(1f),
                    controller = numberPadClearController,
                    onValueChange = updateBirthYear,
                )
            }
        } else {
            // In portrait mode, the number pad display is on top of the number pad.
            // Code entry
            PlayerGateNumberPad(
                onValueChange = updateBirthYear,
                validation = validation,
                birthYear = viewState.value.birthYear,
                digitCount = 4,
            )

            NumberPad(
                neighborPreviousRequester = numpadFocusRequester,
                andThenPreviousRequester = slideToUnlockFocusRequester,
                neighborNextRequester = closeButtonFocusRequester,
                andThenNextRequester = closeButtonFocusRequester,
                controller = numberPadClearController,
                onValueChange = updateBirthYear,
            )
        }

        Spacer(modifier = Modifier.size(36.dp))
    }
}

/**
 * Header row with the logo at the start and the close button at the end. The close button carries
 * the focus links to the number pad and to slide-to-unlock.
 */
@Composable
private fun PlayerGateHeader(
    closeButtonFocusRequester: FocusRequester,
    numpadFocusRequester: FocusRequester,
    slideToUnlockFocusRequester: FocusRequester,
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
) {
    Row(
        modifier = modifier
            .padding(horizontal = 12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null content description marks the logo as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(R.drawable.ic_logo_n),
            contentDescription = null,
            modifier = Modifier
                .size(36.dp)
                .focusable(false)
                // Clicks on the logo are disabled.
                .clickable(enabled = false, onClick = {})
        )

        // The weighted spacer takes up the free width, which pushes the close button to the far
        // end of the row.
        Spacer(modifier = Modifier.weight(1f))

        HawkinsIconButton(
            type = HawkinsButtonType.Tertiary,
            onClick = onClose,
            icon = HawkinsIcon.Close,
            contentDescription = stringResource(R.string.accessibility_close_button),
            modifier = Modifier
                .size(40.dp)
                .withTestTag("player_gate_close_button")
                .focusRequester(closeButtonFocusRequester)
                // Arrow keys move focus from the close button to the given requesters.
                .focusProperties {
                    // Up and down from the close button mirror the links given to the number pad,
                    // so keyboard and D-pad focus can cycle between the header and the pad.
                    up = slideToUnlockFocusRequester
                    down = numpadFocusRequester
                }
        )
    }
}
