package com.netflix.games.log

import com.netflix.mediaclient.Log

/** The area an error is reported under. */
typealias ErrorSource = String

/** A service that logs its errors under its tag and area. */
interface Loggable {
    fun getTag(): String

    fun getErrorSource(): ErrorSource

    fun logError(message: String) {
        Log.e(getTag(), "[${getErrorSource()}] $message")
    }
}
