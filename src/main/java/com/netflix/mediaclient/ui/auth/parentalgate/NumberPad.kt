/*
 * Draws a phone-style 3×4 digit pad that builds a string of digits and reports the whole string
 * after every change. NumberPad keeps the entered text in local state: each digit key appends its
 * character, the backspace key removes the last one, and each reset event from the controller
 * empties it, with every change passed to onValueChange. The four requesters from the caller tie
 * the pad into the surrounding focus order at its top and bottom edges. Every key is sized by
 * keyWidth, which follows the font scale, and NumbPadDigit draws each digit through
 * NumberPadButton, which turns a button type into theme colours and a ripple on a circular
 * Material3 button.
 */
package com.netflix.mediaclient.ui.auth.parentalgate

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.button.HawkinsButtonSize
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.button.HawkinsIconButton
import com.netflix.hawkins.consumer.component.ripple.RippleSpec
import com.netflix.hawkins.consumer.component.ripple.rippleConfiguration
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.hawkins.consumer.tokens.theme.LocalTheme
import com.netflix.hawkins.consumer.tokens.theme.resolveColor
import com.netflix.nfgsdk.R
import kotlin.math.min
import kotlinx.coroutines.flow.collectLatest

/**
 * Shows the pad and reports each edit to onValueChange. The "1" key uses neighborPreviousRequester
 * and the backspace key uses andThenPreviousRequester as their own requesters, so the caller can
 * move focus into the pad through them. Moving up from the top row goes to neighborNextRequester,
 * and moving down from 0 or backspace goes to andThenNextRequester. If no controller is passed, a
 * remembered one is created, and nothing outside can then trigger a reset.
 */
@Composable
fun NumberPad(
    neighborPreviousRequester: FocusRequester,
    andThenPreviousRequester: FocusRequester,
    neighborNextRequester: FocusRequester,
    andThenNextRequester: FocusRequester,
    modifier: Modifier = Modifier,
    controller: NumberPadClearController = remember { NumberPadClearController() },
    onValueChange: (String) -> Unit
) {
    // The digits live only here. The caller sees them only through onValueChange, and they are
    // lost when the pad leaves composition, because remember does not save them.
    var value by remember {
        mutableStateOf("")
    }
    // remember with no key keeps the first requester passed in. A different requester handed in on
    // a later recomposition is ignored.
    val one = remember { neighborPreviousRequester }
    val two = remember { FocusRequester() }
    val three = remember { FocusRequester() }
    val four = remember { FocusRequester() }
    val five = remember { FocusRequester() }
    val six = remember { FocusRequester() }
    val seven = remember { FocusRequester() }
    val eight = remember { FocusRequester() }
    val nine = remember { FocusRequester() }
    val zero = remember { FocusRequester() }
    // Like one, this keeps the first andThenPreviousRequester passed in, and backspace focus stays
    // bound to it.
    val delete = remember { andThenPreviousRequester }
    // Clears the entered digits whenever the controller asks for a reset
    LaunchedEffect(controller) {
        // LaunchedEffect is keyed on controller, so passing a new controller cancels this
        // collection and starts one on the new flow. The handler never suspends, so collectLatest
        // has nothing to cancel mid-way, and each event clears the digits and reports "".
        controller.resetEvent.collectLatest {
            value = ""
            onValueChange(value)
        }
    }
    // The horizontal gap between keys equals the 12dp vertical spacing between rows, which keeps
    // the grid square.
    val gutter = remember { 12.dp }

    // Forcing left-to-right keeps 1-2-3 ordered from left to right even in right-to-left locales,
    // so the left and right focus links below still match what is on screen.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Column(
            modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // IntrinsicSize.Min makes this column as wide as its widest row, which is three keys
            // plus two gutters, for example 3×60 + 2×12 = 204dp at the default font scale. The
            // outer column then centres that block. Without it, fillMaxWidth on the rows would
            // spread the keys across the whole screen.
            Column(
                modifier = Modifier
                    .testTag("number_pad")
                    .width(IntrinsicSize.Min),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Each key sets its focus neighbours by hand. Where a direction is left unset, as
                // with left from 1 or right from 3, Compose falls back to its default focus
                // search.
                Row(Modifier.fillMaxWidth(), Arrangement.SpaceEvenly, Alignment.Top) {
                    NumbPadDigit(
                        "1",
                        Modifier
                            .focusRequester(one)
                            .focusProperties {
                                // Up from any key in the top row leaves the pad through the
                                // caller's requester.
                                up = neighborNextRequester
                                right = two
                                down = four
                            }) {
                        // Each digit key appends with no length limit: pressing 1 and then 2 gives
                        // "12", and onValueChange receives the full string each time, not the
                        // single digit.
                        value += "1"
                        onValueChange(value)
                    }
                    Spacer(Modifier.width(gutter))
                    NumbPadDigit(
                        "2",
                        Modifier
                            .focusRequester(two)
                            .focusProperties {
                                up = neighborNextRequester
                                left = one
                                right = three
                                down = five
                            }) {
                        value += "2"
                        onValueChange(value)
                    }
                    Spacer(Modifier.width(gutter))
                    NumbPadDigit(
                        "3",
                        Modifier
                            .focusRequester(three)
                            .focusProperties {
                                up = neighborNextRequester
                                left = two
                                down = six
                            }) {
                        value += "3"
                        onValueChange(value)
                    }
                }
                Row(Modifier.fillMaxWidth(), Arrangement.SpaceEvenly, Alignment.Top) {
                    NumbPadDigit(
                        "4",
                        Modifier
                            .focusRequester(four)
                            .focusProperties {
                                // The middle rows link straight up and down to the key in the same
                                // column.
                                up = one
                                right = five
                                down = seven
                            }) {
                        value += "4"
                        onValueChange(value)
                    }
                    Spacer(Modifier.width(gutter))
                    NumbPadDigit(
                        "5",
                        Modifier
                            .focusRequester(five)
                            .focusProperties {
                                up = two
                                left = four
                                right = six
                                down = eight
                            }) {
                        value += "5"
                        onValueChange(value)
                    }
                    Spacer(Modifier.width(gutter))
                    NumbPadDigit(
                        "6",
                        Modifier
                            .focusRequester(six)
                            .focusProperties {
                                up = three
                                left = five
                                down = nine
                            }) {
                        value += "6"
                        onValueChange(value)
                    }
                }
                Row(Modifier.fillMaxWidth(), Arrangement.SpaceEvenly, Alignment.Top) {
                    NumbPadDigit(
                        "7",
                        Modifier
                            .focusRequester(seven)
                            .focusProperties {
                                up = four
                                right = eight
                                // The cell below 7 is empty, so down from both 7 and 8 goes to 0.
                                down = zero
                            }) {
                        value += "7"
                        onValueChange(value)
                    }
                    Spacer(Modifier.width(gutter))
                    NumbPadDigit(
                        "8",
                        Modifier
                            .focusRequester(eight)
                            .focusProperties {
                                up = five
                                left = seven
                                right = nine
                                down = zero
                            }) {
                        value += "8"
                        onValueChange(value)
                    }
                    Spacer(Modifier.width(gutter))
                    NumbPadDigit(
                        "9",
                        Modifier
                            .focusRequester(nine)
                            .focusProperties {
                                up = six
                                left = eight
                                // Down from 9 goes to the backspace key, which sits directly below
                                // it.
                                down = delete
                            }) {
                        value += "9"
                        onValueChange(value)
                    }
                }
                Row(Modifier.fillMaxWidth(), Arrangement.SpaceEvenly, Alignment.Top) {
                    // A blank cell the size of a key takes the bottom-left spot, so 0 lines up
                    // under 8 and backspace under 9.
                    Spacer(Modifier.size(keyWidth()))
                    Spacer(Modifier.width(gutter))
                    NumbPadDigit(
                        "0",
                        Modifier
                            .wrapContentSize()
                            .focusRequester(zero)
                            .focusProperties {
                                up = eight
                                // The cell to the left of 0 is empty, so left from 0 jumps up and
                                // across to 7.
                                left = seven
                                right = delete
                                // Down from 0 leaves the pad through the caller's requester, and
                                // so does down from backspace.
                                down = andThenNextRequester
                            }) {
                        value += "0"
                        onValueChange(value)
                    }
                    Spacer(Modifier.width(gutter))
                    // dropLast(1) on an empty string returns "", so pressing backspace with
                    // nothing entered still calls onValueChange with "". The button takes its size
                    // from keyWidth to match the digit keys.
                    HawkinsIconButton(
                        type = HawkinsButtonType.Tertiary,
                        contentDescription = stringResource(R.string.player_gate_number_pad_back),
                        icon = HawkinsIcon.Backspace,
                        modifier = Modifier
                            .size(keyWidth())
                            .focusRequester(delete)
                            .focusProperties {
                                up = nine
                                left = zero
                                down = andThenNextRequester
                            },
                        size = HawkinsButtonSize.Large,
                        onClick = {
                            value = value.dropLast(1)
                            onValueChange(value)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Returns the side length of one key, based on the user's font scale. At 1.25 it gives 60 + 20×0.5
 * = 70dp, and at 2.0 min caps the factor at 1, giving 80dp.
 */
@Composable
private fun keyWidth(): Dp {
    val fontScale = LocalDensity.current.fontScale
    // Grows from 60dp at the default font scale up to 80dp at 1.5x and above
    val w = 60.dp + 20.dp * min(1.0f, (fontScale - 1.0f) / 0.5f)
    // Below the default scale the formula drops under 60dp, for example 0.85 gives 60 − 6 = 54dp.
    // coerceIn raises that back to 60dp, so keys never shrink below the default size.
    return w.coerceIn(60.dp, 80.dp)
}

/**
 * Draws one digit key as a secondary-style button. The digit is both the visible label and the
 * accessibility description, and each key gets a test tag such as "number_pad_button_7".
 */
@Composable
private fun NumbPadDigit(
    contents: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The size(keyWidth()) set here comes before the 48dp size that NumberPadButton adds. The
    // earlier size fixes the constraints, so each key ends up keyWidth across, not 48dp.
    NumberPadButton(
        type = HawkinsButtonType.Secondary,
        onClick = onClick,
        contents,
        contents,
        modifier = modifier
            .size(keyWidth())
            .testTag("number_pad_button_$contents"),
        size = HawkinsButtonSize.Large
    )
}

/**
 * Draws a circular Material3 button with the chosen type's theme colours, a matching ripple and a
 * text label. The contentDescription parameter sets the button's semantics description, so screen
 * readers announce that value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NumberPadButton(
    type: HawkinsButtonType,
    onClick: () -> Unit,
    value: String,
    contentDescription: String,
    modifier: Modifier = Modifier,
    typography: Token.Typography = Token.Typography.ButtonLabel,
    theme: Theme = LocalTheme.current,
    size: HawkinsButtonSize = HawkinsButtonSize.Standard,
    enabled: Boolean = true
) {
    val buttonColors: ButtonColors
    val rippleSpec: RippleSpec
    // Each branch must assign both buttonColors and rippleSpec, because both are read after the
    // when. A new button type therefore needs its own branch here.
    when (type) {
        HawkinsButtonType.Primary -> {
            buttonColors = ButtonDefaults.buttonColors(
                containerColor = resolveColor(Token.Color.PrimaryButtonBackground, theme),
                contentColor = resolveColor(Token.Color.PrimaryButtonForeground, theme),
                disabledContainerColor = resolveColor(Token.Color.PrimaryButtonBackgroundDisabled, theme),
                disabledContentColor = resolveColor(Token.Color.PrimaryButtonForegroundDisabled, theme)
            )
            rippleSpec = RippleSpec(theme, Token.Color.PrimaryButtonRipple)
        }

        HawkinsButtonType.Secondary -> {
            buttonColors = ButtonDefaults.buttonColors(
                containerColor = resolveColor(Token.Color.SecondaryButtonBackground, theme),
                contentColor = resolveColor(Token.Color.SecondaryButtonForeground, theme),
                disabledContainerColor = resolveColor(Token.Color.SecondaryButtonBackgroundDisabled, theme),
                disabledContentColor = resolveColor(Token.Color.SecondaryButtonForegroundDisabled, theme)
            )
            rippleSpec = RippleSpec(theme, Token.Color.SecondaryButtonRipple)
        }

        // Tertiary buttons draw no border, and on the digit pad this type is used only by the
        // backspace icon button, which has its own styling.
        HawkinsButtonType.Tertiary -> {
            buttonColors = ButtonDefaults.buttonColors(
                containerColor = resolveColor(Token.Color.TertiaryButtonBackground, theme),
                contentColor = resolveColor(Token.Color.TertiaryButtonForeground, theme),
                disabledContainerColor = resolveColor(Token.Color.TertiaryButtonBackground, theme),
                disabledContentColor = resolveColor(Token.Color.TertiaryButtonForegroundDisabled, theme)
            )
            rippleSpec = RippleSpec(theme, Token.Color.TertiaryButtonRipple)
        }

        HawkinsButtonType.Supplemental -> {
            buttonColors = ButtonDefaults.buttonColors(
                containerColor = resolveColor(Token.Color.SupplementalButtonBackground, theme),
                contentColor = resolveColor(Token.Color.ButtonForegroundOnColor, theme),
                disabledContainerColor = resolveColor(Token.Color.SupplementalButtonBackgroundDisabled, theme),
                disabledContentColor = resolveColor(Token.Color.SupplementalButtonForegroundDisabled, theme)
            )
            rippleSpec = RippleSpec(theme, Token.Color.SupplementalButtonRipple)
        }

        HawkinsButtonType.Brand -> {
            buttonColors = ButtonDefaults.buttonColors(
                containerColor = resolveColor(Token.Color.BrandButtonBackground, theme),
                contentColor = resolveColor(Token.Color.ButtonForegroundOnColor, theme),
                disabledContainerColor = resolveColor(Token.Color.BrandButtonBackgroundDisabled, theme),
                disabledContentColor = resolveColor(Token.Color.BrandButtonForegroundDisabled, theme)
            )
            rippleSpec = RippleSpec(theme, Token.Color.BrandButtonRipple)
        }
    }
    // This size comes after any size in the caller's modifier, so it only matters when the caller
    // sets none.
    val buttonSize = when (size) {
        HawkinsButtonSize.Small -> 32.dp
        HawkinsButtonSize.Standard -> 40.dp
        HawkinsButtonSize.Large -> 48.dp
    }

    // The ripple setting is provided only inside this block, so it affects this button's press
    // feedback and nothing else on the screen.
    CompositionLocalProvider(LocalRippleConfiguration provides rippleConfiguration(rippleSpec)) {
        Button(
            onClick = onClick,
            modifier = modifier
                .size(buttonSize)
                .semantics { this.contentDescription = contentDescription },
            enabled = enabled,
            contentPadding = PaddingValues(),
            shape = CircleShape,
            colors = buttonColors,
            elevation = null,
            // Only supplemental and brand buttons draw an outline
            border = when (type to enabled) {
                // The pair is matched by equality, so each pairing of type and enabled state picks
                // its own border colour. Every other pairing falls through to no border.
                HawkinsButtonType.Supplemental to true ->
                    BorderStroke(1.dp, resolveColor(Token.Color.SupplementalButtonBorder, theme))

                HawkinsButtonType.Supplemental to false ->
                    BorderStroke(1.dp, resolveColor(Token.Color.SupplementalButtonBorderDisabled, theme))

                HawkinsButtonType.Brand to true ->
                    BorderStroke(1.dp, resolveColor(Token.Color.BrandButtonBorder, theme))

                HawkinsButtonType.Brand to false ->
                    BorderStroke(1.dp, resolveColor(Token.Color.BrandButtonBorderDisabled, theme))

                else -> null
            }
        ) {
            // The label uses the typography token, which defaults to the button label style, and
            // the colour comes from buttonColors through the Button.
            HawkinsText(value, typography = typography)
        }
    }
}
