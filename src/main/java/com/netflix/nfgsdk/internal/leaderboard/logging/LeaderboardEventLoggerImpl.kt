/*
 * Reports the start, completion and failure of leaderboard requests as client logging events
 * through Logger.logEvent. Each method builds one event object and adds the issuer from the
 * optional IssuerProvider, which is null when no provider was given. It also adds the SDK type
 * from NetflixPlatformProvider, and every event's last constructor argument is null.
 */
package com.netflix.nfgsdk.internal.leaderboard.logging

import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.event.discrete.game.LeaderboardEventCompleted
import com.netflix.cl.model.event.discrete.game.LeaderboardEventStarted
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.model.game.LeaderboardService
import com.netflix.games.core.leaderboard.LeaderboardStatus as LeaderboardError
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.internal.issuer.IssuerProvider

class LeaderboardEventLoggerImpl(private val collectorProvider: IssuerProvider?) : LeaderboardEventLogger {
  override fun logLeaderboardEventCompleted(
    requestId: String,
    leaderboardId: String?,
    leaderboardService: LeaderboardService,
    userId: String,
    childLeaderboardId: String
  ) {
    // The event constructor takes leaderboardId, userId, service, childLeaderboardId and requestId
    // in that order, unlike the method's parameters; only completion carries the request and child
    // ids.
    Logger.logEvent(
      LeaderboardEventCompleted(
        leaderboardId,
        userId,
        leaderboardService,
        childLeaderboardId,
        requestId,
        collectorProvider?.issuer(),
        NetflixPlatformProvider.gameSdkType,
        null,
      ),
    )
  }

  /**
   * The LeaderboardStatus passed as leaderboardService supplies the error name and the numeric
   * code as strings, and the throwable's full stack trace goes into ErrorDetails through
   * Log.getStackTraceString.
   */
  override fun logLeaderboardError(requestId: String, leaderboardService: LeaderboardError, error: Throwable) {
    Logger.logEvent(
      ErrorOccurred(
        null,
        ErrorType.leaderboardApi,
        requestId,
        ErrorDetails(
          leaderboardService.name,
          leaderboardService.code().toString(),
          null,
          Log.getStackTraceString(error),
          null,
        ),
        collectorProvider?.issuer(),
        NetflixPlatformProvider.gameSdkType,
        null,
      ),
    )
  }

  override fun logLeaderboardEventStarted(leaderboardId: String, leaderboardService: LeaderboardService, userId: String) {
    Logger.logEvent(
      LeaderboardEventStarted(
        leaderboardId,
        userId,
        leaderboardService,
        collectorProvider?.issuer(),
        NetflixPlatformProvider.gameSdkType,
        null,
      ),
    )
  }
}
