/*
 * Supplies a text field's theme: its dimensions, a colour set resolved from theme tokens and the
 * validation state, and the decoration box that joins focus, content and colours into
 * InputFieldLayout. colors() picks the border colour from the validation. InputColors turns the
 * enabled, error and focus states into Compose State. InputDecorationBox animates labelProgress
 * and passes it on, together with the slots, the padding and a container drawn with the field's
 * background and border.
 */
package com.netflix.hawkins.ui.theme

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.input.InputSize
import com.netflix.hawkins.consumer.component.input.InputValidation
import com.netflix.hawkins.consumer.component.input.InputVariant
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.LocalHawkinsTheme
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.ui.textfield.InputFieldLayout

/** Space between a prefix or suffix and the text. */
val AffixSpacing = 4.dp
/** Heights the label slot grows between: one text line resting, the floating label raised. */
val LineMinHeight = 24.dp
val LabelMinHeight = 16.dp
val SupportingMinHeight = 16.dp

/** A text field's colours; [indicator] is the border's and the message's, by validation. */
@Immutable
class InputColors(
    private val text: Color,
    private val disabledText: Color,
    private val label: Color,
    private val indicator: Color,
    private val focusedIndicator: Color,
    private val error: Color,
    private val container: Color,
) {
    /**
     * rememberUpdatedState returns a State whose value follows the latest arguments on each
     * recomposition. Enabled fields get the text colour, and disabled ones the disabled colour.
     */
    @Composable
    fun textColor(enabled: Boolean, isError: Boolean, interactionSource: InteractionSource): State<Color> =
        rememberUpdatedState(if (enabled) text else disabledText)

    /**
     * In error the cursor takes the error colour. Otherwise it takes the focused border colour,
     * which for a validated field is its validation colour.
     */
    @Composable
    fun cursorColor(isError: Boolean): State<Color> = rememberUpdatedState(if (isError) error else focusedIndicator)

    /**
     * Selection handles use the focused border colour, and the selected text's background uses the
     * same colour at 40% alpha.
     */
    @Composable
    fun selectionColors() = TextSelectionColors(focusedIndicator, focusedIndicator.copy(alpha = 0.4f))

    @Composable
    fun indicatorColor(enabled: Boolean, isError: Boolean, interactionSource: InteractionSource): State<Color> {
        // Focus is read live from the interaction source, so the border changes as focus moves.
        // The precedence is disabled, then error, then focus.
        val focused by interactionSource.collectIsFocusedAsState()
        return rememberUpdatedState(when {
            !enabled -> disabledText
            isError -> error
            focused -> focusedIndicator
            else -> indicator
        })
    }

    /**
     * The label follows the border's precedence without the focus step, so focus does not change
     * the label colour.
     */
    @Composable
    fun labelColor(enabled: Boolean, isError: Boolean, interactionSource: InteractionSource): State<Color> =
        rememberUpdatedState(if (!enabled) disabledText else if (isError) error else label)

    /**
     * This is a plain value, not State, because it depends on no state.
     */
    fun containerColor() = container
}

object InputDefaults {
    val MinWidth = 120.dp
    val shape: Shape = RoundedCornerShape(4.dp)

    /** The colours for [validation]: its message colour rims the field (neutral keeps the plain border). */
    @Composable
    fun colors(theme: Theme = LocalHawkinsTheme.current, validation: InputValidation = InputValidation.Neutral("")): InputColors {
        // The when has no else branch, so every InputValidation kind must have a token here.
        val indicator = when (validation) {
            is InputValidation.Neutral -> ColorToken.DefaultBorder
            is InputValidation.Success -> ColorToken.Success
            is InputValidation.Warning -> ColorToken.Warning
            is InputValidation.Error -> ColorToken.Error
        }
        // The arguments follow InputColors' order: text is Primary, disabled text and label are
        // both Secondary, then the border. The focused border uses the focus token only for
        // Neutral; otherwise the validation colour stays when focused. Error and container come
        // last.
        return InputColors(ColorToken.Primary.color(theme), ColorToken.Secondary.color(theme), ColorToken.Secondary.color(theme),
            indicator.color(theme), (if (validation is InputValidation.Neutral) ColorToken.DefaultBorderFocused else indicator).color(theme),
            ColorToken.Error.color(theme), ColorToken.Surface.color(theme))
    }

    /** "typed/limit" under a field with a character limit. */
    fun counterText(value: String, characterLimit: Int?) = characterLimit?.let { "${value.length}/$it" }

    /** The field around [innerTextField]: its border, a label that floats up once focused or filled, the hint while empty, icons, affixes and supporting text. */
    @Composable
    fun InputDecorationBox(
        value: String,
        innerTextField: @Composable () -> Unit,
        enabled: Boolean,
        singleLine: Boolean,
        visualTransformation: VisualTransformation,
        interactionSource: InteractionSource,
        size: InputSize,
        variant: InputVariant,
        isError: Boolean,
        label: (@Composable () -> Unit)?,
        placeholder: (@Composable () -> Unit)?,
        leadingIcon: (@Composable () -> Unit)?,
        trailingIcon: (@Composable () -> Unit)?,
        prefix: (@Composable () -> Unit)?,
        suffix: (@Composable () -> Unit)?,
        supportingText: (@Composable () -> Unit)?,
        shape: Shape,
        colors: InputColors,
    ) {
        val focused by interactionSource.collectIsFocusedAsState()
        // Emptiness is judged on the transformed text, so a transformation that shows characters
        // for empty input makes the field count as filled.
        val empty = visualTransformation.filter(AnnotatedString(value)).text.isEmpty()
        // The label floats (1) when the field is focused, filled or has no label, and rests (0)
        // only for an empty, unfocused field with a label. Animating this value makes the label
        // glide between the two.
        val labelProgress by animateFloatAsState(if (focused || !empty || label == null) 1f else 0f, label = "labelProgress")
        val border by colors.indicatorColor(enabled, isError, interactionSource)
        // The hint is passed only while the field is empty and the label is fully raised, so it
        // never overlaps a resting or moving label. It is wrapped in a Box that takes the layout's
        // modifier. The vertical padding is twice the variant's spacing.
        InputFieldLayout(
            textField = innerTextField,
            label = label,
            placeholder = placeholder?.takeIf { empty && labelProgress == 1f }?.let { hint -> { modifier -> Box(modifier) { hint() } } },
            leading = leadingIcon,
            trailing = trailingIcon,
            prefix = prefix,
            suffix = suffix,
            singleLine = singleLine,
            labelProgress = labelProgress,
            container = { Box(Modifier.background(colors.containerColor(), shape).border(1.dp, border, shape)) },
            supporting = supportingText,
            paddingValues = PaddingValues(horizontal = variant.horizontalPadding, vertical = variant.spacing * 2),
            variant = variant,
            size = size,
        )
    }
}
