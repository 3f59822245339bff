package com.netflix.mediaclient

/** A class's log tag, held by its companion. */
open class LoggingInstance(val logTag: String)
