package com.netflix.e

import android.graphics.Bitmap
import com.bumptech.glide.load.resource.gif.GifDrawable

/** Loads the images that FetchedImage shows; the screens' image requester (com.netflix.image.ImageRequester) is one. */
interface ImageRepository {
    suspend fun loadGif(url: String): GifDrawable

    suspend fun fetchBitmap(url: String): Bitmap

    suspend fun loadBitmap(url: String): Bitmap
}
