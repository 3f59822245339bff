/*
 * Draws a drawable icon, tinted by a colour and sized by one of three fixed edges. Every
 * token-taking entry point funnels into the first Icon. That overload turns a null colour token
 * into Primary, resolved in the theme from LocalHawkinsTheme. It then calls the Color overload,
 * which loads the painter from icon.resId and applies the size.
 */
package com.netflix.hawkins.consumer.component.icon

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.LocalHawkinsTheme

/**
 * Each value is the square edge that Modifier.size applies to both width and height.
 */
enum class HawkinsIconSize(val dp: Dp) { Small(16.dp), Standard(24.dp), Large(32.dp) }

/** [icon] drawn in [color] (a token, primary text colour by default); the other icon names point here. */
@Composable
fun Icon(
    icon: HawkinsIcon,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    size: HawkinsIconSize? = HawkinsIconSize.Standard,
    color: ColorToken? = null,
) = Icon(icon, (color ?: ColorToken.Primary).color(LocalHawkinsTheme.current), contentDescription, modifier, size)

/**
 * A null size falls back to Standard (24dp), so passing null and omitting size draw the same.
 */
@Composable
fun Icon(icon: HawkinsIcon, color: Color, contentDescription: String? = null, modifier: Modifier = Modifier, size: HawkinsIconSize? = HawkinsIconSize.Standard) =
    androidx.compose.material3.Icon(
        painterResource(icon.resId), contentDescription, modifier.size((size ?: HawkinsIconSize.Standard).dp), tint = color,
    )

/**
 * This forwards to the token Icon. Unlike that overload, contentDescription has no default here,
 * so callers must pass one, even if it is null.
 */
@Composable
fun HawkinsIcon(icon: HawkinsIcon, contentDescription: String?, modifier: Modifier = Modifier, size: HawkinsIconSize? = HawkinsIconSize.Standard, color: ColorToken? = null) =
    Icon(icon, contentDescription, modifier, size, color)

@Composable
fun HawkinsIconComponent(icon: HawkinsIcon, contentDescription: String?, modifier: Modifier = Modifier, size: HawkinsIconSize? = HawkinsIconSize.Standard, color: ColorToken? = null) =
    Icon(icon, contentDescription, modifier, size, color)

@Composable
fun HawkinsIconImage(icon: HawkinsIcon, contentDescription: String?, modifier: Modifier = Modifier, size: HawkinsIconSize? = HawkinsIconSize.Standard, color: ColorToken? = null) =
    Icon(icon, contentDescription, modifier, size, color)
