package com.netflix.hawkins.consumer.tokens.font

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.netflix.nfgsdk.R
import java.util.Locale

/**
 * Locale-aware font fallback.
 *
 * When the context's locale is `th` or `ar`, the matching locale font family is applied to
 * every non-digit run of [text], while digit runs keep the base family. For any other
 * locale [text] is returned unchanged.
 */
internal fun applyLocaleFont(text: AnnotatedString, context: Context): AnnotatedString {
    val localeFontFamily = fontFamilyFor(currentLocale(context))
    // Any locale other than th or ar maps to the base family, so the input comes back unstyled,
    // with no spans added.
    if (localeFontFamily == FontFamily.baseFontFamily()) return text
    val out = AnnotatedString.Builder()
    // The alternation covers every character, so the runs tile the text in order. Empty text gives
    // an empty result. Only ASCII 0-9 counts as digits, so other digit forms take the locale
    // family.
    for (m in digitRunRegex.findAll(text)) {
        // Group 1 is the digit run, group 2 the non-digit run; pin digits, localize the rest.
        val isDigits = m.groups[1] != null
        val index = out.pushStyle(
            SpanStyle(fontFamily = if (isDigits) FontFamily.baseFontFamily() else localeFontFamily)
        )
        // The finally block pops even if append throws, which keeps the builder's style stack
        // balanced.
        try {
            // IntRange.last is inclusive while TextRange's end is exclusive. For example, for
            // "ab12" the digit match 2..3 becomes TextRange(2, 4). subSequence also carries over
            // spans already in that slice.
            out.append(text.subSequence(TextRange(m.range.first, m.range.last + 1)))
        } finally {
            out.pop(index)
        }
    }
    return out.toAnnotatedString()
}

/**
 * Variant of [applyLocaleFont] for a plain [String]: splits the string into digit / non-digit
 * runs and returns the styled result.
 */
internal fun applyLocaleFont(text: String, context: Context): AnnotatedString {
    val localeFontFamily = fontFamilyFor(currentLocale(context))
    if (localeFontFamily == FontFamily.baseFontFamily()) return AnnotatedString(text)
    val out = AnnotatedString.Builder()
    for (m in digitRunRegex.findAll(text)) {
        val isDigits = m.groups[1] != null
        val index = out.pushStyle(
            SpanStyle(fontFamily = if (isDigits) FontFamily.baseFontFamily() else localeFontFamily)
        )
        try {
            out.append(m.value)
        } finally {
            out.pop(index)
        }
    }
    return out.toAnnotatedString()
}

/** Alternating runs: group 1 = digits, group 2 = the non-digit rest (exhaustive, in order). */
private val digitRunRegex = Regex("([0-9]+)|([^0-9]+)")

/**
 * The locale font family for Thai or Arabic, or the base family when none applies.
 */
private fun fontFamilyFor(locale: Locale): FontFamily =
    when (locale.language) {
        // Medium reuses the bold file, so Medium and Bold render alike.
        Locale("th").language ->
            FontFamily(
                Font(R.font.graphik_th_medium_ttf, FontWeight.Normal, FontStyle.Normal),
                Font(R.font.graphik_th_bold_ttf, FontWeight.Medium, FontStyle.Normal),
                Font(R.font.graphik_th_bold_ttf, FontWeight.Bold, FontStyle.Normal),
            )
        Locale("ar").language ->
            FontFamily(
                Font(R.font.kufi_regular_ttf, FontWeight.Normal, FontStyle.Normal),
                Font(R.font.kufi_bold_ttf, FontWeight.Medium, FontStyle.Normal),
                Font(R.font.kufi_bold_ttf, FontWeight.Bold, FontStyle.Normal),
            )
        else -> FontFamily.baseFontFamily()
    }

/**
 * The first locale of the context's configuration, or the default locale when none is available.
 */
private fun currentLocale(context: Context): Locale =
    context.resources?.configuration?.locales?.get(0) ?: Locale.getDefault()
internal fun FontFamily.Companion.baseFontFamily(): FontFamily = FontFamily.Default
