package com.netflix.mediaclient.util

import com.netflix.games.internal.Clock

/** Allows [limit] attempts in any [windowMs]; each call that is allowed counts as one. */
class RateLimiter(private val windowMs: Long, private val limit: Int = 10) {
    private val attempts = ArrayDeque<Long>()

    @Synchronized
    fun isLimitReached(): Boolean {
        val now = Clock.now()
        while (attempts.isNotEmpty() && now - attempts.first() >= windowMs) attempts.removeFirst()
        if (attempts.size >= limit) return true
        attempts.addLast(now)
        return false
    }
}
