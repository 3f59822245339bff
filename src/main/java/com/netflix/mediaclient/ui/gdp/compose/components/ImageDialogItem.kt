package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.netflix.image.RemoteImage

/**
 *  Component handling a Slide in the Dialog View.
 *
 *  @param [images] List of image URLs for a carousel of images.
 */
internal class ImageDialogItem(
    private val images: List<String>
) {
    /**
     * index must be a valid position in images, or the lookup throws. Each item fills the parent
     * list's viewport, so one image shows per page.
     */
    @Composable
    fun LazyItemScope.Content(index: Int) {
        RemoteImage(
            imageModel = images[index],
            contentDescription = null,
            modifier = Modifier
                .fillParentMaxSize(),
            placeholder = {},
            contentScale = ContentScale.Fit,
        )
    }
}
