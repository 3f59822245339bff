/*
 * Builds a themed text input on top of InputTextField. It turns the caller's InputLines into
 * single-line, minimum and maximum line settings, and picks colours from the theme and the
 * validation state. The label animates between placeholder and floating typography while the field
 * is focused or holds non-blank text. A leading icon is added only when the field is disabled, and
 * a supporting row appears for helper text, validation messages or a counter. The private
 * composables below share one error flag and the interaction source, so label, icon, message and
 * counter colours all follow the same error and focus state.
 */
package com.netflix.hawkins.consumer.component.input

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.lerp
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.component.text.ThemedText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.semantic.ColorToken
import com.netflix.hawkins.consumer.tokens.semantic.TypographyToken
import com.netflix.hawkins.consumer.tokens.theming.LocalHawkinsTheme
import com.netflix.hawkins.consumer.tokens.theming.textStyleOf
import com.netflix.hawkins.ui.textfield.InputTextField
import com.netflix.hawkins.ui.theme.InputColors as HawkinsTextFieldColors

@Composable
fun Input(
  label: String,
  value: String,
  onValueChange: (String) -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  size: InputLines = InputLines.Fixed(),
  supportingText: String? = null,
  isValid: InputValidation = InputValidation.Neutral(""),
  visualTransformation: VisualTransformation = VisualTransformation.None,
  keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
  keyboardActions: KeyboardActions = KeyboardActions.Default,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  theme: Theme = LocalHawkinsTheme.current,
  characterLimit: Int? = null,
) {
  // Remembered with isValid as key, so it is recomputed whenever isValid changes. It drives isError
  // and the label, icon and counter colours.
  val isErrorPreview = remember(isValid) { mutableStateOf(isValid is InputValidation.Error) }
  // These colours are passed both to InputTextField and to every private composable, so the field
  // and its surrounding pieces are tinted from one source.
  val colors = InputDefaults.colors(theme, isValid)
  // The counter text may be null, and SupportingRow treats null as having no counter to draw.
  val counterText = InputDefaults.counterText(value, characterLimit)
  // The variant is always InputTextArea here, and its spacing and icon padding also lay out the
  // supporting row.
  val variant = InputVariant.InputTextArea
  // 0 keeps the label in its resting place, 1 moves it up as a floating label
  val infinityRotations = animateFloatAsState(
    if (interactionSource.collectIsFocusedAsState().value || value.isNotBlank()) 1f else 0f,
    label = ""
  )
  val style = InputStyle.Standard
  // The icon only exists for a disabled field, so an enabled field passes null and gets no leading
  // slot content.
  val leadingIcon: @Composable (() -> Unit)? = if (!enabled) {
    { LeadingIcon(colors, enabled, interactionSource, isErrorPreview) }
  } else null
  // Because && binds tighter than ||, non-null supportingText shows the row even when the field is
  // disabled. For example, enabled=false with supportingText="x" shows only that text, since the
  // message and counter are gated on enabled again inside SupportingRow.
  val supportingContent: @Composable (() -> Unit)? =
    if (enabled && (isValid.message.isNotBlank() || characterLimit != null) || supportingText != null) {
      { SupportingRow(variant, counterText, enabled, colors, interactionSource, supportingText, isValid, isErrorPreview) }
    } else null
  val isError = isErrorPreview.value
  val textStyle = textStyleOf(TypographyToken.InputText)
  // Fixed(1) gives true and Fixed(3) gives false. A Range counts as single-line only when its max
  // is exactly 1, so a null max is never single-line.
  val singleLine = when (size) {
    is InputLines.Fixed -> size.count == 1
    is InputLines.Range -> size.max == 1
  }
  val minLines = when (size) {
    is InputLines.Fixed -> size.count
    is InputLines.Range -> size.min
  }
  // A Range with a null max becomes Int.MAX_VALUE, so Range(2, null) starts at 2 lines and grows
  // without a cap.
  val maxLines = when (size) {
    is InputLines.Fixed -> size.count
    is InputLines.Range -> size.max ?: Int.MAX_VALUE
  }

  InputTextField(
    value = value,
    onValueChange = { onValueChange(it) },
    size = style,
    variant = variant,
    modifier = modifier,
    enabled = enabled,
    textStyle = textStyle,
    label = { InputText(infinityRotations, colors, enabled, interactionSource, label, isErrorPreview) },
    leadingIcon = leadingIcon,
    placeholder = null,
    trailingIcon = null,
    supportingText = supportingContent,
    isError = isError,
    visualTransformation = visualTransformation,
    keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions,
    singleLine = singleLine,
    maxLines = maxLines,
    minLines = minLines,
    interactionSource = interactionSource,
    colors = colors
  )

}

/**
 * Lays out helper text and the validation line in a left column, with the optional counter pinned
 * to the right.
 */
@Composable
private fun SupportingRow(
  variant: InputVariant,
  counterText: String?,
  enabled: Boolean,
  colors: HawkinsTextFieldColors,
  interactionSource: MutableInteractionSource,
  supportingText: String?,
  validation: InputValidation,
  isError: MutableState<Boolean>
) {
  Row(
    Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically
  ) {
    Column(
      modifier = Modifier.weight(1f),
      verticalArrangement = Arrangement.spacedBy(variant.spacing),
      horizontalAlignment = Alignment.Start
    ) {
      if(supportingText != null)
        ThemedText(
          supportingText, color = ColorToken.SupportingText, style = TypographyToken.SupportingText
        )
      if(validation.message.isNotBlank() && enabled) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
          // Neutral validation shows its message as plain text without an icon, while every other
          // kind draws its own icon first.
          if(validation !is InputValidation.Neutral) {
            validation.Icon(
              enabled,
              isError.value,
              interactionSource,
              colors,
              Modifier.padding(vertical = variant.iconVerticalPadding).padding(end = variant.iconEndPadding).size(16.dp)
            )
          }
          HawkinsText(
            validation.message,
            colors.indicatorColor(enabled, isError.value, interactionSource).value,
            style = TypographyToken.SupportingText
          )
        }
      }
    }
    // The counter uses the label colour, so it turns to the error colour together with the label.
    // IntrinsicSize.Max keeps it at its natural width.
    if (counterText != null && enabled) HawkinsText(
      counterText,
      colors.labelColor(enabled, isError.value, interactionSource).value,
      Modifier.align(Alignment.Top).width(IntrinsicSize.Max),
      TypographyToken.SupportingText
    )
  }
}

/**
 * Draws the disabled glyph, tinted with the indicator colour for the current error and interaction
 * state; the icon has no content description.
 */
@Composable
private fun LeadingIcon(
  colors: HawkinsTextFieldColors,
  enabled: Boolean,
  interactionSource: MutableInteractionSource,
  isError: MutableState<Boolean>
) {
  Box(contentAlignment = Alignment.TopStart) {
    Icon(
      painter = painterResource(id = HawkinsIcon.Disabled.resId),
      contentDescription = null,
      tint = colors.indicatorColor(enabled, isError.value, interactionSource).value
    )
  }
}

@Composable
private fun InputText(
  infinityRotations: State<Float>,
  colors: HawkinsTextFieldColors,
  enabled: Boolean,
  interactionSource: MutableInteractionSource,
  label: String,
  isError: MutableState<Boolean>
) {
  // A fraction of 0 gives the placeholder style, 1 gives the floating style, and a value such as
  // 0.5 mid-animation blends the two halfway.
  val textStyle = lerp(
    textStyleOf(TypographyToken.PlaceholderLabel),
    textStyleOf(TypographyToken.FloatingLabel),
    infinityRotations.value,
  )

  Text(
    text = label,
    modifier = Modifier.fillMaxWidth(),
    color = colors.labelColor(enabled, isError.value, interactionSource).value,
    style = textStyle
  )
}
