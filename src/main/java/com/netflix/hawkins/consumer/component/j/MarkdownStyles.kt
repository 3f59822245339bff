/*
 * Derives markdown text styles from one body style. Headings scale its font size and set bold,
 * strong text only sets bold, and links only add an underline.
 */
package com.netflix.hawkins.consumer.component.j

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.em

/** Styles of rendered markdown, derived from the body style [base]. */
class MarkdownStyles(private val base: TextStyle) {
    /**
     * For example, a 14sp base gives heading1 at 22.4sp and heading6 at 12.6sp. heading5 keeps the
     * base size and only turns bold.
     */
    private fun heading(scale: Float) = base.copy(fontSize = base.fontSize * scale, fontWeight = FontWeight.Bold)
    fun heading1() = heading(1.6f)
    fun heading2() = heading(1.4f)
    fun heading3() = heading(1.25f)
    fun heading4() = heading(1.1f)
    fun heading5() = heading(1f)
    fun heading6() = heading(0.9f)
    fun strongTextStyle(): TextStyle? = base.copy(fontWeight = FontWeight.Bold)
    fun linkStyle() = SpanStyle(textDecoration = TextDecoration.Underline)
}
