/*
 * Collapses the app bar as content scrolls toward its end and reopens it at the content's start by
 * writing nested scroll deltas into a shared TopAppBarState. Upward deltas are taken before the
 * child scrolls, while downward ones reach the bar only after the child has used what it can.
 * Flings end in settleAppBar.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

private class ExitUntilCollapsedScrollBehavior(override val state: TopAppBarState,
                                               override val snapAnimationSpec: AnimationSpec<Float>?,
                                               override val flingAnimationSpec: DecayAnimationSpec<Float>?,
                                               override val overlapToolbarElements: Boolean,
                                               override val isPinned: Boolean = false,
                                               val canScroll: () -> Boolean = { true },
) : TopAppBarScrollBehavior {
    override var nestedScrollConnection: NestedScrollConnection =
    object : NestedScrollConnection {
        // Negative y moves content up, and the bar collapses first. If the state keeps a changed
        // heightOffset, all of y is claimed: available.y of -30 at -100 gives -130 and returns (0,
        // -30).
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            if (!canScroll() || available.y > 0f) {
                return Offset.Zero
            }

            val prevHeightOffset = state.heightOffset
            state.heightOffset += available.y
            return if (prevHeightOffset != state.heightOffset) {
                available.copy(x = 0f)
            } else {
                Offset.Zero
            }
        }

        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            if (!canScroll()) {
                return Offset.Zero
            }

            state.contentOffset += consumed.y
            if (available.y < 0f || consumed.y < 0f) {
                // When scrolling up, just update the state's height offset.
                val oldHeightOffset = state.heightOffset
                state.heightOffset += consumed.y
                return Offset(0f, state.heightOffset - oldHeightOffset)
            }

            // A downward delta the child could not use means it sits at its start, so the running
            // content offset resets.
            if (consumed.y == 0f && available.y > 0) {
                // Reset the total content offset to zero when scrolling all the way down.
                state.contentOffset = 0f
            }

            // A leftover downward delta expands the bar, and the return value is the change the
            // state kept: available.y of 40 at -100 gives -60 and (0, 40).
            if (available.y > 0f) {
                // Adjust the height offset in case the consumed delta is Zero, but we can still
                // scroll down.
                val oldHeightOffset = state.heightOffset
                state.heightOffset += available.y
                return Offset(0f, state.heightOffset - oldHeightOffset)
            }

            return Offset.Zero
        }

        // Adds the velocity settleAppBar reports to the default post-fling result.
        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            return super.onPostFling(consumed, available) +
                    settleAppBar(state, available.y, flingAnimationSpec, snapAnimationSpec)
        }
    }
}

/** The landing's app bar behaviour: the bar folds away as the page scrolls up and opens again at the page's top. */
@Composable
fun exitUntilCollapsedScrollBehavior(state: TopAppBarState = rememberTopAppBarState(), canScroll: () -> Boolean = { true }): TopAppBarScrollBehavior {
    val fling = rememberSplineBasedDecay<Float>()
    // Remembered per state, canScroll and decay spec, so a canScroll lambda with a new identity on
    // each recomposition builds a new behavior. Snapping uses a default spring.
    return remember(state, canScroll, fling) {
        ExitUntilCollapsedScrollBehavior(state, spring(), fling, false, canScroll = canScroll)
    }
}
