/*
 * Models a background-loaded value as Uninitialized, Loading, Success or Fail; invoke returns the
 * held value, null for Uninitialized and for Loading or Fail built without one.
 */
package com.netflix.mediaclient.ui.gdp

/**
 * State of an asynchronously loaded value.
 */
sealed class Async<out T>(private val stored: T?) {
    open operator fun invoke(): T? = stored

    object Uninitialized : Async<Nothing?>(null)

    data class Loading<out T>(val value: T? = null) : Async<T>(value)

    data class Success<out T>(val value: T) : Async<T>(value) {
        override operator fun invoke() = value
    }

    data class Fail<out T>(val error: Throwable, val value: T? = null) : Async<T>(value)
}
