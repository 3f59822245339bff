/*
 * Tells whether the calling thread is the main one by comparing loopers. A thread without a looper
 * answers false.
 */
package com.netflix.mediaclient.util

import android.os.Looper

object ThreadUtils {
    fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()
}
