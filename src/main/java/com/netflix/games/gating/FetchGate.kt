package com.netflix.games.gating

/** Whether a fetch may go out now. */
fun interface FetchGate {
    fun isOpen(): Boolean
}
