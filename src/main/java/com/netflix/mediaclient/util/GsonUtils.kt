package com.netflix.mediaclient.util

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson
}

/** The shared Gson under the name the sign-in screens use. */
typealias GsonProvider = GsonUtils
