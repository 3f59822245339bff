/*
 * Shows Compose content inside a Material bottom sheet dialog tied to the calling composition. The
 * BottomSheetDialog composable remembers one wrapper per host view and density and shows it while
 * composed. After each recomposition it pushes the newest callback, properties and direction
 * through updateParameters. Back and outside taps only reach onDismissRequest; the dialog closes
 * when the caller drops it and the effect disposes.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import android.annotation.SuppressLint
import android.graphics.Outline
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.activity.addCallback
import androidx.activity.setViewTreeOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewRootForInspector
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netflix.nfgsdk.R
import java.util.UUID

/**
 * Reimplement [BottomSheetDialog] using Compose for its content.
 */
@SuppressLint("ViewConstructor")
private class BottomSheetDialogWrapper(
    private var onDismissRequest: () -> Unit,
    private var properties: BottomSheetDialogProperties,
    private val composeView: View,
    layoutDirection: LayoutDirection,
    density: Density,
    dialogId: UUID
) : BottomSheetDialog(
    requireNotNull(
        value = ContextThemeWrapper(
            /* baseContext = */ composeView.context,
            /* themeResId = */ R.style.GameDiscoveryBottomSheetTheme,
        ),
    ),
), ViewRootForInspector {

    /**
     * Null when the dialog has no window; the `?.` calls in updateParameters then skip the
     * light-icon request.
     */
    private val insetsController = window?.let {
        WindowCompat.getInsetsController(it, it.decorView)
    }

    /**
     * Converted with the host density below, so at density 2.0 this becomes 60 px.
     */
    private val elevation = 30.dp

    /**
     * The transparent window background leaves only what the layout draws visible around the
     * sheet.
     */
    private val layout = BottomSheetDialogLayout(
        context = context,
        window = checkNotNull(window) { "Dialog has no window" }.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
        },
    ).apply {
        // Keys the layout's saved state by the dialog id, which rememberSaveable keeps across
        // recreation, so each dialog restores its own state.
        setTag(androidx.compose.ui.R.id.compose_view_saveable_id_tag, "Dialog:$dialogId")
        clipChildren = false
        this.elevation = with(density) { this@BottomSheetDialogWrapper.elevation.toPx() }
        // The outline covers the full view at alpha 0, and shadow opacity scales with outline
        // alpha, so the elevation paints no visible shadow.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRect(0, 0, view.width, view.height)
                outline.alpha = 0f
            }
        }
    }

    /**
     * Clipping is turned off down the decor tree. The host view's lifecycle, ViewModel store and
     * saved-state owners are copied onto the layout, whose composition looks them up once
     * attached. The dialog itself is the back-dispatcher owner.
     */
    init {
        (window!!.decorView as? ViewGroup)?.let(::disableClipChildren)

        setContentView(layout)
        layout.setViewTreeLifecycleOwner(composeView.findViewTreeLifecycleOwner())
        layout.setViewTreeViewModelStoreOwner(composeView.findViewTreeViewModelStoreOwner())
        layout.setViewTreeOnBackPressedDispatcherOwner(this)
        layout.setViewTreeSavedStateRegistryOwner(composeView.findViewTreeSavedStateRegistryOwner())

        updateParameters(
            onDismissRequest = onDismissRequest,
            properties = properties,
            layoutDirection = layoutDirection,
        )

        // Back goes through cancel, which is overridden to ask onDismissRequest instead of closing
        // the dialog.
        onBackPressedDispatcher.addCallback(this) {
            cancel()
        }
    }

    override val subCompositionView: AbstractComposeView get() = layout

    override val viewRoot: View? get() = super.viewRoot

    fun setContent(
        parentComposition: CompositionContext,
        children: @Composable () -> Unit
    ) {
        layout.setContent(parentComposition = parentComposition, children = children)
    }

    /**
     * Runs at construction and after every recomposition; storing the callback here means cancel
     * calls the newest one.
     */
    fun updateParameters(
        onDismissRequest: () -> Unit,
        properties: BottomSheetDialogProperties,
        layoutDirection: LayoutDirection,
    ) {
        this.onDismissRequest = onDismissRequest
        this.properties = properties
        layout.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
                LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
            },
        )
        setCanceledOnTouchOutside(true)

        // If dark icons are asked for but the controller is missing or kept light icons off, the
        // color is passed through transformColorForLightContent. For example, darkIcons true with
        // a null controller reads back null, not true, so the transformed color is used.
        with(properties.navigationBarProperties) {
            insetsController?.isAppearanceLightNavigationBars = darkIcons
            window?.setNavigationBarContrastEnforced(navigationBarContrastEnforced)
            window?.navigationBarColor = if (darkIcons && insetsController?.isAppearanceLightNavigationBars != true) {
                transformColorForLightContent.invoke(color)
            } else {
                color
            }.toArgb()
        }

        with(properties.behaviorProperties) {
            behavior.state = when (state) {
                BottomSheetBehaviorProperties.State.Expanded -> BottomSheetBehavior.STATE_EXPANDED
                BottomSheetBehaviorProperties.State.Collapsed -> BottomSheetBehavior.STATE_COLLAPSED
                BottomSheetBehaviorProperties.State.HalfExpanded -> BottomSheetBehavior.STATE_HALF_EXPANDED
            }
            behavior.isDraggable = isDraggable
            behavior.expandedOffset = expandedOffset
            behavior.halfExpandedRatio = halfExpandedRatio
            behavior.isHideable = isHideable
            behavior.peekHeight = peekHeight
            behavior.isFitToContents = isFitToContents
            behavior.skipCollapsed = skipCollapsed
            behavior.isGestureInsetBottomIgnored = isGestureInsetBottomIgnored
        }
    }

    fun disposeComposition() {
        layout.disposeComposition()
    }

    /**
     * Skips super, so neither back nor an outside tap dismisses the dialog; it stays up until its
     * composable leaves composition.
     */
    override fun cancel() {
        onDismissRequest()
    }

    companion object {
        @SuppressLint("PrivateResource")
        private fun disableClipChildren(group: ViewGroup) {
            group.clipChildren = false
            if (group is BottomSheetDialogLayout) {
                return
            }
            for (index in 0 until group.childCount) {
                val child = group.getChildAt(index)
                if (child is ViewGroup) {
                    disableClipChildren(child)
                }
            }
        }
    }
}

/** Shows [content] in a [BottomSheetDialog] while this is composed; a tap outside or back asks [onDismissRequest]. */
@Composable
fun BottomSheetDialog(
    onDismissRequest: () -> Unit,
    properties: BottomSheetDialogProperties = BottomSheetDialogProperties(),
    content: @Composable () -> Unit,
) {
    val view = LocalView.current
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    val composition = rememberCompositionContext()
    val currentContent by rememberUpdatedState(content)
    val dialogId = rememberSaveable { UUID.randomUUID() }
    // A new dialog is built only when the host view or density changes. layoutDirection is used
    // here only at construction and is refreshed later by the SideEffect.
    val dialog = remember(view, density) {
        BottomSheetDialogWrapper(onDismissRequest, properties, view, layoutDirection, density, dialogId).apply {
            // The lambda reads currentContent, so new content recomposes in the same dialog
            // without rebuilding it.
            setContent(composition) { currentContent() }
        }
    }
    // Keyed on the dialog, so a rebuilt dialog first dismisses the old one and tears down its
    // composition, then shows the new one.
    DisposableEffect(dialog) {
        dialog.show()
        onDispose {
            dialog.dismiss()
            dialog.disposeComposition()
        }
    }
    SideEffect { dialog.updateParameters(onDismissRequest, properties, layoutDirection) }
}
