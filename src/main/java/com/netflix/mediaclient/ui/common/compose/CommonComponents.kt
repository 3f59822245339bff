package com.netflix.mediaclient.ui.common.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import com.netflix.hawkins.consumer.component.icon.HawkinsIconSize
import com.netflix.hawkins.consumer.component.icon.Icon
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.HawkinsTokens
import com.netflix.hawkins.consumer.tokens.color.resolveColor
import com.netflix.nfgsdk.R
import kotlinx.coroutines.delay

/**
 * The fade-in and the rotation share this spec, so both settle after the same 1000 ms.
 */
private val successTweenSpec: TweenSpec<Float> = tween(
    durationMillis = 1000,
    easing = LinearOutSlowInEasing
)

@Composable
fun AnimatedSuccess(
    visible: Boolean,
    modifier: Modifier = Modifier,
    size: HawkinsIconSize? = HawkinsIconSize.Standard,
    onFinished: (() -> Unit)?
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(animationSpec = successTweenSpec)
    ) {
        // The start angle is remembered, so recomposition does not restart the spin from -180.
        val rotation = remember {
            Animatable(-180f)
        }
        // Rotate the icon into place and hold it briefly; the callback runs even if cancelled
        LaunchedEffect(Unit) {
            try {
                rotation.animateTo(0f, successTweenSpec)
                delay(500)
            } finally {
                onFinished?.invoke()
            }
        }
        Icon(
            HawkinsIcon.Check,
            stringResource(R.string.social_action_success_content_description),
            Modifier.rotate(rotation.value),
            size = size,
            color = HawkinsTokens.ColorToken.Success
        )
    }
}

fun Modifier.conditional(
    condition: Boolean,
    ifTrue: Modifier.() -> Modifier,
    ifFalse: Modifier.() -> Modifier = { this }
): Modifier {
    return if (condition) ifTrue() else ifFalse()
}

fun <T> Modifier.nullConditional(
    argument: T?,
    ifNotNull: Modifier.(T) -> Modifier,
    ifNull: Modifier.() -> Modifier = { this }
): Modifier {
    return if (argument != null) ifNotNull(argument) else ifNull()
}

@Composable
fun Modifier.shimmerBrush(
    width: Int = 250,
    height: Float = 270F,
    animationDuration: Int = 1500,
    color: Color = resolveColor(HawkinsTokens.ColorToken.DefaultOverlay)
): Modifier {
    return composed {
        val shimmerColors = listOf(
            color.copy(alpha = 0.2f),
            color.copy(alpha = 0.3f),
            color.copy(alpha = 0.4f),
            color.copy(alpha = 0.3f),
            color.copy(alpha = 0.2f),
        )
        val transition = rememberInfiniteTransition(label = "Shimmer transition")
        // The value runs from 0 to animationDuration + width. With the defaults that is 1750 over
        // 1500 ms, so the band of width px begins fully left of the origin.
        val translateAnimation = transition.animateFloat(
            initialValue = 0f,
            targetValue = (animationDuration + width).toFloat(),
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = animationDuration, easing = LinearEasing
                ), repeatMode = RepeatMode.Restart
            ), label = "Shimmer loading animation"
        )
        this.background(
            brush = Brush.linearGradient(
                colors = shimmerColors,
                start = Offset(x = translateAnimation.value - width, y = 0f),
                end = Offset(x = translateAnimation.value, y = height)
            )
        )
    }
}

private fun drawFadeMaskHorizontal(
    brush: Brush,
    scope: ContentDrawScope
) {
    return with(scope) {
        // The content has to be drawn before the mask, because DstIn keeps the existing pixels
        // scaled by the brush alpha.
        drawContent()
        drawRect(brush = brush, blendMode = BlendMode.DstIn)
    }
}

private fun drawFadeMaskVertical(
    brush: Brush,
    scope: ContentDrawScope
) {
    return with(scope) {
        drawContent()
        drawRect(brush = brush, blendMode = BlendMode.DstIn)
    }
}

/**
 * A modifier that applies a horizontal fading edge effect to the start and/or end of the
 * content based on the provided start and end edge ratios.
 *
 * @param fadeStartRatio the ratio of the width to apply the fading edge effect to. The region is measured from the left.
 * @param fadeEndRatio the ratio of the width to apply the fading edge effect to. The region is measured from the right.
 *
 * Do handle UI in a different order for RTL, and enable mirroring of images as needed.
 * For LTR, that's [fadeStartRatio] first, then [fadeEndRatio].
 * For RTL, that's [fadeEndRatio] first, then [fadeStartRatio].
 */
fun Modifier.horizontalFadingEdge(
    fadeStartRatio: Float,
    fadeEndRatio: Float
): Modifier {

    // Under DstIn only the alpha of these stops matters, not the colour. With fadeStartRatio 0.1
    // and fadeEndRatio 0.2, the content is fully kept from 10% to 80% of the width.
    val brush = Brush.horizontalGradient(
        colorStops = arrayOf(
            0f to Color.Transparent,
            fadeStartRatio to Color.Red,
            (1f - fadeEndRatio) to Color.Red,
            1f to Color.Transparent
        )
    )

    // Offscreen compositing makes DstIn mask only this layer's content, rather than everything
    // already drawn behind it.
    return this
        .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
        .drawWithContent {
            drawFadeMaskHorizontal(brush, this)
        }
}

/**
 * This works with a LazyRow and doesn't support RTL layout.
 *
 * A modifier that applies a horizontal fading edge effect to the start and/or end of the
 * content based on the provided LazyRowListState.
 *
 * Only works within a LazyRow as it relies on information from LazyListState.
 *
 * @param maxFadeWidth the maximum width of the fading edge region.
 * @param lazyRowListState the list state of the LazyRow to apply the fading edge effect to.
 */
fun Modifier.horizontalFadingEdge(
    maxFadeWidth: Float,
    lazyRowListState: LazyListState
) = composed {
    // This goes through composed because lazyRowFadingEdge uses remember and needs its own state
    // at each place the modifier is used.
    lazyRowFadingEdge(endEdgeRatio = maxFadeWidth, startEdgeRatio = lazyRowListState)
}

@Composable
private fun Modifier.lazyRowFadingEdge(
    endEdgeRatio: Float,
    startEdgeRatio: LazyListState
): Modifier {
    // Leading fade grows with the scroll offset until it reaches the maximum width
    val startFadeRatio by remember {
        derivedStateOf {
            // A zero viewport width means no layout has happened yet; returning 0 here also avoids
            // dividing by zero below.
            if (startEdgeRatio.layoutInfo.viewportSize.width == 0) {
                0f
            } else {
                (if (startEdgeRatio.firstVisibleItemIndex == 0) {
                    // While the first item is still showing, the leading fade matches how far it
                    // has scrolled, capped at endEdgeRatio pixels. With an offset of 40, a cap of
                    // 100 and a viewport of 400, the ratio is 40 / 400 = 0.1.
                    startEdgeRatio.firstVisibleItemScrollOffset.toFloat().coerceAtMost(endEdgeRatio)
                } else {
                    endEdgeRatio
                }) / startEdgeRatio.layoutInfo.viewportSize.width
            }
        }
    }

    // Trailing fade shrinks once the last item's end comes into the viewport
    val endFadeRatio by remember {
        derivedStateOf {
            val layoutInfo = startEdgeRatio.layoutInfo
            if (startEdgeRatio.layoutInfo.viewportSize.width == 0) {
                0f
            } else {
                // The trailing fade is only reduced when the item at the last index is laid out;
                // otherwise it stays at the full cap.
                val lastItem = layoutInfo.visibleItemsInfo.lastOrNull()
                    ?.takeIf { it.index == layoutInfo.totalItemsCount - 1 }
                // This is how far the last item extends past the padded viewport. With offset 300,
                // size 150, viewport 400 and no padding, that is 50 px, which gives a ratio of 50
                // / 400 = 0.125.
                val fadeWidth = if (lastItem != null) {
                    (lastItem.offset + lastItem.size -
                        (layoutInfo.viewportSize.width - layoutInfo.beforeContentPadding - layoutInfo.afterContentPadding))
                        .toFloat()
                        .coerceAtMost(endEdgeRatio)
                } else {
                    endEdgeRatio
                }
                fadeWidth / startEdgeRatio.layoutInfo.viewportSize.width
            }
        }
    }

    return horizontalFadingEdge(startFadeRatio, endFadeRatio)
}

/**
 * A modifier that applies a vertical fading edge effect to the top and/or bottom of the
 * content based on the provided start and end edge ratios.
 *
 * @param fadeStartRatio Ratio of height for top fade [0-1].
 * @param fadeEndRatio Ratio of height for bottom fade [0-1].
 */
fun Modifier.verticalFadingEdge(fadeStartRatio: Float, fadeEndRatio: Float): Modifier {

    // Define the gradient brush for the fading edge effect
    val brush = Brush.verticalGradient(
        colorStops = arrayOf(
            0f to Color.Transparent,
            fadeStartRatio to Color.Red,
            (1f - fadeEndRatio) to Color.Red,
            1f to Color.Transparent
        )
    )

    return this
        .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
        .drawWithContent {
            drawFadeMaskVertical(brush, this)
        }
}

/**
 * Version of impression appropriate to be used with indexed data, such as when inside a lazy list.
 * @param lazyListState The [androidx.compose.foundation.lazy.LazyListState] of the list.
 * @param key The [androidx.compose.foundation.lazy.LazyListItemInfo.key] of the item for which the impression should be logged.
 * @param onItemViewed The callback to be invoked when the item is viewed.
 */
@Composable
private fun <T> Modifier.impressionForKey(
    lazyListState: LazyListState, key: T, onItemViewed: (T) -> Unit
): Modifier {
    // No remember key is used, so the first lazyListState and key are kept. Composition only
    // changes when the item's visibility flips.
    val state = remember {
        derivedStateOf { lazyListState.layoutInfo.visibleItemsInfo.any { it.key == key } }
    }
    if (state.value) {
        // This effect leaves composition when the item stops being visible. It launches again on
        // each return, so onItemViewed runs once per time the item comes into view.
        LaunchedEffect(Unit) {
            onItemViewed(key)
        }
    }
    return this
}

/**
 * Version of impression fit for when indexing is not needed.
 * @param onItemViewed The callback to be invoked when the item is viewed. There's no need to add remember wrappers here, that is handled internally.
 */
@Composable
private fun Modifier.impressionOnce(onItemViewed: () -> Unit): Modifier {
    // The effect is keyed on Unit, so recomposition does not rerun it. The first onItemViewed
    // passed in is the one that gets called.
    LaunchedEffect(Unit) {
        onItemViewed()
    }
    return this
}

fun <T : Any> Modifier.impression(key: T, lazyListState: LazyListState, onItemViewed: (T) -> Unit) =
    composed {
        impressionForKey(lazyListState, key, onItemViewed)
    }

fun Modifier.impression(onItemViewed: () -> Unit) =
    composed {
        impressionOnce(onItemViewed)
    }
