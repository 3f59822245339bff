// Stand-in for the MSL library's Base64 codec (`i.set`, the library is not served here): hands on to Android's Base64.
package com.netflix.msl.i

import android.util.Base64

object set {
    @JvmStatic
    fun putMetric(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)
}
