package com.netflix.hawkins.consumer.component.input

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.TypographyToken
import com.netflix.hawkins.consumer.tokens.color.resolveColor

enum class HawkinsInputPinCodeSize { Small, Standard }

sealed class HawkinsInputPinCodeValidation(open val message: String) {
    data object Default : HawkinsInputPinCodeValidation("")
    data class Success(override val message: String = "") : HawkinsInputPinCodeValidation(message)
    data class Warning(override val message: String) : HawkinsInputPinCodeValidation(message)
    data class Error(override val message: String) : HawkinsInputPinCodeValidation(message)
    typealias ErrorMetric = Error
}

sealed class InputLineLimits(val min: Int, val max: Int) {
    data object SingleLine : InputLineLimits(1, 1)
    class MultiLine(min: Int = 1, max: Int = Int.MAX_VALUE) : InputLineLimits(min, max)
}

/** A text field with a hint, in the token colours. */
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
) = OutlinedTextField(
    value, onValueChange, modifier, enabled,
    textStyle = TypographyToken.InputText.style.copy(color = resolveColor(ColorToken.Primary)),
    placeholder = hint?.let { { HawkinsText(it, color = ColorToken.Secondary) } },
    keyboardOptions = keyboardOptions, keyboardActions = keyboardActions,
    singleLine = lineLimits.max == 1, maxLines = lineLimits.max, minLines = lineLimits.min,
    colors = OutlinedTextFieldDefaults.colors(
        focusedBorderColor = resolveColor(ColorToken.DefaultBorderFocused), unfocusedBorderColor = resolveColor(ColorToken.DefaultBorder),
    ),
)
