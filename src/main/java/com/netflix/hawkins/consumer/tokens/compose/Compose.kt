/*
 * Offers several Compose entry points that turn a ColorToken into a Color, and every one of them
 * delegates to the shared color resolver. The composable ones read the theme from composition.
 * Text styles are read straight from the token.
 */
package com.netflix.hawkins.consumer.tokens.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.TypographyToken
import com.netflix.hawkins.consumer.tokens.color.resolveColor as resolve

val LocalHawkinsTheme = com.netflix.hawkins.consumer.tokens.LocalHawkinsTheme

@Composable
fun resolveColor(token: ColorToken): Color = resolve(token)

/**
 * This one is not composable, so it can be called anywhere once a theme is given.
 */
fun resolveColor(token: ColorToken, theme: Theme): Color = resolve(token, theme)

@Composable
fun tokenColor(token: ColorToken): Color = resolve(token)

@Composable
fun colorOf(token: ColorToken): Color = resolve(token)

@Composable
fun ColorToken.toColor(): Color = resolve(this)

fun resolveTextStyle(token: TypographyToken): TextStyle = token.style
