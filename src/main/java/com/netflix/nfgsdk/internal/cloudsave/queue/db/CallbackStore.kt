package com.netflix.nfgsdk.internal.cloudsave.queue.db

import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import java.util.concurrent.ConcurrentHashMap

/** The callbacks of queued requests, by request key; they live only in memory. */
class CallbackStore {
    private val callbacks = ConcurrentHashMap<String, Any>()

    fun add(key: String, callback: Any?) {
        if (callback != null) callbacks[key] = callback
    }

    fun add(key: String, onResult: (NetflixResult<*>) -> Unit) = add(key, Callback<Any?> { onResult(it) })

    fun take(key: String): Any? = callbacks[key]

    fun remove(key: String) = callbacks.remove(key)

    /** Hands the result to the key's callback and forgets it. */
    @Suppress("UNCHECKED_CAST")
    fun deliver(key: String, result: NetflixResult<*>) = (callbacks.remove(key) as? Callback<Any?>)?.onResult(result as NetflixResult<Any?>)

    fun size(): Int = callbacks.size

    fun keys(): Set<String> = callbacks.keys

    fun clear() = callbacks.clear()
}
