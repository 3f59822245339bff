package com.netflix.games

/**
 * Receives the result of an asynchronous SDK call.
 */
fun interface Callback<T> {
    fun onResult(result: NetflixResult<T>)
}
