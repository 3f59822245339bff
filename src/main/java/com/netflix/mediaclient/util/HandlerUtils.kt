/*
 * Holds one main-thread handler, created on first use.
 */
package com.netflix.mediaclient.util

import android.os.Handler
import android.os.Looper

object HandlerUtils {
    val handler by lazy { Handler(Looper.getMainLooper()) }
}
