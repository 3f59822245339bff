package com.netflix.mediaclient.ui.gdp.viewmodel

/**
 * A generic wrapper for asynchronous data loading states.
 *
 * Call [invoke] to get the value carried by the current state, if any.
 */
sealed class Async<out T>(private val value: T?) {
    open operator fun invoke(): T? = value

    /**
     * Carries no value, so invoke returns null.
     */
    object Uninitialized : Async<Nothing>(null)

    data class Loading<T>(val value: T? = null) : Async<T>(value)

    data class Success<T>(val value: T) : Async<T>(value) {
        /**
         * Success always holds a value, so invoke returns a non-null T here.
         */
        override operator fun invoke(): T = value
    }

    data class Fail<T>(val error: Throwable, val value: T? = null) : Async<T>(value)
}
