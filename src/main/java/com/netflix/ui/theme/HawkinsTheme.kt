/*
 * Three names for the same AppTheme call; each passes the dark flag, which defaults to on, and the
 * content lambda straight through.
 */
package com.netflix.ui.theme

import androidx.compose.runtime.Composable
import com.netflix.design.theme.AppTheme
import com.netflix.hawkins.consumer.tokens.Theme

@Composable
fun HawkinsTheme(dark: Boolean = true, content: @Composable (Theme) -> Unit) = AppTheme(dark, content)

@Composable
fun HawkinsSurface(dark: Boolean = true, content: @Composable (Theme) -> Unit) = AppTheme(dark, content)

object ThemeHost {
    @Composable
    fun Apply(dark: Boolean = true, content: @Composable (Theme) -> Unit) = AppTheme(dark, content)
}
