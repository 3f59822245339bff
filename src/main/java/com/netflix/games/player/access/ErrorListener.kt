package com.netflix.games.player.access

/** Told of a failed request: its error code and details. */
fun interface ErrorListener {
    fun onError(code: Int, details: String?)
}
