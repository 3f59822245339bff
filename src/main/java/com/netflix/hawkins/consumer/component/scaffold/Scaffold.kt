/*
 * Wraps the Material scaffold so its background defaults to the Surface token. Its content colour
 * is always Primary, and both are resolved in the current theme. The content lambda receives the
 * scaffold's inner padding.
 */
package com.netflix.hawkins.consumer.component.scaffold

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.color.resolveColor

@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    containerColor: Color = resolveColor(ColorToken.Surface),
    content: @Composable (PaddingValues) -> Unit,
) = androidx.compose.material3.Scaffold(modifier, topBar = topBar, containerColor = containerColor, contentColor = resolveColor(ColorToken.Primary), content = content)
