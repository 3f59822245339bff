package com.netflix.games.messaging.deeplinks

import com.netflix.games.NetflixResult
import com.netflix.games.player.profiles.Profile
import com.netflix.mediaclient.Log
import java.net.URL

/** What a created link carries: the game's payload. */
data class DeepLinkConfig(val payload: ByteArray?)

/** What a received link carries: its payload and the player who shared it. */
class DeepLinkContext(val payload: ByteArray?, val sendingPlayer: Profile?)

/** Records the deep link calls. */
interface DeepLinkTracker {
    fun storeConfig(config: DeepLinkConfig, deepLinkId: String)
    fun recordCreated(result: NetflixResult<URL>, duration: Long, deepLinkId: String)
    fun recordStart(url: String, accessOk: Boolean, deepLinkId: String)
    fun recordEnd(result: NetflixResult<DeepLinkContext>, duration: Long, normalizedUrl: String, deepLinkId: String)
    fun handleUrl(url: String)
}

/** Logs the deep link events of a call. */
interface DeepLinkLogger {
    fun logGetDeepLinkContextStarted(deepLinkTargetId: String, hasPayload: Boolean, deepLinkId: String)
    fun logGetDeepLinkContextEnded(contextResult: NetflixResult<DeepLinkContext>, timeToLoadMillis: Long, deepLinkId: String?, origin: String)
    fun logCreateDeepLinkStarted(deepLinkConfig: DeepLinkConfig, origin: String)
    fun logCreateDeepLinkEnded(result: NetflixResult<URL>, timeToLoadMillis: Long, deepLinkId: String?, origin: String)
    fun logDeepLinkInput(deepLink: String)
}

/** The tracker that reports each call to the CL log. */
internal class DefaultDeepLinkService(private val logger: DeepLinkLogger = DeepLinkEventLogger()) : DeepLinkTracker {
    override fun storeConfig(config: DeepLinkConfig, deepLinkId: String) = logger.logCreateDeepLinkStarted(config, ORIGIN)
    override fun recordCreated(result: NetflixResult<URL>, duration: Long, deepLinkId: String) = logger.logCreateDeepLinkEnded(result, duration, deepLinkId, ORIGIN)
    // The context, and so its payload, is not read yet when the request starts; whether access was OK goes to the debug log.
    override fun recordStart(url: String, accessOk: Boolean, deepLinkId: String) =
        logger.logGetDeepLinkContextStarted(url, false, deepLinkId).also { Log.d("nf_deeplinks", "context of $url requested, access ok: $accessOk") }
    override fun recordEnd(result: NetflixResult<DeepLinkContext>, duration: Long, normalizedUrl: String, deepLinkId: String) =
        logger.logGetDeepLinkContextEnded(result, duration, deepLinkId, ORIGIN)
    @Suppress("DEPRECATION")
    override fun handleUrl(url: String) = logger.logDeepLinkInput(url)

    private companion object {
        const val ORIGIN = "game"
    }
}
