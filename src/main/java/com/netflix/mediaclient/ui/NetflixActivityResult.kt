package com.netflix.mediaclient.ui

import kotlin.coroutines.resume
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/** How an SDK screen ended, handed to whoever started it under its session key. */
sealed class NetflixActivityResult {
    object EndUiFlow : NetflixActivityResult()
    object EndWithMissingResult : NetflixActivityResult()
    data class EndParentalGate(val result: com.netflix.games.player.access.ParentalGateResult) : NetflixActivityResult()
}

/** Waiters for the results of the screens they started, by session key. */
object NetflixActivityResultHolder {
    private val waiting = ConcurrentHashMap<String, CancellableContinuation<NetflixActivityResult>>()

    suspend fun waitForNetflixActivityResult(key: String, start: (String) -> Unit): NetflixActivityResult =
        suspendCancellableCoroutine { cont ->
            waiting[key] = cont
            cont.invokeOnCancellation { waiting.remove(key) }
            start(key)
        }

    fun notifyResult(key: String, result: NetflixActivityResult) {
        waiting.remove(key)?.resume(result)
    }
}
