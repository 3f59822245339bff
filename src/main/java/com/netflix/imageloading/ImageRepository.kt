/*
 * Gives the image requester the name ImageRepository and holds the composition's requester in a
 * static local that stays null until provided. It also builds a preview requester and forwards
 * rememberBitmapResult with the requester required.
 */
package com.netflix.imageloading

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.netflix.image.ImageRequester
import java.io.IOException

typealias ImageRepository = ImageRequester

/** The screen's image loader; ProvideActivityEnvironment sets it. */
val LocalImageRepository = staticCompositionLocalOf<ImageRequester?> { null }

/** Previews load no images. */
fun previewImageRepository(): ImageRequester = object : ImageRequester {
    // Each load fails at once, so callers get a failure result instead of a load that never ends.
    override suspend fun blurBitmap(url: String): Bitmap = throw IOException("preview")
    override suspend fun loadBitmap(url: String): Bitmap = throw IOException("preview")
    override suspend fun loadDrawable(url: String): Drawable = throw IOException("preview")
    override suspend fun loadGif(url: String): GifDrawable = throw IOException("preview")
    override suspend fun fetchBitmap(url: String): Bitmap = throw IOException("preview")
}

/**
 * This forwards to the shared loader with the requester given, so no Glide loader is built.
 */
@Composable
fun rememberBitmapResult(url: String?, imageRepository: ImageRequester): State<Result<Bitmap>?> =
    com.netflix.image.rememberBitmapResult(url, imageRepository)
