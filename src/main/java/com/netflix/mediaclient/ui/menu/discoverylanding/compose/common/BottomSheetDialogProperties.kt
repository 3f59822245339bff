/*
 * Describes how a bottom-sheet dialog draws the navigation bar and configures its
 * BottomSheetBehavior, and supplies the compose view that draws the sheet's content. The property
 * classes are plain value holders with defaults. BottomSheetDialogLayout joins its composition to
 * a caller's composition through setContent. That call must come before the view composes, because
 * the view does not compose on its own when attached.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import android.content.Context
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.AbstractComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** How the bottom-sheet dialog draws the navigation bar and how its sheet behaves. */
data class BottomSheetDialogProperties(
    val navigationBarProperties: NavigationBarProperties = NavigationBarProperties(),
    val behaviorProperties: BottomSheetBehaviorProperties = BottomSheetBehaviorProperties(),
)

/** The navigation bar's colour under the sheet; dark icons on a light colour. */
class NavigationBarProperties(
    navigationBarColor: Color = Color.Black,
    val darkIcons: Boolean = navigationBarColor.luminance() > 0.5f,
    val navigationBarContrastEnforced: Boolean = true,
    val transformColorForLightContent: (Color) -> Color = { Color.Black.copy(alpha = 0.2f).compositeOver(it) },
) {
    // The constructor colour is exposed as color. darkIcons defaults from its luminance: Black, at
    // 0, gives light icons, and White, at 1, gives dark icons. The default transform lays 20%
    // black over a colour. NavigationBarProperties is not a data class, so two instances with
    // equal values are not equal.
    val color: Color = navigationBarColor
}

/** The sheet's [BottomSheetBehavior] settings. */
data class BottomSheetBehaviorProperties(
    val state: State = State.Collapsed,
    val isDraggable: Boolean = true,
    val expandedOffset: Int = 0,
    val halfExpandedRatio: Float = 0.5f,
    val isHideable: Boolean = true,
    val peekHeight: Int = BottomSheetBehavior.PEEK_HEIGHT_AUTO,
    val isFitToContents: Boolean = true,
    val skipCollapsed: Boolean = false,
    val isGestureInsetBottomIgnored: Boolean = false,
) {
    /**
     * The sheet position to apply. BottomSheetBehaviorProperties defaults it to Collapsed.
     */
    enum class State { Expanded, Collapsed, HalfExpanded }
}

/** The dialog's compose view: composes the sheet's content in the caller's composition. */
internal class BottomSheetDialogLayout(context: Context, val window: Window) : AbstractComposeView(context) {
    /**
     * Held in snapshot state, so replacing it in setContent recomposes Content. It starts as an
     * empty composable.
     */
    private var content: @Composable () -> Unit by mutableStateOf({})

    /**
     * Starting false stops the view from building its own composition when attached to a window.
     * setContent switches it on once a parent context exists.
     */
    override var shouldCreateCompositionOnAttachedToWindow = false
        private set

    fun setContent(parentComposition: CompositionContext, children: @Composable () -> Unit) {
        // The parent must be set before createComposition. This gives the content the caller's
        // CompositionLocals and recomposer, and lets the composition be built before the view is
        // attached to a window.
        setParentCompositionContext(parentComposition)
        content = children
        shouldCreateCompositionOnAttachedToWindow = true
        createComposition()
    }

    @Composable
    override fun Content() = content()
}
