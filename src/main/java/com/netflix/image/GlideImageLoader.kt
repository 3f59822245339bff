/*
 * Turns Glide's callback-based loads into suspend functions tied to the given activity. requester
 * builds a new ImageRequester on each call. Each of its loading methods starts a Glide request
 * with a listener that holds the continuation, and the coroutine resumes when that listener
 * resumes it. The variants differ in decode type, cache use, and whether an error while starting
 * the request goes through the continuation or is thrown directly.
 */
package com.netflix.image

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable

import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Image loader built around Glide library, for async loading on Android platform
 */
class GlideImageLoader(private val activity: Activity) : ImageLoader {
    override fun requester(): ImageRequester =
        object : ImageRequester {
            // The exception is passed to the caller through the continuation.
            override suspend fun blurBitmap(url: String): Bitmap = suspendCoroutine {
                // No Glide request is started, so the coroutine always resumes with this
                // exception.
                runCatching {
                    throw UnsupportedOperationException("BlurTransformation not supported on Android 12 or higher")
                }.onFailure { e -> it.resumeWithException(e) }
            }

            // Failures while starting the load are passed to the caller.
            override suspend fun loadBitmap(url: String): Bitmap = suspendCoroutine { cont ->
                runCatching {
                    Glide.with(activity)
                        .asBitmap()
                        .load(url)
                        .listener(GlideBitmapListener(cont))
                        .submit()
                }.onFailure { cont.resumeWithException(it) }
            }

            // Neither reads nor writes Glide's memory or disk cache, so each call loads url anew.
            // It has no runCatching, so an error while starting is thrown straight out of
            // suspendCoroutine.
            override suspend fun fetchBitmap(url: String): Bitmap = suspendCoroutine { cont ->
                Glide.with(activity).asBitmap().load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(GlideBitmapListener(cont)).submit()
            }

            // Decodes to GifDrawable through GlideListener, and like fetchBitmap it throws
            // start-up errors directly.
            override suspend fun loadGif(url: String): GifDrawable = suspendCoroutine { cont ->
                Glide.with(activity).asGif().load(url).listener(GlideListener(cont)).submit()
            }

            // Failures while starting the load are passed to the caller.
            override suspend fun loadDrawable(url: String): Drawable = suspendCoroutine { cont ->
                runCatching {
                    // With no as-call, Glide decodes to its default Drawable type, handled by
                    // GlideDrawableListener.
                    Glide.with(activity)
                        .load(url)
                        .listener(GlideDrawableListener(cont))
                        .submit()
                }.onFailure { cont.resumeWithException(it) }
            }
        }
}
