package com.netflix.games

/** A check's outcome: valid with its value, or invalid with its error. */
sealed class ValidationResult<out V, out E> {
    data class Valid<V>(val value: V) : ValidationResult<V, Nothing>()

    data class Invalid<E>(val error: E) : ValidationResult<Nothing, E>()
}
