package com.netflix.games

import android.content.Context

/** The application's context, set once when the SDK starts. */
object AppContextHolder {
    private var context: Context? = null

    @JvmStatic
    fun set(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun context(): Context? = context
}
