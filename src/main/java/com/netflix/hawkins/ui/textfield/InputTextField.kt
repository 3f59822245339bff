/*
 * Builds a text input on Compose's BasicTextField and lays out the decorations around it.
 * InputTextField resolves the text, cursor and selection colors from InputColors and applies a
 * size-dependent minimum size. It then hands the raw editor to InputDefaults.InputDecorationBox.
 * InputFieldLayout emits a container plus optional leading, trailing, label, prefix, suffix,
 * placeholder and supporting slots, tags each with a layoutId, and gives the editable text and
 * placeholder the same padding so they line up. calculateInputHeight turns measured slot heights
 * into a pixel height, with labelProgress blending between a label inside the content row and a
 * label above it.
 */
package com.netflix.hawkins.ui.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.util.lerp

import com.netflix.hawkins.consumer.component.input.InputSize
import com.netflix.hawkins.consumer.component.input.InputVariant
import com.netflix.hawkins.ui.theme.AffixSpacing
import com.netflix.hawkins.ui.theme.InputColors
import com.netflix.hawkins.ui.theme.InputDefaults
import com.netflix.hawkins.ui.theme.LabelMinHeight
import com.netflix.hawkins.ui.theme.LineMinHeight
import com.netflix.hawkins.ui.theme.SupportingMinHeight

import kotlin.comparisons.maxOf
import kotlin.math.max
import kotlin.math.roundToInt

// Total height of the field: vertical padding (animated with the label), label, tallest content
// slot and supporting text, never below the incoming minimum height.
fun calculateInputHeight(
    textFieldHeight: Int,
    variant: InputVariant,
    size: InputSize,
    labelHeight: Int,
    leadingHeight: Int,
    trailingHeight: Int,
    prefixHeight: Int,
    suffixHeight: Int,
    placeholderHeight: Int,
    supportingHeight: Int,
    labelProgress: Float,
    constraints: Constraints,
    density: Float,
    paddingValues: PaddingValues
): Int {
    // A zero label height counts as no label, which makes the padding the fixed paddingValues sum.
    val hasLabel = labelHeight > 0

    // size picks which of the variant's vertical paddings is used while the label still sits in
    // the content row.
    val verticalPadding = when (size) {
        InputSize.Small -> variant.smallVerticalPadding
        InputSize.Standard -> variant.standardVerticalPadding
    }

    // Dp values become pixels by multiplying by density; for example, top and bottom of 12.dp each
    // at density 2 give 48 px.
    val paddingHeight =
        (paddingValues.calculateTopPadding() + paddingValues.calculateBottomPadding()).value * density
    // With a label, padding moves from twice the variant padding at progress 0 to the
    // paddingValues sum at progress 1; for example, 8.dp at density 2 gives 32 px, and halfway
    // toward 48 px the result is 40 px.
    val topBottomPadding = if (hasLabel)
        lerp(
            start = (verticalPadding * 2f).value * density,
            stop = paddingHeight,
            fraction = labelProgress
        ) else paddingHeight
    // While labelProgress is 0 the label shares the content row, and its share shrinks to nothing
    // at progress 1, so the row is never shorter than the label before it moves out.
    val contentHeight = maxOf(
        textFieldHeight,
        placeholderHeight,
        prefixHeight,
        suffixHeight,
        lerp(labelHeight, 0, labelProgress)
    )
    // The label's own row grows by exactly what the content row gives up. For example, a 20 px
    // label, 24 px text and progress 0.5 keep the content at 24 px and add 10 px for the label, so
    // with 40 px padding the height is 74 px.
    val height = topBottomPadding + lerp(0, labelHeight, labelProgress) + contentHeight
    // Icon heights are compared against the whole padded body rather than added to it. Supporting
    // text is stacked below, and the incoming minimum height still wins if it is larger.
    return max(
        constraints.minHeight,
        max(
            leadingHeight,
            max(trailingHeight, height.roundToInt())
        ) + supportingHeight
    )
}

/**
 * Text color comes from textStyle when set and otherwise from colors, and the cursor color follows
 * isError. size chooses only the minimum height here, while variant, shape and every slot go
 * straight to the decoration box.
 */
@Composable
fun InputTextField(
    value: String,
    onValueChange: (String) -> Unit,
    size: InputSize,
    variant: InputVariant,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    prefix: (@Composable () -> Unit)? = null,
    suffix: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = InputDefaults.shape,
    colors: InputColors = InputDefaults.colors()
) {
    // An explicit color on the caller's style is kept. Only an unspecified color is filled in,
    // from a state that depends on enabled, isError and the interaction source.
    val mergedTextStyle = textStyle.merge(
        TextStyle(
            color = if (textStyle.color != Color.Unspecified) {
                textStyle.color
            } else {
                colors.textColor(enabled, isError, interactionSource).value
            }
        )
    )
    // BasicTextField reads LocalTextSelectionColors, so providing it here colors the selection
    // handles and highlight for this field only.
    CompositionLocalProvider(
        LocalTextSelectionColors provides colors.selectionColors()
    ) {
        // defaultMinSize yields to a size the caller's modifier already sets, so an explicit width
        // or height overrides these minimums.
        val minWidth = InputDefaults.MinWidth
        val minHeight = when (size) {
            InputSize.Small -> SmallInputMinHeight
            InputSize.Standard -> StandardInputMinHeight
        }
        // The decoration box receives innerTextField, the actual editor, together with the same
        // interactionSource, so its focus-dependent styling tracks the source created or passed in
        // here.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier.defaultMinSize(minWidth = minWidth, minHeight = minHeight),
            enabled = enabled,
            readOnly = readOnly,
            textStyle = mergedTextStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            minLines = minLines,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(colors.cursorColor(isError).value),
            decorationBox = { innerTextField ->
                InputDefaults.InputDecorationBox(
                    value,
                    innerTextField,
                    enabled,
                    singleLine,
                    visualTransformation,
                    interactionSource,
                    size,
                    variant,
                    isError,
                    label,
                    placeholder,
                    leadingIcon,
                    trailingIcon,
                    prefix,
                    suffix,
                    supportingText,
                    shape,
                    colors
                )
            }
        )
    }
}

/**
 * Each slot that is present is emitted inside a Box tagged with a layoutId, and the container is
 * emitted first without one. Measuring and placing the children is left to InputMeasurePolicy.
 */
@Composable
fun InputFieldLayout(
    textField: @Composable () -> Unit,
    label: (@Composable () -> Unit)?,
    placeholder: (@Composable (Modifier) -> Unit)?,
    leading: (@Composable () -> Unit)?,
    trailing: (@Composable () -> Unit)?,
    prefix: (@Composable () -> Unit)?,
    suffix: (@Composable () -> Unit)?,
    singleLine: Boolean,
    labelProgress: Float,
    container: @Composable () -> Unit,
    supporting: (@Composable () -> Unit)?,
    paddingValues: PaddingValues,
    variant: InputVariant,
    size: InputSize,
    modifier: Modifier = Modifier
) {
    // A new measure policy is built whenever singleLine, labelProgress, paddingValues, size or
    // variant change.
    val measurePolicy = remember(singleLine, labelProgress, paddingValues, size, variant) {
        InputMeasurePolicy(singleLine, labelProgress, paddingValues, size, variant)
    }
    // Start and end paddings are resolved against the current layout direction, so in
    // right-to-left layouts they land on the right and left edges.
    val layoutDirection = LocalLayoutDirection.current
    val spacing = 0.dp
    Layout(
        modifier = modifier,
        measurePolicy = measurePolicy,
        content = {
            container()

            if (leading != null) {
                // The leading icon keeps the full start padding and is centered in its box; the
                // trailing box below mirrors this with the end padding.
                Box(
                    modifier = Modifier
                        .layoutId("Leading")
                        .padding(start = paddingValues.calculateStartPadding(layoutDirection)),
                    contentAlignment = Alignment.Center
                ) {
                    leading()
                }
            }
            if (trailing != null) {
                Box(
                    modifier = Modifier
                        .layoutId("Trailing")
                        .padding(end = paddingValues.calculateEndPadding(layoutDirection)),
                    contentAlignment = Alignment.Center
                ) {
                    trailing()
                }
            }

            // Icons replace the horizontal content padding on their side.
            var startPadding = paddingValues.calculateStartPadding(layoutDirection)
            var endPadding = paddingValues.calculateEndPadding(layoutDirection)
            if (leading != null) {
                startPadding = variant.iconContentPadding
            }
            if (trailing != null) {
                endPadding = variant.iconContentPadding
            }

            if (label != null) {
                // The label's minimum height is animated with labelProgress from LineMinHeight to
                // LabelMinHeight, and wrapContentHeight keeps the label at its own measured height
                // within that space.
                Box(
                    modifier = Modifier
                        .layoutId("Label")
                        .heightIn(min = lerp(LineMinHeight, LabelMinHeight, labelProgress))
                        .wrapContentHeight()
                        .padding(start = startPadding + spacing, end = endPadding)
                ) {
                    label()
                }
            }

            var prefixSpacing = spacing
            if (prefix != null) {
                prefixSpacing = 0.dp
                // With a prefix, the prefix box carries the start padding and AffixSpacing
                // separates it from the text, so the text field takes no start padding of its own.
                // The suffix mirrors this on the end side.
                Box(
                    modifier = Modifier
                        .layoutId("Prefix")
                        .heightIn(min = LineMinHeight)
                        .wrapContentHeight()
                        .padding(start = startPadding + spacing, end = AffixSpacing)
                ) {
                    prefix()
                }
            }

            var suffixSpacing = spacing
            if (suffix != null) {
                suffixSpacing = 0.dp
                Box(
                    modifier = Modifier
                        .layoutId("Suffix")
                        .heightIn(min = LineMinHeight)
                        .wrapContentHeight()
                        .padding(start = AffixSpacing, end = endPadding + spacing)
                ) {
                    suffix()
                }
            }

            val textFieldModifier = Modifier
                .heightIn(min = InputFieldMinHeight)
                .wrapContentHeight()
                .padding(
                    start = if (prefix == null) startPadding + prefixSpacing else 0.dp,
                    end = if (suffix == null) endPadding + suffixSpacing else 0.dp
                )

            if (placeholder != null) {
                // The placeholder gets the same modifier as the text field, so the hint sits
                // exactly where typed text will appear.
                placeholder(Modifier.layoutId("Hint").then(textFieldModifier))
            }

            Box(
                modifier = Modifier.layoutId("TextField").then(textFieldModifier),
                propagateMinConstraints = true
            ) {
                // propagateMinConstraints on the enclosing Box passes its minimum size, including
                // InputFieldMinHeight, down to the editor, so the editable area fills the slot
                // rather than only its text.
                textField()
            }

            if (supporting != null) {
                // Supporting text sits below the field, with the variant's top padding and a
                // height of at least SupportingMinHeight.
                Box(
                    modifier = Modifier
                        .layoutId("Supporting")
                        .heightIn(min = SupportingMinHeight)
                        .wrapContentHeight()
                        .padding(top = variant.supportingTopPadding)
                ) {
                    supporting()
                }
            }
        }
    )
}
