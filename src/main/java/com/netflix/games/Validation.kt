package com.netflix.games

/** A checked call's outcome: its value, or what was wrong. */
sealed class Validation<out T> {
    data class Success<T>(val value: T) : Validation<T>()
    data class Error(val error: Any) : Validation<Nothing>()
}
