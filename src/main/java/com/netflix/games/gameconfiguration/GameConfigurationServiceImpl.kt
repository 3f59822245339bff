/*
 * Answers a game's request for its configuration, passing the caller's custom context to the SDK
 * config agent and wrapping the outcome in a NetflixResult. Each fetchConfig call gets its own
 * random query id and start time and reports start through the metrics logger. It then checks
 * platform readiness and the limits on the custom context, and only then calls the agent. Early
 * rejections report onError and return at once, while the agent's outcome reports onEnd, so one
 * call never sends both.
 */
package com.netflix.games.gameconfiguration

import com.netflix.games.NetflixResult
import com.netflix.games.core.ConfigHandle
import com.netflix.games.core.CoreApi
import com.netflix.games.errors.ErrorMapper
import com.netflix.games.gameconfiguration.api.GameConfigurationService
import com.netflix.games.gameconfiguration.metrics.ConfigEventLogger
import com.netflix.games.gameconfiguration.metrics.MetricsLogger
import com.netflix.games.internal.SdkClocks
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import java.util.UUID

/** Implementation of the GameConfigurationService API. */
class GameConfigurationServiceImpl private constructor(
  private val configAgent: SdkConfigAgent,
  private val errorMapper: ErrorMapper,
  private val configHandle: ConfigHandle,
  private val tag: String = TAG,
  private val logger: MetricsLogger = ConfigEventLogger(errorMapper),
) : CoreApi, GameConfigurationService {

  @Suppress("TooGenericExceptionCaught")
  override suspend fun fetchConfig(customContext: Map<String, String>): NetflixResult<String> {
    // Each exit subtracts this start time, so the reported durations include the readiness and
    // validation time as well as the fetch.
    val start = SdkClocks.sdkSystemClock.now()
    // A fresh UUID for each call is the only thing linking this call's start event to its later
    // error or end event.
    val queryId = UUID.randomUUID().toString()
    logger.onStart(queryId)
    // Check SDK state invalid after initialization, reject api call.
    val platform = NetflixPlatformProvider.getNetflixPlatformProperty()
    // The null check comes first so that isInitialized is never called on a missing platform; any
    // of the three failures gives code -2.
    if (platform == null ||
      !platform.isInitialized() ||
      !configAgent.isReady()
    ) {
      val result = NetflixResult.withError<String>(
        -2,
        "Platform is not initialized",
      )
      val dur = SdkClocks.sdkSystemClock.now() - start
      logger.onError(result, dur, queryId)
      return result
    }

    // Validate custom context size and number of key-value pairs with absolute maximums (API-side)
    val sizeValidationResult = validateCustomContext(customContext)
    // Null means the context passed every limit; otherwise the error is reported and returned
    // unchanged.
    if (sizeValidationResult != null) {
      val dur = SdkClocks.sdkSystemClock.now() - start
      logger.onError(sizeValidationResult, dur, queryId)
      return sizeValidationResult
    }

    // The inner result shadows this one; the value of the try expression becomes the outer result.
    val result = try {
      val result = configAgent.fetchGameConfiguration(customContext)
      Log.i(TAG, "result: $result")
      // A null from the agent becomes error -8 rather than success with empty data.
      if (result != null) {
        NetflixResult.withData(result)
      } else {
        NetflixResult.withError<String>(
          -8,
          "Configuration not available",
        )
      }
    } catch (e: Exception) {
      logFailure("Failed ${e.message}")
      // IllegalStateException gets the same code -2 as the readiness failure, and any other
      // Exception gets -1; Throwables that are not Exceptions escape without onEnd.
      if (e is IllegalStateException) {
        NetflixResult.withError<String>(-2, e.message)
      } else {
        NetflixResult.withError<String>(-1, e.message)
      }
    }

    val dur = SdkClocks.sdkSystemClock.now() - start
    logger.onEnd(result, dur, queryId)
    return result
  }

  /**
   * Returns null when valid and an error -10 otherwise. The pair count is checked before any bytes
   * are measured. Sizes are UTF-8 bytes, not characters: a key of 512 two-byte characters is 1024
   * bytes and passes, while 513 gives 1026 and fails. Checking stops at the first bad entry, key
   * before value, and an empty map passes.
   */
  private fun validateCustomContext(customContext: Map<String, String>): NetflixResult<String>? {
    when {
      customContext.size > MAX_CUSTOM_CONTEXT_PAIRS -> {
        Log.e(
          TAG,
          "Custom context exceeds maximum pairs: ${customContext.size} > $MAX_CUSTOM_CONTEXT_PAIRS",
        )
        return NetflixResult.withError<String>(
          -10,
          "Custom context exceeds maximum of $MAX_CUSTOM_CONTEXT_PAIRS key-value pairs",
        )
      }
      else -> {
        for ((key, value) in customContext) {
          // Check key size in bytes (UTF-8)
          val keySizeBytes = key.toByteArray(Charsets.UTF_8).size
          if (keySizeBytes > MAX_CUSTOM_CONTEXT_BYTES) {
            Log.e(
              TAG,
              "Custom context key exceeds size limit: $keySizeBytes > $MAX_CUSTOM_CONTEXT_BYTES",
            )
            return NetflixResult.withError<String>(
              -10,
              "Custom context key '$key' exceeds maximum size of $MAX_CUSTOM_CONTEXT_BYTES bytes",
            )
          }
          // Check value size in bytes (UTF-8)
          val valueSizeBytes = value.toByteArray(Charsets.UTF_8).size
          if (valueSizeBytes > MAX_CUSTOM_CONTEXT_BYTES) {
            Log.e(
              TAG,
              "Custom context value exceeds size limit: $valueSizeBytes > $MAX_CUSTOM_CONTEXT_BYTES",
            )
            return NetflixResult.withError<String>(
              -10,
              "Custom context value for key '$key' exceeds maximum size of $MAX_CUSTOM_CONTEXT_BYTES bytes",
            )
          }
        }
      }
    }
    return null
  }

  override val handle: ConfigHandle
    get() = configHandle

  /**
   * The tag falls back to TAG, because create never supplies one.
   */
  override fun sessionTag(): String = tag

  /**
   * The comparisons use strict greater-than, so exactly 100 pairs and 1024 bytes are still
   * accepted. Reading instance before it is assigned throws UninitializedPropertyAccessException.
   * Each create call builds a new ErrorMapper and ConfigHandle, and the default logger shares that
   * mapper.
   */
  companion object {
    private const val TAG = "nf_GameConfigurationServiceImpl"
    private const val MAX_CUSTOM_CONTEXT_PAIRS = 100
    private const val MAX_CUSTOM_CONTEXT_BYTES = 1024

    /** The service the platform's start creates. */
    lateinit var instance: GameConfigurationService

    /** The service over the platform's config agent. */
    fun create(configAgent: SdkConfigAgent): GameConfigurationService = GameConfigurationServiceImpl(configAgent, ErrorMapper(), ConfigHandle())
  }
}
