package com.netflix.mediaclient.util

import android.util.Base64

/** Byte values carried as text (Base64) in JSON. */
object TextEncoding {
    fun decode(value: String): ByteArray = Base64.decode(value, Base64.DEFAULT)
}
