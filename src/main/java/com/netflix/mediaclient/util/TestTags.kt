package com.netflix.mediaclient.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag as composeTestTag

/** Tags a composable for UI tests; the other tag names point here. */
fun Modifier.withTestTag(tag: String): Modifier = composeTestTag(tag)

fun Modifier.testTag(tag: String): Modifier = withTestTag(tag)
fun Modifier.applyTestTag(tag: String): Modifier = withTestTag(tag)
fun Modifier.withTag(tag: String): Modifier = withTestTag(tag)

/** [tag] in camel case: "block_player" becomes "blockPlayer". */
fun Modifier.testTagCamelCase(tag: String): Modifier =
    withTestTag(tag.split('_', ' ').filter { it.isNotEmpty() }.mapIndexed { i, w -> if (i == 0) w else w.replaceFirstChar(Char::uppercase) }.joinToString(""))

object ModifierTags {
    fun withTag(modifier: Modifier, tag: String): Modifier = modifier.withTestTag(tag)
}
