/*
 * Captures one customAppBar call's arguments, from title through modifier plus the flag words, so
 * the call can be replayed. Being a Function2 of Composer and Int, it fits where Compose expects a
 * block that recomposes a scope.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

// Re-invokes customAppBar with the captured arguments.
internal class CustomAppBarRestartLambda(
    val title: @Composable () -> Unit,
    val titleStyle: TextStyle,
    val titleStartPaddingDp: Dp,
    val subtitle: @Composable () -> Unit,
    val subtitleStyle: TextStyle,
    val actionIconContent: @Composable () -> Unit,
    val navigationIcon: @Composable RowScope.() -> Unit,
    val windowInsets: WindowInsets,
    val colors: TopAppBarColors,
    val collapsedHeight: Dp,
    val expandedHeight: Dp,
    val scrollBehavior: TopAppBarScrollBehavior,
    val modifier: Modifier,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int,
) : Function2<Composer?, Int?, Unit> {
    /**
     * Every replay reuses the stored values, so a new title, colors or scroll behavior reaches
     * customAppBar only through a fresh instance. The composer and changed arguments are passed
     * last, possibly null.
     */
    override operator fun invoke(composer: Composer?, changed: Int?) {
        customAppBar(
            title,
            titleStyle,
            titleStartPaddingDp,
            subtitle,
            subtitleStyle,
            actionIconContent,
            navigationIcon,
            windowInsets,
            colors,
            collapsedHeight,
            expandedHeight,
            scrollBehavior,
            modifier,
            changedFlags,
            changedFlags1,
            defaultFlags,
            composer,
            changed
        )
    }
}
