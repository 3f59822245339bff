package com.netflix.mediaclient.ui.widget.tooltip

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import com.netflix.android.widgetry.utils.compose.ComposeViewOverlayManager

/**
 * Shows [content] in a tooltip pointing at [anchorView], on this manager's overlay over the screen (after the overlays
 * before it); its dismissal, or its replacement by another overlay, tells [onDismissCallback].
 */
fun ComposeViewOverlayManager.showTooltip(
    anchorView: View,
    styleOverride: HawkinsTooltip.Style? = null,
    onDismissCallback: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    val anchor = IntArray(2).also(anchorView::getLocationInWindow)
    val root = IntArray(2).also { anchorView.rootView.findViewById<View>(android.R.id.content)?.getLocationInWindow(it) }
    show(false, onDismissCallback) {
        val size = with(LocalDensity.current) { Modifier.size(anchorView.width.toDp(), anchorView.height.toDp()) }
        Box(Modifier.offset { IntOffset(anchor[0] - root[0], anchor[1] - root[1]) }.then(size)) {
            HawkinsTooltipPopup(
                visible = true,
                style = styleOverride ?: HawkinsTooltip.rememberHawkinsTooltipStyle(),
                onDismissRequest = { onDismissCallback(); advance() },
            ) { content() }
        }
    }
}
