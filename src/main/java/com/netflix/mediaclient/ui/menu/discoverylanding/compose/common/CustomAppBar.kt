/*
 * Provides the landing's collapsing app bar and the state and fling logic behind it.
 * TopAppBarState holds heightOffset, clamped between heightOffsetLimit and 0, and derives
 * collapsedFraction from it. CustomAppBar keeps a fixed row on top and measures the folding
 * title-and-subtitle part. On every measure it writes the negative of that part's height into
 * heightOffsetLimit, then shows only the height plus heightOffset. A scroll behaviour's
 * nested-scroll connection moves heightOffset, and settleAppBar finishes a fling by decaying the
 * leftover velocity into the bar, then snapping it fully open or shut. customAppBar and
 * customAppBarLayout invoke the two composables directly with a supplied composer.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.animateTo
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.roundToInt

/** How far the landing's app bar has collapsed ([heightOffset], down to [heightOffsetLimit]) and how far its content has scrolled. */
@Stable
class TopAppBarState(initialHeightOffsetLimit: Float, initialHeightOffset: Float, initialContentOffset: Float) {
    /**
     * Must stay at or below 0. The heightOffset setter passes it to coerceIn as the minimum, and
     * coerceIn throws when its minimum exceeds its maximum.
     */
    var heightOffsetLimit by mutableFloatStateOf(initialHeightOffsetLimit)

    private var offset by mutableFloatStateOf(initialHeightOffset)
    /**
     * Every write is clamped into the limit..0 range. With a limit of -120, setting -200 stores
     * -120 and setting 30 stores 0.
     */
    var heightOffset: Float
        get() = offset
        set(value) {
            offset = value.coerceIn(heightOffsetLimit, 0f)
        }

    var contentOffset by mutableFloatStateOf(initialContentOffset)

    /** 0 when open, 1 when collapsed. */
    val collapsedFraction: Float
        get() = if (heightOffsetLimit != 0f) heightOffset / heightOffsetLimit else 0f
}

/**
 * The limit starts at -Float.MAX_VALUE, so any negative offset is accepted until CustomAppBar's
 * first measure sets the real limit. Offset 0 gives collapsedFraction 0, which means open.
 */
@Composable
fun rememberTopAppBarState(): TopAppBarState = remember { TopAppBarState(-Float.MAX_VALUE, 0f, 0f) }

/** Ties the app bar's [state] to the page's scrolling. */
interface TopAppBarScrollBehavior {
    val state: TopAppBarState
    /**
     * When either spec is null, settleAppBar skips that phase: no decay for a null fling spec, no
     * snap for a null snap spec.
     */
    val snapAnimationSpec: AnimationSpec<Float>?
    val flingAnimationSpec: DecayAnimationSpec<Float>?
    val overlapToolbarElements: Boolean
    val isPinned: Boolean
    val nestedScrollConnection: NestedScrollConnection
}

/**
 * CustomAppBar blends containerColor into scrolledContainerColor by collapsedFraction. The two
 * subtitle and title colours go to the folding part, and actionIconContentColor goes to the
 * actions.
 */
data class TopAppBarColors(
    val containerColor: Color,
    val scrolledContainerColor: Color,
    val titleContentColor: Color,
    val subtitleContentColor: Color,
    val actionIconContentColor: Color,
)

/** After a fling, runs the rest of [velocity] into the bar, then snaps it open or shut; returns the velocity it used. */
internal suspend fun settleAppBar(
    state: TopAppBarState,
    velocity: Float,
    flingAnimationSpec: DecayAnimationSpec<Float>?,
    snapAnimationSpec: AnimationSpec<Float>?,
): Velocity {
    /**
     * Nothing settles when the bar is almost fully open or fully collapsed, and no velocity is
     * used. With a limit of -120, an offset of -0.5 gives a fraction of about 0.004, which is
     * under 0.01, so this returns zero.
     */
    if (state.collapsedFraction < 0.01f || state.collapsedFraction == 1f) return Velocity.Zero
    /**
     * Stays the incoming velocity if no decay runs.
     */
    var remaining = velocity
    if (flingAnimationSpec != null && abs(velocity) > 1f) {
        var last = 0f
        // The decay starts from 0, so value is the total distance travelled so far, and each
        // frame's step is the difference from the previous value.
        AnimationState(0f, velocity).animateDecay(flingAnimationSpec) {
            val delta = value - last
            val before = state.heightOffset
            state.heightOffset = before + delta
            last = value
            // The decay's current velocity at the last frame, which is returned as the velocity
            // used.
            remaining = this.velocity
            // The decay stops once clamping absorbs more than half a pixel of a step. For example,
            // at offset -10 with a step of +20, the offset stops at 0 after changing by 10, and 20
            // minus 10 is 10, so it cancels.
            if (abs(delta - abs(before - state.heightOffset)) > 0.5f) cancelAnimation()
        }
    }
    /**
     * The snap runs only when the bar is strictly between open and collapsed.
     */
    if (snapAnimationSpec != null && state.heightOffset < 0 && state.heightOffset > state.heightOffsetLimit) {
        // Under half collapsed snaps open, otherwise shut. With a limit of -120 and an offset of
        // -50, the fraction is about 0.42, so it animates to 0.
        AnimationState(state.heightOffset).animateTo(if (state.collapsedFraction < 0.5f) 0f else state.heightOffsetLimit, snapAnimationSpec) {
            state.heightOffset = value
        }
    }
    /**
     * The horizontal part is always zero.
     */
    return Velocity(0f, remaining)
}

/**
 * The landing's collapsing app bar: a row with [navigationIcon] and [actionIconContent] that stays, over [title] and
 * [subtitle], which fold away as [scrollBehavior] collapses (at most [expandedHeight] of them shows).
 */
@Composable
internal fun CustomAppBar(
    title: @Composable () -> Unit,
    titleStyle: TextStyle,
    titleStartPaddingDp: Dp,
    subtitle: @Composable () -> Unit,
    subtitleStyle: TextStyle,
    actionIconContent: @Composable () -> Unit,
    navigationIcon: @Composable RowScope.() -> Unit,
    windowInsets: WindowInsets,
    colors: TopAppBarColors,
    collapsedHeight: Dp,
    expandedHeight: Dp,
    scrollBehavior: TopAppBarScrollBehavior,
    modifier: Modifier = Modifier,
) {
    val state = scrollBehavior.state
    // The background moves between the two container colours as the bar collapses. The insets
    // padding applies to the whole bar, fixed row included.
    Column(modifier.background(lerp(colors.containerColor, colors.scrolledContainerColor, state.collapsedFraction)).windowInsetsPadding(windowInsets)) {
        // This row is outside the folding Layout, so it stays at least collapsedHeight tall
        // however far the bar collapses.
        Row(Modifier.fillMaxWidth().heightIn(min = collapsedHeight), verticalAlignment = Alignment.CenterVertically) {
            navigationIcon()
            Spacer(Modifier.weight(1f))
            CompositionLocalProvider(LocalContentColor provides colors.actionIconContentColor) { actionIconContent() }
        }
        // The same padding, titleStartPaddingDp, is used for both the title and the subtitle.
        // Unlimited lines with soft wrap keep the title style's own line height. Actions are left
        // at their empty default. clipToBounds hides whatever is pushed above the shrinking area.
        Layout({
            CustomAppBarLayout(titleStartPaddingDp, colors.titleContentColor, colors.subtitleContentColor, colors.actionIconContentColor, title,
                titleStyle, titleStartPaddingDp, Arrangement.Top, Int.MAX_VALUE, true, { ProvideTextStyle(subtitleStyle, subtitle) })
        }, Modifier.clipToBounds()) { measurables, constraints ->
            val max = if (expandedHeight == Dp.Unspecified) constraints.maxHeight else (expandedHeight - collapsedHeight).roundToPx().coerceAtLeast(0)
            // The folding part may be at most expandedHeight minus collapsedHeight tall, or the
            // incoming maximum when expandedHeight is unspecified. With 152dp and 64dp at density
            // 2, that is 176 px.
            val placeable = measurables.first().measure(constraints.copy(minHeight = 0, maxHeight = max))
            // Rewritten on every measure, so the limit follows the content's measured height
            // rather than the maximum. This keeps heightOffset from collapsing past the content.
            state.heightOffsetLimit = -placeable.height.toFloat()
            // For content 120 px tall at offset -40, the bar is 80 px. The result never goes below
            // zero.
            val height = (placeable.height + state.heightOffset).roundToInt().coerceAtLeast(0)
            // The content is placed at height minus its own height, -40 in that example. It slides
            // up under the clip while its bottom edge stays on the bar's bottom.
            layout(constraints.maxWidth, height) { placeable.place(0, height - placeable.height) }
        }
    }
}

/** The app bar's folding part: [title] over [subtitle], then [actions], each in its colour. */
@Composable
internal fun CustomAppBarLayout(
    horizontalPadding: Dp,
    titleColor: Color,
    subtitleColor: Color,
    actionColor: Color,
    title: @Composable () -> Unit,
    titleStyle: TextStyle,
    subtitleHorizontalPadding: Dp,
    titleVerticalArrangement: Arrangement.Vertical,
    titleMaxLines: Int,
    titleSoftWrap: Boolean,
    subtitle: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    actions: @Composable () -> Unit = {},
) {
    Column(modifier.fillMaxWidth(), verticalArrangement = titleVerticalArrangement) {
        CompositionLocalProvider(LocalContentColor provides titleColor) {
            // With soft wrap and more than one line allowed, the style's own line height is kept.
            // Otherwise the line height is set to the font size.
            ProvideTextStyle(titleStyle.copy(color = titleColor, lineHeight = if (titleSoftWrap && titleMaxLines > 1) titleStyle.lineHeight else titleStyle.fontSize)) {
                Column(Modifier.padding(horizontal = horizontalPadding)) { title() }
            }
        }
        CompositionLocalProvider(LocalContentColor provides subtitleColor) {
            Column(Modifier.padding(horizontal = subtitleHorizontalPadding)) { subtitle() }
        }
        // Drawn after the title and subtitle. Empty unless the caller passes actions.
        CompositionLocalProvider(LocalContentColor provides actionColor) { actions() }
    }
}

/** [CustomAppBar] called the way its restart lambda calls it, with the composer and change flags handed in. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
internal fun customAppBar(
    title: @Composable () -> Unit, titleStyle: TextStyle, titleStartPaddingDp: Dp, subtitle: @Composable () -> Unit, subtitleStyle: TextStyle,
    actionIconContent: @Composable () -> Unit, navigationIcon: @Composable RowScope.() -> Unit, windowInsets: WindowInsets, colors: TopAppBarColors,
    collapsedHeight: Dp, expandedHeight: Dp, scrollBehavior: TopAppBarScrollBehavior, modifier: Modifier,
    changedFlags: Int, changedFlags1: Int, defaultFlags: Int, composer: Composer?, changed: Int?,
) {
    // Invokes the composable lambda directly with the given composer and change int. It must be
    // called inside a composition: a null composer throws NullPointerException at the !!, and a
    // null changed value becomes 0.
    val content: @Composable () -> Unit = {
        CustomAppBar(title, titleStyle, titleStartPaddingDp, subtitle, subtitleStyle, actionIconContent, navigationIcon, windowInsets, colors,
            collapsedHeight, expandedHeight, scrollBehavior, modifier)
    }
    (content as (Composer, Int) -> Unit)(composer!!, changed ?: 0)
}

/** [CustomAppBarLayout] called the way its restart lambda calls it. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
internal fun customAppBarLayout(
    horizontalPadding: Dp, titleColor: Color, subtitleColor: Color, actionColor: Color, title: @Composable () -> Unit, titleStyle: TextStyle,
    subtitleHorizontalPadding: Dp, titleVerticalArrangement: Arrangement.Vertical, titleMaxLines: Int, titleSoftWrap: Boolean,
    subtitle: @Composable () -> Unit, modifier: Modifier, actions: @Composable () -> Unit,
    changedFlags: Int, changedFlags1: Int, defaultFlags: Int, composer: Composer?, changed: Int?,
) {
    // Works the same way as customAppBar, with the same need for a non-null composer.
    val content: @Composable () -> Unit = {
        CustomAppBarLayout(horizontalPadding, titleColor, subtitleColor, actionColor, title, titleStyle, subtitleHorizontalPadding,
            titleVerticalArrangement, titleMaxLines, titleSoftWrap, subtitle, modifier, actions)
    }
    (content as (Composer, Int) -> Unit)(composer!!, changed ?: 0)
}
