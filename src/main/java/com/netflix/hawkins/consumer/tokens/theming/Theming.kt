/*
 * Exposes the theme local under two names and resolves tokens outside composition: a color through
 * token.color(theme), and a text style as the token's fixed style.
 */
package com.netflix.hawkins.consumer.tokens.theming

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.TypographyToken

val LocalHawkinsTheme = com.netflix.hawkins.consumer.tokens.LocalHawkinsTheme
val LocalTheme = LocalHawkinsTheme

fun resolveColor(token: ColorToken, theme: Theme): Color = token.color(theme)

fun textStyleOf(token: TypographyToken): TextStyle = token.style
