/*
 * Turns deep-link creation and context-lookup calls into analytics events sent through a ClLogger,
 * which defaults to ClLoggerImpl and can be replaced through the constructor. Each start method
 * logs the request inputs. Each end method logs the outcome of a NetflixResult with elapsed time
 * and origin, collapsing the result into one status string. All four events carry the
 * gamePlaySessionId and gameSdkType read from NetflixPlatformProvider at call time, and binary
 * payloads are Base64-encoded to fit string fields.
 */
package com.netflix.games.messaging.deeplinks

import com.netflix.cl.Logger
import com.netflix.cl.model.context.DeepLinkInput
import com.netflix.cl.model.event.discrete.game.mobile.CreateDeepLinkEnd
import com.netflix.cl.model.event.discrete.game.mobile.CreateDeepLinkStart
import com.netflix.cl.model.event.discrete.game.mobile.GetDeepLinkContextEnd
import com.netflix.cl.model.event.discrete.game.mobile.GetDeepLinkContextStart
import com.netflix.games.NetflixResult
import com.netflix.games.cl.ClLogger
import com.netflix.games.cl.ClLoggerImpl
import com.netflix.games.messaging.deeplinks.errors.MalformedPayloadError
import com.netflix.games.messaging.deeplinks.errors.MalformedUrlError
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import java.net.URL
import java.util.Base64

/**
 * Status strings for creation results; success instead logs StatusCode.OK's numeric value as a
 * string.
 */
private const val ERROR = "DEEP_LINK_GENERATION_ERROR"
private const val MALFORMED_URL = "DEEP_LINK_GENERATION_MALFORMED_URL"
private const val URL_TOO_LONG = "DEEP_LINK_GENERATION_PAYLOAD_EXCEEDS_LIMIT"

/**
 * Status strings for context-lookup results, mirroring the creation set above.
 */
private const val CONTEXT_ERROR = "DEEP_LINK_CONTEXT_ERROR"
private const val CONTEXT_MALFORMED = "DEEP_LINK_CONTEXT_MALFORMED_PAYLOAD"
private const val CONTEXT_NOT_FOUND = "DEEP_LINK_CONTEXT_NOT_FOUND"

internal class DeepLinkEventLogger(
  private val logger: ClLogger = ClLoggerImpl(),
): DeepLinkLogger {

  override fun logGetDeepLinkContextStarted(deepLinkTargetId: String, hasPayload: Boolean, deepLinkId: String) {
    logger.logEvent(
      GetDeepLinkContextStart(
        hasPayload,
        deepLinkTargetId,
        deepLinkId,
        NetflixPlatformProvider.gamePlaySessionId,
        NetflixPlatformProvider.gameSdkType,
        null,
      ),
    )
  }

  override fun logGetDeepLinkContextEnded(
    contextResult: NetflixResult<DeepLinkContext>,
    timeToLoadMillis: Long,
    deepLinkId: String?,
    origin: String,
  ) {
    // A null data or payload logs an empty payload string, and a missing sending player logs an
    // empty player id, rather than null.
    logger.logEvent(
      GetDeepLinkContextEnd(
        contextResult.data?.payload?.let { Base64.getEncoder().encodeToString(it) }
          ?: "",
        contextResult.data?.sendingPlayer?.playerId ?: "",
        deepLinkId,
        null,
        1L,
        when {
          // Branches are tried in order, so an error coded -9001 is reported as not found even if
          // MalformedPayloadError would also match it.
          contextResult.error?.code == -9001 -> {
            CONTEXT_NOT_FOUND
          }

          contextResult.error?.let { MalformedPayloadError.matches(it) } == true -> CONTEXT_MALFORMED
          // Success needs both no error and non-null data; a result with neither falls through to
          // CONTEXT_ERROR, while the message field still reads OK.
          contextResult.error == null && contextResult.data != null ->
            StatusCode.OK.value.toString()

          else -> CONTEXT_ERROR
        },
        origin,
        contextResult.error?.message ?: "OK",
        timeToLoadMillis,
        NetflixPlatformProvider.gamePlaySessionId,
        NetflixPlatformProvider.gameSdkType,
        null,
      ),
    )
  }

  override fun logCreateDeepLinkStarted(deepLinkConfig: DeepLinkConfig, origin: String) {
    logger.logEvent(
      CreateDeepLinkStart(
        deepLinkConfig.payload?.let { Base64.getEncoder().encodeToString(it) } ?: "",
        origin,
        NetflixPlatformProvider.gamePlaySessionId,
        NetflixPlatformProvider.gameSdkType,
        null,
      ),
    )
  }

  override fun logCreateDeepLinkEnded(
    result: NetflixResult<URL>,
    timeToLoadMillis: Long,
    deepLinkId: String?,
    origin: String,
  ) {
    logger.logEvent(
      CreateDeepLinkEnd(
        result.data?.toString() ?: "",
        deepLinkId,
        null,
        1L,
        when {
          // Same ordering as the context case: code -9002 takes precedence over a
          // MalformedUrlError match, and any other outcome without data reports ERROR.
          result.error?.code == -9002 -> URL_TOO_LONG
          result.error?.let { MalformedUrlError.matches(it) } == true -> MALFORMED_URL
          result.error == null && result.data != null -> StatusCode.OK.value.toString()
          else -> ERROR
        },
        origin,
        result.error?.message ?: "OK",
        timeToLoadMillis,
        NetflixPlatformProvider.gamePlaySessionId,
        NetflixPlatformProvider.gameSdkType,
        null,
      ),
    )
  }

  @Deprecated("Use logCreateDeepLinkStarted/Ended and logGetDeepLinkContextStarted/Ended")
  override fun logDeepLinkInput(deepLink: String) {
    // Unlike the other methods, this adds a context to the static Logger instead of emitting an
    // event through the injected logger.
    Logger.addContext(
      DeepLinkInput(
        false,
        deepLink,
        1.0
      ),
    )
  }
}
