/*
 * Turns each configuration fetch into analytics events sent through Logger.INSTANCE: a start
 * event, then either an end event or an error event. Every event carries the caller's request id
 * and the platform's session id and SDK type, which are read when the event is logged.
 */
package com.netflix.games.gameconfiguration.metrics

import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.mobile.ExperimentationPlayerConfigGet
import com.netflix.cl.model.event.discrete.game.mobile.ExperimentationPlayerConfigGetEnd
import com.netflix.cl.model.event.discrete.game.mobile.ExperimentationPlayerConfigGetError
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.NetflixResult
import com.netflix.games.errors.ErrorMapper
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveHelpers as CloudSaveErrors

class ConfigEventLogger(
  private val errorMapper: ErrorMapper,
) : MetricsLogger {

  override fun onStart(requestId: String) {
    Logger.INSTANCE.logEvent(
      ExperimentationPlayerConfigGet(
        requestId,
        NetflixPlatformProvider.gamePlaySessionId,
        NetflixPlatformProvider.gameSdkType,
        null,
      ),
    )
  }

  override fun onEnd(
    result: NetflixResult<String>,
    queryTimeMs: Long,
    requestId: String,
  ) {
    // Success is true exactly when result.error is null; the error code and text come from the
    // CloudSaveErrors helpers given that possibly null error.
    Logger.INSTANCE.logEvent(
      ExperimentationPlayerConfigGetEnd(
        null,
        result.error == null,
        1L,
        CloudSaveErrors.errorCode(result.error),
        CloudSaveErrors.errorString(result.error),
        queryTimeMs,
        requestId,
        NetflixPlatformProvider.gamePlaySessionId,
        NetflixPlatformProvider.gameSdkType,
        null,
      ),
    )
  }

  override fun onError(
    result: NetflixResult<String>,
    queryTimeMs: Long,
    requestId: String,
  ) {
    // Both detail strings come from toString, so a result with no error would record the text
    // "null" for the message and the code; queryTimeMs is the elapsed time measured by the caller.
    Logger.INSTANCE.logEvent(
      ExperimentationPlayerConfigGetError(
        1L,
        queryTimeMs,
        null,
        ErrorType.config,
        requestId,
        ErrorDetails(
          result.error.toString(),
          result.error?.code.toString(),
          false,
          null,
          null,
        ),
        NetflixPlatformProvider.gamePlaySessionId,
        NetflixPlatformProvider.gameSdkType,
        null,
      ),
    )
  }
}
