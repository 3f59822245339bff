/*
 * Defines the styling and placement options for tooltips: a composable factory, a mutable style
 * holder and a closed set of positions. rememberHawkinsTooltipStyle builds a Style once per call
 * site and keeps it across recompositions. Style stores every setting as Compose snapshot state,
 * so assigning a property causes composables that read it to recompose. Position values are
 * singletons that print their own class name.
 */
package com.netflix.mediaclient.ui.widget.tooltip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.compose.LocalHawkinsTheme
import com.netflix.hawkins.consumer.tokens.compose.resolveColor
import kotlin.time.Duration

object HawkinsTooltip {

    /**
     * Because remember has no keys, the Style is built on first composition only, and later calls
     * with different arguments return that same instance. To change a value afterwards, assign the
     * Style's property instead. The theme default is read from LocalHawkinsTheme when the function
     * is called.
     */
    @Composable
    public fun rememberHawkinsTooltipStyle(
        theme: Theme = LocalHawkinsTheme.current,
        cornerRadius: Dp = DefaultCornerRadius,
        tipWidth: Dp = DefaultTipWidth,
        tipHeight: Dp = DefaultTipHeight,
        contentHorizontalPadding: Dp = DefaultContentHorizontalPadding,
        contentVerticalPadding: Dp = DefaultContentVerticalPadding,
        position: Position = DefaultTooltipPosition,
        tipMargin: Dp = DefaultTipMargin,
        dismissAfterDuration: Duration? = null,
    ): Style = remember {
        // Named arguments matter here because Style lists vertical padding before horizontal
        // padding, the reverse of this function's order. The four tooltip margins are not passed,
        // so they stay at 0.dp.
        Style(
            theme = theme,
            cornerRadius = cornerRadius,
            tipWidth = tipWidth,
            tipHeight = tipHeight,
            contentHorizontalPadding = contentHorizontalPadding,
            contentVerticalPadding = contentVerticalPadding,
            position = position,
            tipMargin = tipMargin,
            dismissAfterDuration = dismissAfterDuration,
        )
    }

    /**
     * The constructor parameters only seed the state-backed properties below. The theme is the one
     * argument without a default.
     */
    public class Style(
        theme: Theme,
        cornerRadius: Dp = DefaultCornerRadius,
        tipWidth: Dp = DefaultTipWidth,
        tipHeight: Dp = DefaultTipHeight,
        contentVerticalPadding: Dp = DefaultContentVerticalPadding,
        contentHorizontalPadding: Dp = DefaultContentHorizontalPadding,
        position: Position = DefaultTooltipPosition,
        tipMargin: Dp = DefaultTipMargin,
        dismissAfterDuration: Duration? = null,
        tooltipTopMargin: Dp = 0.dp,
        tooltipBottomMargin: Dp = 0.dp,
        tooltipStartMargin: Dp = 0.dp,
        tooltipEndMargin: Dp = 0.dp,
    ) {
        /**
         * The color is resolved once from the constructor's theme, using the Data color group.
         * Assigning theme later does not recompute it, so set color as well if both must change.
         */
        public var color: Color by mutableStateOf(resolveColor(ColorToken.Group.Data, theme))

        public var theme: Theme by mutableStateOf(theme)

        public var cornerRadius: Dp by mutableStateOf(cornerRadius)


        public var tipWidth: Dp by mutableStateOf(tipWidth)


        public var tipHeight: Dp by mutableStateOf(tipHeight)

        public var contentHorizontalPadding: Dp by mutableStateOf(contentHorizontalPadding)

        public var contentVerticalPadding: Dp by mutableStateOf(contentVerticalPadding)


        public var tipMargin: Dp by mutableStateOf(tipMargin)


        public var position: Position by mutableStateOf(position)

        /**
         * Null is the default in both this constructor and the factory.
         */
        public var dismissAfterDuration: Duration? by mutableStateOf(dismissAfterDuration)

        /**
         * These four outer margins can be set only through the constructor or by assignment, since
         * the factory does not expose them.
         */
        public var tooltipTopMargin: Dp by mutableStateOf(tooltipTopMargin)
        public var tooltipBottomMargin: Dp by mutableStateOf(tooltipBottomMargin)
        public var tooltipStartMargin: Dp by mutableStateOf(tooltipStartMargin)
        public var tooltipEndMargin: Dp by mutableStateOf(tooltipEndMargin)
    }

    /**
     * Hawkins Tooltip Position
     */
    public sealed class Position {

        /**
         * Tooltip position on top of associated Composable
         */
        public object Top : Position()

        /**
         * Tooltip position on top of associated Composable, aligned to its start
         */
        public object TopStart : Position()

        /**
         * Tooltip position on top of associated Composable, aligned to its end
         */
        public object TopEnd : Position()

        /**
         * Tooltip position on the bottom of associated Composable
         */
        public object Bottom : Position()


        /**
         * Tooltip position on the bottom of associated Composable, aligned to its start
         */
        public object BottomStart : Position()

        /**
         * Tooltip position on the bottom of associated Composable, aligned to its end
         */
        public object BottomEnd : Position()

        /**
         * Tooltip position on the start of associated Composable
         */
        public object Start : Position()

        /**
         * Tooltip position on the end of associated Composable
         */
        public object End : Position()

        /**
         * Returns the object's simple class name, so Position.TopStart prints "TopStart". The
         * elvis branch covers the case where the class has no simple name.
         */
        override fun toString(): String {
            return this::class.simpleName ?: ""
        }

    }

}
