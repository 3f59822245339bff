package com.netflix.games.social.network

import com.netflix.mediaclient.StatusCode

/** The social error codes' names: the social status codes and the social web view's own (8000-8007). */
object SystemMetrics {
    object ErrorCodes {
        object Social {
            fun errorNames(): Map<Int, String> = StatusCode.entries.filter { it.name.startsWith("SOCIAL") }.associate { it.value to it.name } +
                listOf("INITIALIZATION_ERROR", "UNRECOVERABLE_ERROR", "FAILED_TO_LOAD", "DID_NOT_RECEIVE_URL_LOADED", "MISSING_AUTO_LOGIN_TOKEN",
                    "DID_NOT_RECEIVE_WEB_BRIDGE_READY", "NO_NETWORK", "TIMED_OUT").mapIndexed { i, name -> 8000 + i to name }
        }
    }
}
