/*
 * Re-exports the token, typography and theme-local names in this package and forwards color
 * resolution to the shared resolver. The composable overloads read the theme from composition, and
 * the two-argument one takes it as given. HawkinsColors names the ColorToken type itself, not a
 * set of colours.
 */
package com.netflix.hawkins.consumer.tokens.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.color.resolveColor as resolve

typealias ColorToken = com.netflix.hawkins.consumer.tokens.ColorToken
typealias TypographyToken = com.netflix.hawkins.consumer.tokens.TypographyToken
typealias HawkinsColors = ColorToken
typealias HawkinsTypography = com.netflix.hawkins.consumer.tokens.HawkinsTypography

val LocalTheme = com.netflix.hawkins.consumer.tokens.LocalHawkinsTheme

@Composable
fun resolveColor(token: ColorToken): Color = resolve(token)

fun resolveColor(token: ColorToken, theme: Theme): Color = resolve(token, theme)

@Composable
fun colorOf(token: ColorToken): Color = resolve(token)
