package com.netflix.games

/**
 * An SDK error: a numeric [code] and an optional [message].
 */
data class Error @JvmOverloads constructor(val code: Int, val message: String? = null)
