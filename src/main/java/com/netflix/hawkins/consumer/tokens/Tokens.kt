/*
 * Defines the design tokens: a theme switch, colour tokens that each map a Theme to a Color, and
 * typography tokens that each wrap a TextStyle. Most colour names are aliases of a few tokens
 * built by token(), which stores a dark and a light colour and picks light only for Theme.Light.
 * Typography tokens come from t(), which derives line height from size. Holder objects republish
 * both token types under extra names through typealiases.
 */
package com.netflix.hawkins.consumer.tokens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The two themes the screens are drawn in. */
enum class Theme { Dark, Light }

/**
 * This is the theme used by resolve and resolveColor when no theme is passed, Dark unless
 * provided. Being static, a change recomposes the whole subtree under the provider.
 */
val LocalHawkinsTheme = staticCompositionLocalOf { Theme.Dark }

/** A colour token: a value for each theme. */
interface ColorToken {
    /**
     * Token2 and the enum in Tokens implement this. Any class that maps each Theme to a Color can
     * serve as a token.
     */
    fun color(theme: Theme): Color

    /**
     * It uses the one-argument Long token(), so both themes get the same colour.
     */
    object Group { val Data: ColorToken = token(0xFF54B9C5) }

    /**
     * Aliases such as Background = Surface hold the same instance as their target, so == treats
     * them as one token.
     */
    companion object {
        private val white = Color(0xFFFFFFFF)
        private val black = Color(0xFF141414)
        private val red = Color(0xFFE50914)
        private val grey = Color(0xFFB3B3B3)
        /**
         * Primary and Surface use the same two colours in opposite themes: Primary is white in
         * Dark and black in Light, and Surface is the reverse.
         */
        val Primary = token(white, black)
        val Secondary = token(grey, Color(0xFF595959))
        val White = token(white)
        val Default = Primary
        val Surface = token(black, white)
        /**
         * Each alias refers to a token declared above it. Companion properties initialise in
         * declaration order, so keep every alias below its target.
         */
        val Background = Surface
        val Foreground = Primary
        val ForegroundSecondary = Secondary
        val ContentSecondary = Secondary
        val Body = Primary
        val BodyText = Secondary
        val TitleText = Primary
        val Heading = Primary
        val AppView = Surface
        val Indicator = token(Color(0xFF46D369))
        val Error = token(Color(0xFFEB3942))
        val Success = token(Color(0xFF46D369))
        val Warning = token(Color(0xFFF5C518))
        val SheetBackground = token(Color(0xFF232323), Color(0xFFF2F2F2))
        val SectionTitleText = Primary
        val DefaultOverlay = token(Color(0x99000000))
        val BackgroundOverlay = DefaultOverlay
        val NavigationBar = Surface
        val TextDefault = Primary
        val TextSecondary = Secondary
        /**
         * This has Surface's colours but is a separate Token2 instance, so it does not compare
         * equal to Surface. The same holds for PrimaryButtonBackground and Primary.
         */
        val TextAlternate = token(black, white)
        val DescriptionText = Secondary
        val HelperText = Secondary
        val SupportingText = Secondary
        val Border = token(Color(0xFF808080))
        val DefaultBorder = Border
        val DefaultBorderFocused = Primary
        val DefaultMessage = Secondary
        val SuccessBorder = Success
        val SuccessMessage = Success
        val WarningBorder = Warning
        val WarningMessage = Warning
        val ErrorBorder = Error
        val ErrorMessage = Error
        val IconPrimary = Primary
        val ContainerBackground = SheetBackground
        val ContainerForeground = Primary
        val InteractiveBackground = token(Color(0xFF333333), Color(0xFFE6E6E6))
        val AvatarBackground = token(Color(0xFF5A4FCF))
        val AvatarForeground = White
        val AvatarPlaceholder = InteractiveBackground
        val BackgroundPrimary = Surface
        val Title = Primary
        val ButtonForegroundOnColor = White
        val PrimaryButtonBackground = token(white, black)
        val PrimaryButtonForeground = token(black, white)
        val PrimaryButtonBackgroundDisabled = token(Color(0xFF6D6D6D))
        val PrimaryButtonForegroundDisabled = token(Color(0xFFB3B3B3))
        val PrimaryButtonRipple = token(Color(0x33000000))
        val SecondaryButtonBackground = InteractiveBackground
        val SecondaryButtonForeground = Primary
        val SecondaryButtonBackgroundDisabled = token(Color(0xFF2A2A2A), Color(0xFFEEEEEE))
        val SecondaryButtonForegroundDisabled = token(Color(0xFF808080))
        val SecondaryButtonRipple = token(Color(0x33FFFFFF), Color(0x33000000))
        val TertiaryButtonBackground = token(Color.Transparent)
        val TertiaryButtonForeground = Primary
        val TertiaryButtonForegroundDisabled = SecondaryButtonForegroundDisabled
        val TertiaryButtonRipple = SecondaryButtonRipple
        val SupplementalButtonBackground = token(Color.Transparent)
        val SupplementalButtonBackgroundDisabled = token(Color.Transparent)
        val SupplementalButtonForeground = Primary
        val SupplementalButtonForegroundDisabled = SecondaryButtonForegroundDisabled
        val SupplementalButtonBorder = Primary
        val SupplementalButtonBorderDisabled = SecondaryButtonForegroundDisabled
        val SupplementalButtonRipple = SecondaryButtonRipple
        val BrandButtonBackground = token(red)
        val BrandButtonBackgroundDisabled = token(Color(0xFF7A1A1E))
        val BrandButtonForeground = White
        val BrandButtonForegroundDisabled = token(grey)
        val BrandButtonBorder = BrandButtonBackground
        val BrandButtonBorderDisabled = BrandButtonBackgroundDisabled
        val BrandButtonRipple = token(Color(0x33FFFFFF))
        val dialogSurface = SheetBackground
        val dialogTitle = Primary
        val dialogBody = Secondary
        val semanticSuccess = Success
        val surfaceBrightRegular = InteractiveBackground
    }
}

/**
 * It stores one colour per theme. Any theme other than Light, which here means Dark, gets dark.
 */
private class Token2(val dark: Color, val light: Color) : ColorToken {
    override fun color(theme: Theme) = if (theme == Theme.Light) light else dark
}

fun token(dark: Color, light: Color = dark): ColorToken = Token2(dark, light)
/**
 * This is a private Long overload that wraps one ARGB value into the same Color for both themes.
 * Outside this file, only the Color overload is visible.
 */
private fun token(argb: Long): ColorToken = Token2(Color(argb), Color(argb))

/** A typography token: a text style. */
class TypographyToken(val style: TextStyle) {
    object Style { val Title = TypographyToken.Title; val Subtitle = Heading; val Body = TypographyToken.Body }

    companion object {
        /**
         * Line height defaults to size plus 6, so t(14) gives 14sp text on 20sp lines and t(24,
         * Bold) gives 24sp text on 30sp lines.
         */
        private fun t(size: Int, weight: FontWeight = FontWeight.Normal, line: Int = size + 6) =
            TypographyToken(TextStyle(fontSize = size.sp, fontWeight = weight, lineHeight = line.sp))
        val Headline = t(24, FontWeight.Bold)
        val Title = t(20, FontWeight.Bold)
        val TitleSmall = t(16, FontWeight.Bold)
        val Heading = t(18, FontWeight.Bold)
        val SectionTitle = t(16, FontWeight.Bold)
        /**
         * Body is also the ambient default through LocalHawkinsTypography, and the markdown base
         * when no style is given.
         */
        val Body = t(14)
        val BodyLarge = t(16)
        val BodyStrong = t(14, FontWeight.Bold)
        val BodySmall = t(12)
        val BodyExtraSmall = t(10)
        val Caption = t(12)
        val Label = t(14, FontWeight.Medium)
        val LabelLarge = t(16, FontWeight.Medium)
        val LabelSmall = t(12, FontWeight.Medium)
        val ButtonLabel = t(14, FontWeight.Bold)
        val Placeholder = Body
        val PlaceholderLabel = Body
        val FloatingLabel = Caption
        val InputText = BodyLarge
        val SupportingText = Caption
        val AvatarInitialBig = t(28, FontWeight.Bold)
        val AvatarInitialMini = t(12, FontWeight.Bold)
        val PinCodeSmall = t(20, FontWeight.Bold)
        val PinCodeStandard = t(28, FontWeight.Bold)
        val LandscapeDescription = Body
        val PortraitDescription = BodyLarge
        val dialogTitle = Title
        val dialogBody = Body
    }
}

/** Holders under the names the screens import; all point at the two token types. */
object HawkinsTokens {
    /**
     * Every name here is a typealias, so HawkinsTokens.Color and ColorToken are one type, and
     * values pass between them freely.
     */
    typealias Color = ColorToken
    /**
     * It is fully qualified because, inside this object, the short name ColorToken would resolve
     * to this alias itself.
     */
    typealias ColorToken = com.netflix.hawkins.consumer.tokens.ColorToken
    typealias TextColor = ColorToken
    typealias Typography = TypographyToken
    typealias TypographyToken = com.netflix.hawkins.consumer.tokens.TypographyToken
    typealias TextStyle = TypographyToken
}
object Token { typealias Color = ColorToken; typealias Typography = TypographyToken }
object HawkinsToken { typealias Color = ColorToken; typealias Typography = TypographyToken }
object HTokens { typealias Color = ColorToken; typealias Typography = TypographyToken }
object DesignToken { typealias Color = ColorToken }
object DesignTokens { typealias ColorToken = com.netflix.hawkins.consumer.tokens.ColorToken; typealias TypeToken = TypographyToken }
object ColorTokens {
    typealias Token = ColorToken
    /**
     * This is the same instance as ColorToken.Surface, reached through the Background alias.
     */
    object Background { val Default = ColorToken.Background }
}
object Tokens {
    typealias Color = ColorToken
    typealias Colors = ColorToken
    typealias ColorToken = com.netflix.hawkins.consumer.tokens.ColorToken
    typealias Typography = TypographyToken
    typealias TypographyToken = com.netflix.hawkins.consumer.tokens.TypographyToken

    /** Colours of the online-visibility indicator and of progress, used as colour tokens. */
    enum class PreferenceOnlineVisibilityType(private val argb: Long) : com.netflix.hawkins.consumer.tokens.ColorToken {
        /**
         * Each entry is a colour token with one colour for both themes. color ignores theme and
         * builds a new Color from the stored ARGB value on each call.
         */
        NoOne(0xFF808080), FriendsAndGame(0xFF46D369), BrandProgress(0xFFE50914), StandardProgress(0xFFFFFFFF);
        override fun color(theme: Theme) = androidx.compose.ui.graphics.Color(argb)
    }
}
typealias TypographyTokens = TypographyToken
/**
 * Title and Body.Medium are the same instances as TypographyToken.Title and TypographyToken.Body.
 */
object HawkinsTypography {
    val Title = TypographyToken.Title
    typealias Style = TypographyToken.Style
    object Body { val Medium = TypographyToken.Body }
}

/**
 * It is composable because the default theme is read from LocalHawkinsTheme. With an explicit
 * theme it returns the same as color(theme).
 */
@Composable
fun ColorToken.resolve(theme: Theme = LocalHawkinsTheme.current): Color = color(theme)
