/*
 * Measures and places a text field's slots, each found by its layoutId, in one pass. Icons are
 * measured first, then the prefix, suffix and label in the width the icons leave, then the text in
 * the width the affixes leave. The total height comes from calculateInputHeight. The container is
 * measured last, at the full width and the body height, which leaves out the supporting text. The
 * caller supplies labelProgress, and it moves the label and the text between their resting and
 * floating positions.
 */
package com.netflix.hawkins.ui.textfield

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import com.netflix.hawkins.consumer.component.input.InputSize
import com.netflix.hawkins.consumer.component.input.InputVariant
import kotlin.math.max

val SmallInputMinHeight = 40.dp
val StandardInputMinHeight = 56.dp
val InputFieldMinHeight = 24.dp

/**
 * Lays out InputFieldLayout's slots: the container behind the body, icons at its sides, the label
 * from the middle of the body (progress 0) up to the top padding (progress 1), the text, hint and
 * affixes below it, the supporting text under the body.
 */
internal class InputMeasurePolicy(
    private val singleLine: Boolean,
    private val labelProgress: Float,
    private val paddingValues: PaddingValues,
    private val size: InputSize,
    private val variant: InputVariant,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Each slot is measured with its minimums dropped, so a child can be smaller than the
        // field.
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        // An absent optional slot gives null, and every later use reads its size as 0.
        fun slot(id: String, limits: Constraints) = measurables.firstOrNull { it.layoutId == id }?.measure(limits)
        val leading = slot("Leading", loose)
        val trailing = slot("Trailing", loose)
        // This is the width taken by both icons. The offset calls take it off the max width, never
        // going below zero; for example, two 24 px icons leave maxWidth − 48.
        val icons = (leading?.width ?: 0) + (trailing?.width ?: 0)
        val prefix = slot("Prefix", loose.offset(-icons))
        // The suffix gets the width that the icons and the prefix leave.
        val suffix = slot("Suffix", loose.offset(-icons - (prefix?.width ?: 0)))
        val label = slot("Label", loose.offset(-icons))
        val supporting = slot("Supporting", loose)
        val textLimits = loose.offset(-icons - (prefix?.width ?: 0) - (suffix?.width ?: 0))
        // The text slot is required, and first throws if no child has the TextField id. With a
        // bounded width the text is made to fill all of the width left, so the suffix lands at the
        // field's end. With an unbounded width it keeps its own width.
        val textField = measurables.first { it.layoutId == "TextField" }.measure(if (textLimits.hasBoundedWidth) textLimits.copy(minWidth = textLimits.maxWidth) else textLimits)
        // The hint gets the same limits as the text, so the two fill the same box.
        val hint = slot("Hint", textLimits)

        // A bounded field fills the max width. An unbounded field takes the icons and affixes plus
        // the wider of the text and the label, and no less than minWidth; for example, icons 48,
        // prefix 20, text 100 and label 80 give 168.
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth
            else max(constraints.minWidth, icons + (prefix?.width ?: 0) + (suffix?.width ?: 0) + max(textField.width, label?.width ?: 0))
        val height = calculateInputHeight(textField.height, variant, size, label?.height ?: 0, leading?.height ?: 0, trailing?.height ?: 0,
            prefix?.height ?: 0, suffix?.height ?: 0, hint?.height ?: 0, supporting?.height ?: 0, labelProgress, constraints, density, paddingValues)
        // The body is everything above the supporting text: the icons are centred in it and the
        // container covers it.
        val body = height - (supporting?.height ?: 0)
        // The container is the only child without a layoutId. It is measured at exactly width ×
        // body, so its background and border fill the body.
        val container = measurables.first { it.layoutId == null }.measure(Constraints.fixed(width, body))

        // This is the top offset while the label rests: the variant's vertical padding for this
        // size.
        val resting = (when (size) { InputSize.Small -> variant.smallVerticalPadding; InputSize.Standard -> variant.standardVerticalPadding }).roundToPx()
        // The top offset slides from the resting value to the top padding as labelProgress goes
        // from 0 to 1; for example, resting 16, top padding 8 and progress 0.5 give 12.
        val top = lerp(resting, paddingValues.calculateTopPadding().roundToPx(), labelProgress)
        val labelHeight = label?.height ?: 0
        // While the label floats, the text sits below it. While the label rests, the text is
        // centred on the label's line when the label is taller; for example, label 24 and text 20
        // add 2.
        val textTop = top + lerp(0, labelHeight, labelProgress) + if (labelProgress == 0f) max(0, (labelHeight - textField.height) / 2) else 0
        val start = leading?.width ?: 0
        // Children are drawn in the order they are placed, so the container goes first and
        // everything else draws over it.
        return layout(width, height) {
            container.place(0, 0)
            leading?.placeRelative(0, (body - leading.height) / 2)
            // placeRelative mirrors x in right-to-left layouts, so there the trailing icon sits at
            // the start edge.
            trailing?.placeRelative(width - trailing.width, (body - trailing.height) / 2)
            label?.placeRelative(start, top)
            prefix?.placeRelative(start, textTop)
            val textStart = start + (prefix?.width ?: 0)
            hint?.placeRelative(textStart, textTop)
            textField.placeRelative(textStart, textTop)
            // The suffix follows the text's measured width, which is the whole remaining width
            // when the width is bounded.
            suffix?.placeRelative(textStart + textField.width, textTop)
            // The supporting text starts at x 0 under the body, not at the text's start.
            supporting?.placeRelative(0, body)
        }
    }

    private fun lerp(start: Int, stop: Int, fraction: Float) = androidx.compose.ui.util.lerp(start, stop, fraction)
}
