/*
 * Resolves colour tokens to Color, by default in the theme from LocalHawkinsTheme. getElement, the
 * get extension and ColorTokenResolver.resolve all forward to resolveColor.
 */
package com.netflix.hawkins.consumer.tokens.color

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.LocalHawkinsTheme
import com.netflix.hawkins.consumer.tokens.Theme

/** Colour of [token] in the current theme; the other resolver names point here. */
@Composable
fun resolveColor(token: ColorToken): Color = token.color(LocalHawkinsTheme.current)

/**
 * This non-composable form takes the theme explicitly, so it works outside composition.
 */
fun resolveColor(token: ColorToken, theme: Theme): Color = token.color(theme)

@Composable
fun getElement(token: ColorToken): Color = resolveColor(token)

@Composable
fun ColorToken.get(): Color = resolveColor(this)

object ColorTokenResolver {
    @Composable
    fun resolve(token: ColorToken): Color = resolveColor(token)
}
