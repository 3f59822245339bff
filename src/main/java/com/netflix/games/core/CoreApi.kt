package com.netflix.games.core

import com.netflix.mediaclient.Log

/** The settings a core service is created with. */
class ConfigHandle

typealias CoreConfig = ConfigHandle

/** A service the SDK offers beside its facade: its settings and its session tag. */
interface CoreApi {
    val handle: ConfigHandle
    fun sessionTag(): String

    fun logFailure(message: String) = Log.e(sessionTag(), message)
}

/** A service under its settings and its log tag. */
interface ServiceBase {
    val config: CoreConfig
    val tag: String

    fun logDebug(message: String) = Log.d(tag, message)
}
