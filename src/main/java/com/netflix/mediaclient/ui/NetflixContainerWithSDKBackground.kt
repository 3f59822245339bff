package com.netflix.mediaclient.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.LocalHawkinsTheme

/** A full-screen box on the SDK's screen background. */
@Composable
fun NetflixContainerWithSDKBackground(content: @Composable BoxScope.() -> Unit) =
    Box(Modifier.fillMaxSize().background(ColorToken.Background.color(LocalHawkinsTheme.current)), content = content)
