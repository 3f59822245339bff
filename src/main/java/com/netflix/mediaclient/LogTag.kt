package com.netflix.mediaclient

/** A class's log tag, for companions to extend. */
open class LogTag(val logTag: String)

typealias TaggedLogger = LogTag

/** A message to log with its optional tag and throwable. */
class LogMessage {
    var tag: String? = null
    var message: String? = null
    var throwable: Throwable? = null
}
