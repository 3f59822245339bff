/*
 * Draws the design system's buttons. Every variant ends in the first HawkinsButton, which takes
 * its colours from the button type's tokens in the current theme and its minimum height and icon
 * size from the button size, then lays out an optional icon and label. The other overloads and the
 * icon, sign-in and tab buttons only fill in or rename its arguments. The sheet button actions and
 * their aliases are plain label-and-click pairs.
 */
package com.netflix.hawkins.consumer.component.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.icon.HawkinsIconSize
import com.netflix.hawkins.consumer.component.icon.Icon
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.LocalHawkinsTheme
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.TypographyToken

/** Each type's colour tokens: background, foreground, their disabled forms, border. */
enum class HawkinsButtonType(
    val background: ColorToken, val foreground: ColorToken,
    val backgroundDisabled: ColorToken, val foregroundDisabled: ColorToken, val border: ColorToken? = null,
) {
    Primary(ColorToken.PrimaryButtonBackground, ColorToken.PrimaryButtonForeground, ColorToken.PrimaryButtonBackgroundDisabled, ColorToken.PrimaryButtonForegroundDisabled),
    Secondary(ColorToken.SecondaryButtonBackground, ColorToken.SecondaryButtonForeground, ColorToken.SecondaryButtonBackgroundDisabled, ColorToken.SecondaryButtonForegroundDisabled),
    /**
     * Tertiary uses its background token for both states, so only the foreground shows that it is
     * disabled.
     */
    Tertiary(ColorToken.TertiaryButtonBackground, ColorToken.TertiaryButtonForeground, ColorToken.TertiaryButtonBackground, ColorToken.TertiaryButtonForegroundDisabled),
    Brand(ColorToken.BrandButtonBackground, ColorToken.BrandButtonForeground, ColorToken.BrandButtonBackgroundDisabled, ColorToken.BrandButtonForegroundDisabled),
    /**
     * Supplemental alone has a border token, so only it gets the 1dp border.
     */
    Supplemental(ColorToken.SupplementalButtonBackground, ColorToken.SupplementalButtonForeground, ColorToken.SupplementalButtonBackgroundDisabled, ColorToken.SupplementalButtonForegroundDisabled, ColorToken.SupplementalButtonBorder),
}

enum class HawkinsButtonSize(val height: Dp, val icon: HawkinsIconSize) {
    /**
     * Height is a minimum; Large keeps the Standard icon size.
     */
    Small(32.dp, HawkinsIconSize.Small), Standard(40.dp, HawkinsIconSize.Standard), Large(48.dp, HawkinsIconSize.Standard)
}

/** A button of [type]: a label, an optional leading icon, or an icon alone. */
@Composable
fun HawkinsButton(
    type: HawkinsButtonType,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: HawkinsButtonSize = HawkinsButtonSize.Standard,
    enabled: Boolean = true,
    icon: HawkinsIcon? = null,
    contentDescription: String? = null,
) {
    // Every colour token resolves against the theme in effect where the button is drawn.
    val theme = LocalHawkinsTheme.current
    // One foreground, chosen by enabled, colours both icon and label, which are drawn with it
    // directly.
    val fg = (if (enabled) type.foreground else type.foregroundDisabled).color(theme)
    // heightIn lets content grow the button past the size's height; an empty text means icon only,
    // which gets an even 8dp padding instead of the default content padding.
    Button(
        onClick, modifier.heightIn(min = size.height), enabled,
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(
            type.background.color(theme), fg, type.backgroundDisabled.color(theme), type.foregroundDisabled.color(theme),
        ),
        border = type.border?.let { BorderStroke(1.dp, it.color(theme)) },
        contentPadding = if (text.isEmpty()) PaddingValues(8.dp) else ButtonDefaults.ContentPadding,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (icon != null) Icon(icon, fg, contentDescription, size = size.icon)
            // The 8dp gap appears only between an icon and a label: an icon with Play gives icon,
            // gap, label; an icon with empty text gives the icon alone.
            if (icon != null && text.isNotEmpty()) Spacer(Modifier.width(8.dp))
            if (text.isNotEmpty()) HawkinsText(text, fg, typography = TypographyToken.ButtonLabel)
        }
    }
}

/**
 * Icon-only form: an empty label.
 */
@Composable
fun HawkinsButton(
    type: HawkinsButtonType,
    onClick: () -> Unit,
    icon: HawkinsIcon,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    size: HawkinsButtonSize = HawkinsButtonSize.Standard,
    enabled: Boolean = true,
) = HawkinsButton(type, "", onClick, modifier, size, enabled, icon, contentDescription)

/**
 * Label form with an optional start icon and the size before the modifier; it is always enabled.
 */
@Composable
fun HawkinsButton(
    buttonType: HawkinsButtonType,
    label: String,
    onClick: () -> Unit,
    startIcon: HawkinsIcon?,
    buttonSize: HawkinsButtonSize = HawkinsButtonSize.Standard,
    modifier: Modifier = Modifier,
) = HawkinsButton(buttonType, label, onClick, modifier, buttonSize, icon = startIcon)

/**
 * Square at the size's height; the icon is icon, else iconComposable, else HawkinsIcon.Default.
 */
@Composable
fun HawkinsIconButton(
    type: HawkinsButtonType,
    onClick: () -> Unit,
    icon: HawkinsIcon? = null,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    size: HawkinsButtonSize = HawkinsButtonSize.Standard,
    iconComposable: HawkinsIcon? = null,
) = HawkinsButton(type, "", onClick, modifier.size(size.height), size, icon = icon ?: iconComposable ?: HawkinsIcon.Default, contentDescription = contentDescription)

object IconButtons {
    // Tertiary unless another type is given.
    @Composable
    fun IconButton(onClick: () -> Unit, icon: HawkinsIcon, contentDescription: String?, modifier: Modifier = Modifier, size: HawkinsButtonSize = HawkinsButtonSize.Standard, type: HawkinsButtonType = HawkinsButtonType.Tertiary) =
        HawkinsIconButton(type, onClick, icon, contentDescription, modifier, size)
}

/**
 * A label-only button that can be disabled.
 */
@Composable
fun SignInButton(type: HawkinsButtonType, text: String, enabled: Boolean = true, onClick: () -> Unit, modifier: Modifier = Modifier) =
    HawkinsButton(type, text, onClick, modifier, enabled = enabled)

/** A sheet button: its label and what a tap does. */
data class PrimaryButtonAction(val label: String, val onClick: () -> Unit)
/**
 * Same shape as PrimaryButtonAction.
 */
data class SecondaryButtonAction(val label: String, val onClick: () -> Unit)
/**
 * Spec names for the same two action classes.
 */
typealias PrimaryButtonSpec = PrimaryButtonAction
typealias SecondaryButtonSpec = SecondaryButtonAction

/** How an unselected tab is drawn. */
enum class ButtonStyle { Border }

/** A tab of a pager's bar: filled when [selected], else drawn in [style]. */
@Composable
fun TabButton(text: String, onClick: () -> Unit, selected: Boolean, style: ButtonStyle, modifier: Modifier = Modifier) =
    HawkinsButton(if (selected) HawkinsButtonType.Primary else when (style) { ButtonStyle.Border -> HawkinsButtonType.Supplemental }, text, onClick, modifier.semantics { this.selected = selected })
