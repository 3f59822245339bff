/*
 * Stores every argument of one customAppBarLayout call so the same call can be run again with
 * identical inputs. As a Function2 of a Composer and an Int, it has the shape Compose uses to
 * re-run a composable scope.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

// Re-invokes customAppBarLayout with the captured arguments.
internal class CustomAppBarLayoutRestartLambda(
    val horizontalPadding: Dp,
    val titleColor: Color,
    val subtitleColor: Color,
    val actionColor: Color,
    val title: @Composable () -> Unit,
    val titleStyle: TextStyle,
    val subtitleHorizontalPadding: Dp,
    val titleVerticalArrangement: Arrangement.Vertical,
    val titleMaxLines: Int,
    val titleSoftWrap: Boolean,
    val subtitle: @Composable () -> Unit,
    val modifier: Modifier,
    val actions: @Composable () -> Unit,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int,
) : Function2<Composer?, Int?, Unit> {
    /**
     * The composer and changed value received here are appended after the stored fields, and the
     * two changed-flag words and the default mask pass through untouched. Nulls are forwarded as
     * they are.
     */
    override operator fun invoke(composer: Composer?, changed: Int?) {
        customAppBarLayout(
            horizontalPadding,
            titleColor,
            subtitleColor,
            actionColor,
            title,
            titleStyle,
            subtitleHorizontalPadding,
            titleVerticalArrangement,
            titleMaxLines,
            titleSoftWrap,
            subtitle,
            modifier,
            actions,
            changedFlags,
            changedFlags1,
            defaultFlags,
            composer,
            changed
        )
    }
}
