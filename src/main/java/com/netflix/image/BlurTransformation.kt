/*
 * Glide bitmap transformation that supplies a fixed disk cache key but never produces a bitmap.
 * transform and both blur helpers throw UnsupportedOperationException on every call without
 * reading their arguments.
 */
package com.netflix.image

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.RSRuntimeException

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

import kotlin.text.Charsets

/**
 * Blur transformation that is no longer supported; transforming a bitmap always throws.
 */
class BlurTransformation(private val context: Context) : BitmapTransformation() {
    /**
     * Hashes only the constant ID, so every instance adds the same bytes to the cache key
     * regardless of its context.
     */
    override fun updateDiskCacheKey(digest: MessageDigest) =
            digest.update(ID.toByteArray(Charsets.UTF_8))

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        throw UnsupportedOperationException("BlurTransformation not supported on Android 12 or higher")
    }

    /**
     * Its radius and output bitmap parameters are never read, because it throws first, as
     * blurWithRenderScript does too.
     */
    @Synchronized
    private fun blur(context: Context, bitmap: Bitmap?, blurred: Bitmap, radius: Int): Bitmap {
        throw UnsupportedOperationException("BlurTransformation not supported on Android 12 or higher")
    }

    companion object {
        private const val ID = "blur transformation"

        @JvmStatic
        @Throws(RSRuntimeException::class)
        private fun blurWithRenderScript(context: Context, bitmap: Bitmap): Bitmap {
            throw UnsupportedOperationException("BlurTransformation not supported on Android 12 or higher")
        }
    }
}
