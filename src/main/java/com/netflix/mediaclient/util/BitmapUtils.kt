package com.netflix.mediaclient.util

import android.graphics.Bitmap
import android.graphics.Matrix

object BitmapUtils {
    /** The bitmap turned a quarter turn, for a portrait layout of a landscape picture. */
    fun transform(bitmap: Bitmap): Bitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(90f) }, true)
}
