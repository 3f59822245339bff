/*
 * Creates and resolves deep links, but only after player access reaches PLAYER_ACCESS_OK.
 * createDeepLink and getDeepLinkContext both pass their work to awaitProfile. It waits on the
 * access flow for up to TIMEOUT and runs the link work only after access is granted. Each call
 * reports to the tracker under a fresh random id, with the time elapsed since the call began. The
 * deprecated handleDeepLinkReceived does not wait: it adds a processedByGame query flag and hands
 * the URL straight to the tracker.
 */
package com.netflix.games.messaging.deeplinks

import com.netflix.games.NetflixGames
import com.netflix.games.NetflixResult
import com.netflix.games.Validation
import com.netflix.games.core.CoreConfig
import com.netflix.games.core.ServiceBase
import com.netflix.games.internal.Clock
import com.netflix.games.messaging.api.DeepLinkService
import com.netflix.games.messaging.api.DeepLinkService.ValidationError
import com.netflix.games.messaging.deeplinks.resolver.DeepLinkResolver
import com.netflix.games.messaging.deeplinks.sender.DeepLinkMessenger
import com.netflix.games.messaging.deeplinks.sender.DeepLinkSender
import com.netflix.games.player.access.AccessApiImpl
import com.netflix.games.player.access.AccessResult
import com.netflix.games.player.access.AccessStates
import com.netflix.games.player.access.AccessStatus
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import java.net.URL
import java.util.Base64
import java.util.UUID
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.timeout

/**
 * Deep link service that creates and resolves deep links once a player profile is available.
 */
internal class DeepLinksServiceImpl(
    private val tracker: DeepLinkTracker = DefaultDeepLinkService(),
    override val config: CoreConfig,
    override val tag: String = "DeepLinksServiceImpl",
    private val userAgent: UserAgent,
) : ServiceBase, DeepLinkService {
    /**
     * Built once, on first use, from the profile current at that moment; later profile changes do
     * not rebuild this messenger.
     */
    private val messenger: DeepLinkSender by lazy {
        DeepLinkMessenger(userAgent.getCurrentProfile())
    }

    /**
     * The cast throws ClassCastException on first use if the access API is any other
     * implementation.
     */
    private val accessStates: AccessStates by lazy {
        (NetflixGames.instance.accessApi as AccessApiImpl).accessStates
    }

    private fun isAccessOk(it: AccessResult) = it.status() == AccessStatus.PLAYER_ACCESS_OK

    /**
     * Suspends until profile access is granted, then runs [block].
     * Returns an error result if that does not happen within [TIMEOUT].
     */
    suspend fun <T> awaitProfile(block: suspend () -> NetflixResult<T>): NetflixResult<T> {
        try {
            // The timeout sits after the filter, so emissions that are not OK do not restart its
            // clock; first() stops collecting at the first OK result.
            accessStates.accessFlow().filter { isAccessOk(it) }.timeout(TIMEOUT).first()
        } catch (e: TimeoutCancellationException) {
            Log.w("DeepLinksServiceImpl", e, "Timed out after $TIMEOUT waiting for profile selection to perform deep link task. userState=${userAgent.getUserState()}")
            return NetflixResult.withError(-3, "Timed out waiting $TIMEOUT for profile selection before deep link task.")
        }
        // Runs only after access is granted, so block can rely on a selected profile.
        return block()
    }

    /**
     * Create a deep link url from the supplied [config] once a profile is available.
     */
    override suspend fun createDeepLink(config: DeepLinkConfig): NetflixResult<URL> {
        logDebug("createDeepLink(config=$config)")
        // Taken before the wait, so the reported duration includes any time spent waiting for a
        // profile.
        val started = Clock.now()
        // This id links storeConfig to the later recordCreated for the same call.
        val deepLinkId = UUID.randomUUID().toString()
        // Stored before the wait, so the config is recorded even if the wait later times out.
        tracker.storeConfig(config, deepLinkId)

        return awaitProfile {
            buildDeepLink(
                config = config,
                deepLinkId = deepLinkId,
                started = started,
                tracker = tracker
            )
        }
    }

    /**
     * Get the DeepLinkContext for the supplied url once a profile is available.
     */
    override suspend fun getDeepLinkContext(
        url: String
    ): NetflixResult<DeepLinkContext> {
        logDebug("getDeepLinkContext(url=$url)")
        val started = Clock.now()
        val deepLinkId = UUID.randomUUID().toString()

        // Reads the first value the flow gives, before any waiting, and uses it only to report
        // whether access was already OK at the start.
        val result = accessStates.accessFlow().first()
        val accessOk = isAccessOk(result)
        tracker.recordStart(url, accessOk, deepLinkId)
        return awaitProfile {
            val resolver = DeepLinkResolver(
                userAgent = userAgent,
                sender = messenger
            )

            val deepLink = resolver.resolve(url)
            // Reached only when access is granted; after a timeout, recordStart has no matching
            // recordEnd.
            tracker.recordEnd(
                result = deepLink.result(),
                duration = Clock.now() - started,
                normalizedUrl = deepLink.url(),
                deepLinkId = deepLinkId
            )
            deepLink.result()
        }
    }

    @Deprecated(
        message = "Replace with createDeepLink and getDeepLinkContext.",
        replaceWith = ReplaceWith("createDeepLinkContext")
    )
    override fun handleDeepLinkReceived(
        url: String, processedByGame: Boolean
    ): Validation<Unit> {
        logDebug(
            "handleDeepLinkReceived(" +
                "deepLinkURL=$url, " +
                "processedByGame=$processedByGame" +
            ")"
        )

        // isBlank also rejects strings that hold only whitespace.
        if (url.isBlank()) {
            return Validation.Error(ValidationError.BlankUrl(url))
        }

        return try {
            val deeplink = buildString {
                append(url)
                // Add the flag as a query parameter, extending an existing query if present.
                if (url.contains("?")) {
                    append("&")
                } else {
                    append("?")
                }
                append("processedByGame=").append(processedByGame)
            }
            tracker.handleUrl(deeplink)
            Validation.Success(Unit)
        } catch (t: Throwable) {
            Validation.Error(ValidationError.Failure(t))
        }
    }

    private suspend fun buildDeepLink(config: DeepLinkConfig, deepLinkId: String, started: Long, tracker: DeepLinkTracker): NetflixResult<URL> =
        messenger.generateLink(config.payload?.let { Base64.getEncoder().encodeToString(it) }).result.also {
            tracker.recordCreated(it, Clock.now() - started, deepLinkId)
        }

    /**
     * Reading instance before it is assigned throws UninitializedPropertyAccessException.
     */
    companion object {
        /** The service the platform's start creates. */
        lateinit var instance: DeepLinkService

        /**
         * Maximum time to wait for profile selection before a deep link task.
         */
        private val TIMEOUT: Duration = 90.minutes
    }
}
