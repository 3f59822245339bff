/*
 * Sets up the app's Compose theme. AppTheme applies the material3 colour scheme and the token
 * theme together, and every other entry point here forwards to it with the same arguments.
 */
package com.netflix.design.theme

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.LocalHawkinsTheme
import com.netflix.hawkins.consumer.tokens.Theme

/** The screens' theme: material3 colours and the token theme, dark unless [dark] is false. */
@Composable
fun AppTheme(dark: Boolean = true, content: @Composable (Theme) -> Unit) {
    // One flag picks both the token theme and the material3 scheme, so the two always match.
    val theme = if (dark) Theme.Dark else Theme.Light
    MaterialTheme(colorScheme = if (dark) darkColorScheme() else lightColorScheme()) {
        // The default content colour is the primary token's colour in the chosen theme, and the
        // theme is also passed straight to content.
        CompositionLocalProvider(
            LocalHawkinsTheme provides theme,
            LocalContentColor provides ColorToken.Primary.color(theme),
        ) { content(theme) }
    }
}

/**
 * Forwards to AppTheme unchanged, as do the two functions below and ThemeWrapper.Themed.
 */
@Composable
fun NetflixTheme(dark: Boolean = true, content: @Composable (Theme) -> Unit) = AppTheme(dark, content)

@Composable
fun MakeTheme(dark: Boolean = true, content: @Composable (Theme) -> Unit) = AppTheme(dark, content)

@Composable
fun withTheme(dark: Boolean = true, content: @Composable (Theme) -> Unit) = AppTheme(dark, content)

object ThemeWrapper {
    @Composable
    fun Themed(dark: Boolean = true, content: @Composable (Theme) -> Unit) = AppTheme(dark, content)
}
