package com.netflix.hawkins.consumer.component.input

import android.text.TextUtils
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.compose.LocalHawkinsTheme
import com.netflix.hawkins.consumer.tokens.compose.resolveColor
import com.netflix.hawkins.consumer.tokens.compose.resolveTextStyle
import com.netflix.hawkins.consumer.tokens.semantic.ColorToken
import com.netflix.hawkins.consumer.tokens.semantic.TypographyToken

/**
 * Wraps [content] and, when [highlight] is set, draws a blinking cursor over it.
 *
 * @param enabled When true, the cursor is drawn after the measured width of the content,
 * otherwise it is centered
 * @param metric The color token of the cursor
 * @param highlight Whether the cursor is drawn at all
 * @param lineHeight The height of the cursor line in pixels
 */
@Composable
private fun BlinkingCursorBox(
    enabled: Boolean,
    metric: ColorToken,
    highlight: Boolean,
    lineHeight: Float,
    modifier: Modifier = Modifier,
    theme: Theme = LocalHawkinsTheme.current,
    content: @Composable () -> Unit,
) {
  val infiniteTransition = rememberInfiniteTransition(label = "cursor")
  val cursorColor = resolveColor(metric, theme)
  val borderColorAlpha by infiniteTransition.animateFloat(
      initialValue = 1f,
      targetValue = 0f,
      animationSpec = infiniteRepeatable(
          keyframes {
            // Alpha holds at 1 from 0 to 499 ms and drops to 0 at 500 ms, so the cursor switches
            // on and off once a second instead of fading.
            durationMillis = 1_000
            1f at 0
            1f at 499
            0f at 500
            0f at 999
          },
      ),
      label = "cursor color",
  )
  // Written on every layout and read at draw time by drawCursor.
  val width = remember { mutableIntStateOf(0) }
  
  Box(
      modifier = modifier
          .wrapContentWidth()
          .onGloballyPositioned { coordinates ->
            // Remembers the laid-out width, used to place the cursor after the content
            width.intValue = coordinates.size.width
          },
      contentAlignment = Alignment.TopStart,
  ) {
    content()
    
    // The transition keeps running for every box, but the line is drawn only on the highlighted
    // one.
    if (highlight) {
      Canvas(
          modifier = Modifier
              .fillMaxWidth()
              .matchParentSize(),
      ) {
        drawCursor(
            lineHeight = lineHeight,
            enabled = enabled,
            cursorColor = cursorColor,
            cursorAlpha = borderColorAlpha,
            width = width,
            scope = this,
        )
      }
    }
  }
}

@Composable
private fun PinCodeBoxes(
    length: Int,
    text: String,
    metric: ColorToken,
    metricDisabledContainer: ColorToken,
    metricActiveContainer: ColorToken,
    size: HawkinsInputPinCodeSize,
    theme: Theme,
    isFocused: MutableState<Boolean>,
    innerTextField: @Composable () -> Unit,
) {
  Row(
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.Top,
  ) {
    repeat(length) { index ->
      PinCodeDigit(
          metric = metric,
          metricDisabledContainer = metricDisabledContainer,
          metricActiveContainer = metricActiveContainer,
          index = index,
          text = text,
          size = size,
          focused = isFocused.value,
          containingFocus = text.length == length,
          theme = theme,
      )
      // Spacers go only between boxes, so length 4 gives three 8 dp gaps.
      if (index < length - 1) {
        Spacer(Modifier.width(8.dp))
      }
    }
  }
}

/**
 * An input for PIN codes that shows each character of [text] in its own box.
 *
 * @param onValueChange Callback with the new text whenever the input is modified.
 * When the new input contains non-digits, those are dropped and the remaining digits
 * are clipped to [length].
 * @param modifier [Modifier] for the text field
 * @param length The number of digit boxes
 * @param text The current digits of the input
 * @param size The size token for the input (e.g. whether it is "Small" or "Standard")
 * @param validation Selects the border and message colors and supplies the message shown
 * below the boxes
 * @param errorText An optional text shown above the validation message
 * @param error When true, the digits use the regular text color and a non-blank validation
 * message is shown
 * @param onDone Callback for the keyboard's "done" action
 * @param theme Override for the default theme
 */
@Composable
fun PinCodeInputField(
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    length: Int = 4,
    text: String = "",
    size: HawkinsInputPinCodeSize = HawkinsInputPinCodeSize.Standard,
    validation: HawkinsInputPinCodeValidation = HawkinsInputPinCodeValidation.Default,
    errorText: String? = null,
    error: Boolean = true,
    onDone: (() -> Unit)? = null,
    theme: Theme = LocalHawkinsTheme.current,
) {
  // Read by every box, so no box is highlighted while the field lacks focus.
  val isFocused = remember { mutableStateOf(false) }
  val validationMetrics = when (validation) {
    is HawkinsInputPinCodeValidation.Default -> Triple(
        ColorToken.DefaultMessage,
        ColorToken.DefaultBorder,
        ColorToken.DefaultBorderFocused,
    )
    
    is HawkinsInputPinCodeValidation.Success -> Triple(
        ColorToken.SuccessMessage,
        ColorToken.SuccessBorder,
        ColorToken.SuccessBorder,
    )
    
    is HawkinsInputPinCodeValidation.Warning -> Triple(
        ColorToken.WarningMessage,
        ColorToken.WarningBorder,
        ColorToken.WarningBorder,
    )
    
    is HawkinsInputPinCodeValidation.Error -> Triple(
        ColorToken.ErrorMessage,
        ColorToken.ErrorBorder,
        ColorToken.ErrorBorder,
    )
  }
  // Passed on as the digit text color of each box, not as a border.
  val border = if (error) {
    ColorToken.TextDefault
  } else {
    ColorToken.TextAlternate
  }
  // The triple holds the message color, the idle box border and the highlighted box border. The
  // last two reach PinCodeBoxes as metricDisabledContainer and metricActiveContainer.
  val (cursorMetric, metric, metricDisabledContainer) = validationMetrics
  // The caret starts at the end so typing appends.
  val value = remember {
    mutableStateOf(
        TextFieldValue(
            text = text,
            selection = TextRange(text.length),
        ),
    )
  }
  // The caller's text wins. After a local edit this reruns, and if the caller did not pass that
  // edit back, the field reverts to text with the caret at the end.
  LaunchedEffect(key1 = value.value.text, key2 = text) {
    if (value.value.text != text) {
      value.value = TextFieldValue(
          text = text,
          selection = TextRange(text.length),
      )
    }
  }
  Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
  ) {
    // The boxes draw from the caller's text, not from value, so a digit appears only once the
    // caller passes it back.
    BasicTextField(
        value = value.value,
        onValueChange = { newValue: TextFieldValue ->
          updatePinCodeValue(
              length,
              onValueChange,
              value,
              newValue,
          )
        },
        modifier = modifier
            .onFocusChanged {
              isFocused.value = it.hasFocus
            }
            .align(Alignment.CenterHorizontally),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Companion.NumberPassword,
            imeAction = ImeAction.Companion.Done,
        ),
        keyboardActions = KeyboardActions(onDone = { onDone?.invoke() }),
    ) { innerTextField ->
      PinCodeBoxes(
          length = length,
          text = text,
          metric = border,
          metricDisabledContainer = metric,
          metricActiveContainer = metricDisabledContainer,
          innerTextField = innerTextField,
          size = size,
          isFocused = isFocused,
          theme = theme,
      )
    }
    // && binds tighter than ||, so a non-null errorText alone opens this column, even when error
    // is false or the validation message is blank.
    if (error && !validation.message
            .isBlank() || errorText != null
    ) {
      Column(
          modifier = Modifier.align(Alignment.CenterHorizontally),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
      ) {
        if (errorText != null) {
          HawkinsText(
              errorText,
              Modifier
                  .padding(top = 6.dp)
                  .align(Alignment.CenterHorizontally),
              ColorToken.HelperText,
              theme,
              TypographyToken.Caption,
              textAlign = TextAlign.Center,
          )
        }
        // Rendered whenever the column is, so with only errorText set this still shows
        // validation.message, blank or not.
        HawkinsText(
            validation.message,
            Modifier
                .padding(top = 6.dp)
                .align(Alignment.CenterHorizontally),
            cursorMetric,
            theme,
            TypographyToken.Caption,
            textAlign = TextAlign.Center,
        )
      }
    }
  }
}

@Composable
internal fun PinCodeDigit(
    metric: ColorToken,
    metricDisabledContainer: ColorToken,
    metricActiveContainer: ColorToken,
    index: Int,
    text: String,
    size: HawkinsInputPinCodeSize,
    focused: Boolean,
    containingFocus: Boolean,
    theme: Theme = LocalHawkinsTheme.current,
) {
  // The box is highlighted where the next digit goes, or on the last box once the input is full
  val shouldHighlight = focused &&
      (text.length == index || (containingFocus && text.length - 1 == index))
  // Both sizes share the 72 dp height; only the width and text style differ.
  val (cellWidth, cellHeight, textStyle) = when (size) {
    HawkinsInputPinCodeSize.Small -> Triple(
        40.dp,
        72.dp,
        resolveTextStyle(TypographyToken.PinCodeSmall),
    )
    
    HawkinsInputPinCodeSize.Standard -> Triple(
        56.dp,
        72.dp,
        resolveTextStyle(TypographyToken.PinCodeStandard),
    )
  }
  Box(
      modifier = Modifier
          .border(
              width = 1.dp,
              color = if (shouldHighlight) {
                resolveColor(metricActiveContainer, theme)
              } else {
                resolveColor(metricDisabledContainer, theme)
              },
              shape = RoundedCornerShape(4.dp),
          )
          .defaultMinSize(minWidth = cellWidth, minHeight = cellHeight)
          .width(cellWidth),
      contentAlignment = Alignment.TopStart,
  ) {
    val density = LocalDensity.current
    // Starts at the font size in pixels so the first frame already has a cursor height. Each text
    // layout then replaces it with the measured text height.
    val lineHeight = remember { mutableFloatStateOf(with(density) { textStyle.fontSize.toPx() }) }
    // enabled when this box holds the last typed digit, which puts the cursor right after it; on
    // an empty box the cursor is centered.
    BlinkingCursorBox(
        enabled = text.length == index + 1,
        metric = ColorToken.TextDefault,
        highlight = shouldHighlight,
        lineHeight = lineHeight.floatValue,
        modifier = Modifier
            .align(Alignment.Center)
            .fillMaxWidth(),
        theme = theme,
    ) {
      // Boxes past the end of the typed text render empty.
      val content = if (index >= text.length) "" else text[index].toString()
      Text(
          text = content,
          modifier = Modifier.align(Alignment.Center),
          color = resolveColor(metric, theme),
          style = textStyle,
          onTextLayout = { layoutResult ->
            lineHeight.floatValue = layoutResult.size.height.toFloat()
          },
      )
    }
  }
}

private fun updatePinCodeValue(
    length: Int,
    onValueChange: (String) -> Unit,
    value: MutableState<TextFieldValue>,
    newValue: TextFieldValue,
) {
  // Allows for digit inputs only
  val sanitizedValue = if (!TextUtils.isDigitsOnly(newValue.text)) {
    // Reached only when a non-digit is present; e.g. "4a56" with length 2 becomes "45".
    // isDigitsOnly is true for "", so clearing the field passes straight through. Digit-only input
    // is only clipped to length.
    val result = StringBuilder()
    newValue.text.forEach {
      if (it.isDigit()) {
        result.append(it)
      }
    }
    // Clips out any character (i.e. digit) beyond the assigned length
    newValue.copy(text = result.toString().take(length))
  } else {
    newValue.copy(text = newValue.text.take(length))
  }
  // Selection-only changes are never stored, so the caret stays where the last text change put it.
  // The caller hears only about real text changes.
  if (value.value.text != sanitizedValue.text) {
    value.value = sanitizedValue
    onValueChange(value.value.text)
  }
}

/**
 * Draws a vertical 1 dp line of lineHeight; cursorAlpha replaces the color's own alpha.
 */
private fun drawCursor(
    lineHeight: Float,
    enabled: Boolean,
    cursorColor: Color,
    cursorAlpha: Float,
    width: MutableIntState,
    scope: DrawScope,
) {
  // Centers the line vertically, e.g. a 72 px tall canvas with a 40 px line gives top = 16.
  val top = (scope.size.height - lineHeight) / 2F
  // x is measured from the left edge of the wrapped content, so 1 dp past its width keeps the line
  // clear of the digit.
  val xPos = if (enabled) {
    width.intValue + with(scope) { 1.dp.toPx() }
  } else {
    scope.size.width / 2F
  }
  scope.drawLine(
      cursorColor.copy(alpha = cursorAlpha),
      Offset(xPos, top),
      Offset(xPos, top + lineHeight),
      strokeWidth = with(scope) { 1.dp.toPx() },
  )
}
