/*
 * Holds the value types that describe a text field: its size, line limits, validation states with
 * their messages, and spacing values. It also holds TextInput, which adapts the older line-limit
 * type into the InputLines value that Input expects. TextInput turns a null hint into an empty
 * label. It reads MultiLine's open-ended max as no max at all.
 */
package com.netflix.hawkins.consumer.component.input

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.ui.theme.InputColors

enum class HawkinsInputPinCodeSize { Small, Standard }

/**
 * Each state carries its text in message. Default always has an empty message, and Success is
 * empty unless one is given.
 */
sealed class HawkinsInputPinCodeValidation(open val message: String) {
    data object Default : HawkinsInputPinCodeValidation("")
    data class Success(override val message: String = "") : HawkinsInputPinCodeValidation(message)
    data class Warning(override val message: String) : HawkinsInputPinCodeValidation(message)
    data class Error(override val message: String) : HawkinsInputPinCodeValidation(message)
    typealias ErrorMetric = Error
}

/**
 * min and max bound the visible lines. TextInput maps a max of Int.MAX_VALUE to no upper bound.
 * For example, SingleLine becomes Range(1, 1) and MultiLine(2) becomes Range(2, null).
 */
sealed class InputLineLimits(val min: Int, val max: Int) {
    data object SingleLine : InputLineLimits(1, 1)
    class MultiLine(min: Int = 1, max: Int = Int.MAX_VALUE) : InputLineLimits(min, max)
}

/** How many lines a field shows: exactly [count], or from [min] up to [max] (no max: as many as it holds). */
sealed class InputLines {
    data class Fixed(val count: Int = 1) : InputLines()
    data class Range(val min: Int = 1, val max: Int? = null) : InputLines()
}

/** A field's validation state and the message shown under it. */
sealed class InputValidation(open val message: String) {
    /**
     * In Icon, Neutral, Warning and Error all show the Flag icon; only Success switches to Check.
     */
    data class Neutral(override val message: String) : InputValidation(message)
    data class Success(override val message: String) : InputValidation(message)
    data class Warning(override val message: String) : InputValidation(message)
    data class Error(override val message: String) : InputValidation(message)

    /** The state's icon beside its message, in the field's indicator colour. */
    @Composable
    fun Icon(enabled: Boolean, isError: Boolean, interactionSource: MutableInteractionSource, colors: InputColors, modifier: Modifier) = Icon(
        painterResource(if (this is Success) HawkinsIcon.Check.resId else HawkinsIcon.Flag.resId), null, modifier,
        colors.indicatorColor(enabled, isError, interactionSource).value,
    )
}

enum class InputSize { Small, Standard }
typealias InputStyle = InputSize
typealias InputDefaults = com.netflix.hawkins.ui.theme.InputDefaults

/** A multi-line field's spacings. */
enum class InputVariant(
    val spacing: Dp,
    val horizontalPadding: Dp,
    val smallVerticalPadding: Dp,
    val standardVerticalPadding: Dp,
    val iconContentPadding: Dp,
    val iconVerticalPadding: Dp,
    val iconEndPadding: Dp,
    val supportingTopPadding: Dp,
) {
    /**
     * Values follow the constructor order: spacing 4dp, horizontal padding 12dp, vertical padding
     * 8dp small and 16dp standard, icon content 8dp, icon vertical 2dp, icon end 4dp, and
     * supporting-text top 4dp.
     */
    InputTextArea(4.dp, 12.dp, 8.dp, 16.dp, 8.dp, 2.dp, 4.dp, 4.dp),
}

/** A text field with a hint as its label: the design system's [Input]. */
@Composable
fun TextInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    hint: String? = null,
    lineLimits: InputLineLimits = InputLineLimits.SingleLine,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    enabled: Boolean = true,
) = Input(
    hint.orEmpty(), value, onValueChange, modifier, enabled,
    size = InputLines.Range(lineLimits.min, lineLimits.max.takeIf { it != Int.MAX_VALUE }),
    keyboardOptions = keyboardOptions, keyboardActions = keyboardActions,
)
