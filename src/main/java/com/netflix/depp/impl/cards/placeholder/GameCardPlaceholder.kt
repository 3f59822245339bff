package com.netflix.depp.impl.cards.placeholder

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.netflix.image.ImagePlaceholder

/** What a game card's image shows until (or instead of) its art. */
fun gameCardPlaceholder(): @Composable BoxScope.() -> Unit = { ImagePlaceholder() }
