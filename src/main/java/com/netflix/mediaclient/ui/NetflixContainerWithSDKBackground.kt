package com.netflix.mediaclient.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.netflix.mediaclient.util.scrimColor

/** An SDK screen's content, centred over the SDK's dimmed backdrop. */
@Composable
fun NetflixContainerWithSDKBackground(content: @Composable BoxScope.() -> Unit) =
    Box(Modifier.fillMaxSize().background(Color(scrimColor())), contentAlignment = Alignment.Center, content = content)
