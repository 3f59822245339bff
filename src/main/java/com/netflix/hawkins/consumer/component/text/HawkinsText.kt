/*
 * Renders text in a colour and a typography token through one private Draw, which hands everything
 * to Material Text. The String overloads first pass the text through applyLocaleFont with the
 * current Context to get an annotated string. The token-colour overload resolves a null colour to
 * Primary in the given theme, then calls the Color overload. The content overload renders markdown
 * with heading, bold and link styles, giving renderMarkdown a callback that opens each link URI.
 * The remaining Text, ThemedText, StyledText, ColoredText and HawkinsRichText functions only
 * forward to these.
 */
package com.netflix.hawkins.consumer.component.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.text.TextStyle
import com.netflix.hawkins.consumer.component.j.MarkdownStyles
import com.netflix.hawkins.consumer.component.j.renderMarkdown
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.LocalHawkinsTheme
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.TypographyToken
import com.netflix.hawkins.consumer.tokens.font.applyLocaleFont

/**
 * This is the style used when a call passes no typography token, Body unless provided. Being
 * static, a change of provided value recomposes the whole subtree under the provider.
 */
val LocalHawkinsTypography = staticCompositionLocalOf { TypographyToken.Body }

/** What a text shows: plain text, or markdown whose links open in the browser. */
sealed class HawkinsTextContent {
    data class Plain(val text: String) : HawkinsTextContent()
    data class Markdown(val markdown: String) : HawkinsTextContent()
}
typealias TextContent = HawkinsTextContent

/** Text in a typography token (typography, style, textStyle and role name the same thing) and a colour token. */
@Composable
fun HawkinsText(
    text: String,
    modifier: Modifier = Modifier,
    color: ColorToken? = null,
    theme: Theme = LocalHawkinsTheme.current,
    typography: TypographyToken? = null,
    style: TypographyToken? = null,
    textStyle: TypographyToken? = null,
    role: TypographyToken? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    minLines: Int = 1,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) = HawkinsText(
    text, (color ?: ColorToken.Primary).color(theme), modifier, typography ?: style ?: textStyle ?: role,
    fontSize, textDecoration, textAlign, lineHeight, overflow, softWrap, minLines, maxLines, onTextLayout,
    fontWeight = fontWeight,
)

/** The same with a plain colour. */
@Composable
fun HawkinsText(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    typography: TypographyToken? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    minLines: Int = 1,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TypographyToken? = null,
    textStyle: TypographyToken? = null,
    role: TypographyToken? = null,
    fontWeight: FontWeight? = null,
) = Draw(
    applyLocaleFont(text, LocalContext.current), color, modifier, typography ?: style ?: textStyle ?: role,
    fontSize, fontWeight, textDecoration, textAlign, lineHeight, overflow, softWrap, minLines, maxLines, onTextLayout,
)

/** Text from [content]; markdown is rendered with its headings, bold and links. */
@Composable
fun HawkinsText(
    content: HawkinsTextContent,
    modifier: Modifier = Modifier,
    color: ColorToken? = null,
    theme: Theme = LocalHawkinsTheme.current,
    style: TypographyToken? = null,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) {
    // Markdown styles always derive from a concrete style, Body when none is given. Draw below
    // still gets the raw style and falls back to LocalHawkinsTypography.
    val base = (style ?: TypographyToken.Body).style
    // The handler is read here, outside the link lambda, because composition locals can only be
    // read during composition.
    val uri = LocalUriHandler.current
    // Plain content goes through applyLocaleFont like the String overloads. Markdown gets the
    // derived styles and a callback that opens each link URI.
    val text = when (content) {
        is HawkinsTextContent.Plain -> applyLocaleFont(content.text, LocalContext.current)
        is HawkinsTextContent.Markdown -> renderMarkdown(
            content.markdown, MarkdownStyles(base), { uri.openUri(it) }, { false },
        )
    }
    // A null colour token falls back to Primary, resolved in theme, which itself defaults to
    // LocalHawkinsTheme.
    Draw(text, (color ?: ColorToken.Primary).color(theme), modifier, style, textAlign = textAlign, maxLines = maxLines)
}

/**
 * Every overload ends here. Explicit fontSize, fontWeight and the like override the matching
 * fields of the token style. A null typography falls back to LocalHawkinsTypography. Callers pass
 * the first non-null of typography, style, textStyle and role, so style = Title with role = Body
 * draws in Title.
 */
@Composable
private fun Draw(
    text: AnnotatedString,
    color: Color,
    modifier: Modifier,
    typography: TypographyToken?,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    minLines: Int = 1,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) = androidx.compose.material3.Text(
    text, modifier, color, fontSize = fontSize, fontWeight = fontWeight, textDecoration = textDecoration,
    textAlign = textAlign, lineHeight = lineHeight, overflow = overflow, softWrap = softWrap, maxLines = maxLines,
    minLines = minLines, onTextLayout = onTextLayout,
    style = (typography ?: LocalHawkinsTypography.current).style,
)

/**
 * This object shares its name with the functions. Its two Text overloads are told apart by whether
 * fontWeight is a FontWeight or a TypographyToken.
 */
object HawkinsText {
    // Passing a FontWeight keeps the ambient typography and overrides only its weight.
    @Composable
    fun Text(text: String, color: Color, modifier: Modifier = Modifier, fontWeight: FontWeight? = null) =
        HawkinsText(text, color, modifier, fontWeight = fontWeight)

    /** A title in a typography token, under the weight's name. */
    @Composable
    fun Text(text: String, color: Color, modifier: Modifier = Modifier, fontWeight: TypographyToken) =
        HawkinsText(text, color, modifier, typography = fontWeight)
}

/**
 * This is the token-colour Text. The theme comes from LocalHawkinsTheme, a null colour becomes
 * Primary, and a null style becomes the ambient typography.
 */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: ColorToken? = null,
    style: TypographyToken? = null,
    textAlign: TextAlign? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    minLines: Int = 1,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) = HawkinsText(
    text, modifier, color, style = style, textAlign = textAlign, fontSize = fontSize, overflow = overflow,
    softWrap = softWrap, minLines = minLines, maxLines = maxLines, onTextLayout = onTextLayout,
)

@Composable
fun Text(text: String, modifier: Modifier, style: TypographyToken?, color: ColorToken? = null, textAlign: TextAlign? = null) =
    HawkinsText(text, modifier, color, style = style, textAlign = textAlign)

/**
 * color is required and typed Color, so a call whose second argument is a Color picks this
 * overload over the token one.
 */
@Composable
fun Text(text: String, color: Color, modifier: Modifier = Modifier, style: TypographyToken? = null, textAlign: TextAlign? = null, maxLines: Int = Int.MAX_VALUE) =
    HawkinsText(text, color, modifier, style = style, textAlign = textAlign, maxLines = maxLines)

/**
 * It takes no modifier, so the text always uses the default Modifier.
 */
@Composable
fun ThemedText(text: String, color: ColorToken? = null, style: TypographyToken? = null) = HawkinsText(text, color = color, style = style)

/**
 * The colour falls back to Primary in the current theme.
 */
@Composable
fun StyledText(text: String, modifier: Modifier = Modifier, style: TypographyToken? = null) = HawkinsText(text, modifier, style = style)

/**
 * color sits after a defaulted modifier, so it must be passed by name unless modifier is given
 * positionally.
 */
@Composable
fun ColoredText(
    text: String, modifier: Modifier = Modifier, color: Color, style: TypographyToken? = null,
    overflow: TextOverflow = TextOverflow.Clip, softWrap: Boolean = true, maxLines: Int = Int.MAX_VALUE,
) = HawkinsText(text, color, modifier, style = style, overflow = overflow, softWrap = softWrap, maxLines = maxLines)

/**
 * This is a rich-text name for the content overload; plain and markdown content both go through
 * it.
 */
@Composable
fun HawkinsRichText(
    content: HawkinsTextContent, modifier: Modifier = Modifier, color: ColorToken? = null,
    style: TypographyToken? = null, textAlign: TextAlign? = null, maxLines: Int = Int.MAX_VALUE,
) = HawkinsText(content, modifier, color, style = style, textAlign = textAlign, maxLines = maxLines)
