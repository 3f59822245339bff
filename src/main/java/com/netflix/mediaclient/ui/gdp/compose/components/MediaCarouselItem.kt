/*
 * Draws one carousel slide as a fixed-size, round-cornered, clickable image followed by an 8 dp
 * spacer, and opens the full-screen ImageDialog when the image is tapped. Each slide keeps its own
 * saveable open flag: a tap sets it, and dismissing the dialog clears it. The slide shows
 * images[index], while the dialog gets dialogImages and starts at that same index. So tapping
 * slide 3 opens the dialog on the fourth entry of dialogImages.
 */
package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.netflix.image.RemoteImage

/**
 *  Component handling a Slide in the Carousel View.
 *
 *  @param [images] List of image URLs for a carousel of images.
 */
internal class MediaCarouselItem(
    private val images: List<String>,
    private val imageWidth: Dp,
    private val imageHeight: Dp,
    private val imageAspectRatio: Float,
    private val dialogImages: List<String>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // rememberSaveable keeps the flag across configuration changes, so an open dialog stays
        // open after, for example, a rotation.
        var openImage by rememberSaveable { mutableStateOf(false) }
        val onClick = { openImage = true }
        val modifier = Modifier
            .width(imageWidth)
            .height(imageHeight)
            .aspectRatio(imageAspectRatio)
            .clip(
                shape = RoundedCornerShape(
                    size = ImageCornerRadius,
                ),
            )
        RemoteImage(
            imageModel = images[index],
            contentDescription = null,
            modifier = modifier.clickable(onClick = onClick),
            placeholder = {},
        )
        Spacer(modifier = Modifier.size(8.dp))
        // The dialog is in the composition only while the flag is true; onDismiss clears the flag,
        // which removes it.
        if (openImage) {
            val onDismiss = { openImage = false }
            ImageDialog(
                onDismiss = onDismiss,
                images = dialogImages,
                initialIndex = index,
            )
        }
    }
}

/**
 * Corner radius used to clip every slide image.
 */
private val ImageCornerRadius = 6.dp
