package com.netflix.mediaclient.util

import com.netflix.mediaclient.Log
import kotlinx.coroutines.CoroutineExceptionHandler

/** What the screens' coroutines share: a handler that logs what escapes them instead of ending the app. */
object DispatcherProvider {
    private val handler = CoroutineExceptionHandler { _, e -> Log.e("DispatcherProvider", e, "Uncaught in a screen's coroutine") }

    fun getExceptionHandler(): CoroutineExceptionHandler = handler
}
