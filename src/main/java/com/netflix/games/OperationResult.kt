package com.netflix.games

/** An operation's result for the caller, with the request key it ran under. */
class OperationResult<T>(private val result: NetflixResult<T>, private val key: String?) {
    fun netflixResult(): NetflixResult<T> = result

    fun details(): String? = key
}
