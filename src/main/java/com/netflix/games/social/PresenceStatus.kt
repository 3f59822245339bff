/*
 * Maps a friend's online state to an integer code: 0 means ONLINE, and any other code read back
 * means OFFLINE.
 */
package com.netflix.games.social

import kotlin.jvm.JvmStatic

/**
 * Friend's online status
 */
enum class PresenceStatus(val value: Int) {
    ONLINE(0),
    OFFLINE(1);

    private companion object {

        /**
         * @suppress
         */
        @JvmStatic
        fun fromValue(v: Int): PresenceStatus = when (v) {
            0 -> ONLINE
            1 -> OFFLINE
            else -> OFFLINE
        }
    }
}
