package com.netflix.games.core

import com.netflix.games.internal.OperationResult
import com.netflix.mediaclient.Log

interface Logger {
  fun debug(tag: String, message: String)

  fun error(tag: String, message: String)
}

/** The SDK's log as a [Logger]. */
object SdkLog : Logger {
  override fun debug(tag: String, message: String) { Log.debug(tag, message) }

  override fun error(tag: String, message: String) { Log.error(tag, message) }
}

/** A part that logs its failed steps under its tag. */
interface Diagnostics {
  val logger: Logger
  val tag: String

  fun logFailure(result: OperationResult<*>) {
    if (result.getStatus().isError()) logger.error(tag, "Failed: ${result.getStatus()}")
  }
}
