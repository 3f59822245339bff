/*
 * Gives the game-facing social service the stored players, the network client (through
 * metricsCollector), switches for social, blocking and reporting, and handler registration.
 */
package com.netflix.games.social

import com.netflix.games.social.db.SocialDbServiceApi
import com.netflix.games.social.network.SocialNetworkClient

/** What the game-facing social service needs of the social agent. */
interface SocialFeatures {
    fun socialDatabase(): SocialDbServiceApi

    fun metricsCollector(): SocialNetworkClient

    fun isSocialEnabled(): Boolean

    fun isBlockingEnabled(): Boolean

    fun isReportingEnabled(): Boolean

    fun addEventHandler(handler: SocialEventHandler)

    fun removeEventHandler(handler: SocialEventHandler)
}
