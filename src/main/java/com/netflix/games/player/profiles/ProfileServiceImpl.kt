/*
 * Answers the game's profile calls on a background scope once ready has produced the user agent
 * and the language queue. Profiles come from one GraphQL query and go straight to the caller.
 * Language changes are queued instead, and each send runs through attempt. attempt stores a
 * returned language on the agent, answers every waiting callback and tells the queue whether to
 * retry.
 */
package com.netflix.games.player.profiles

import android.content.Context
import com.netflix.games.Callback
import com.netflix.games.Error
import com.netflix.games.NetflixResult
import com.netflix.games.player.profiles.CompositeMetrics.SendResult
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.NgpPublicUsersQuery
import com.netflix.nfgsdk.internal.graphql.data.ResetPreferredLanguageMutation
import com.netflix.nfgsdk.internal.graphql.data.SavePreferredLanguageMutation
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The game's profile calls: players' public profiles by id, and the current profile's game language,
 * changed through the offline language queue ([CompositeMetrics]).
 */
class ProfileServiceImpl(private val context: Context) : ProfilesApi {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, and with it ready and every
     * later call.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** Game calls waiting for the next attempt of a language change; a retry later answers no one. */
    private val waiting = ConcurrentLinkedQueue<Callback<String>>()

    /** The user agent once ready, with the language queue, which first sends what an earlier run left queued. */
    private val ready = scope.async {
        // A null agent makes ready resolve to null, so every later call answers
        // NGP_PLATFORM_NOT_CREATED.
        NetflixPlatformProvider.waitForAgent(UserAgent::class.java)?.let { agent ->
            agent to CompositeMetrics(context, agent, object : CompositeMetrics.QueuedSender {
                override suspend fun send() = attempt(agent) {
                    // The profile is read when the request is sent, not taken from the queue; the
                    // same holds for saving.
                    val r = agent.getGraphQLClient().mutate(ResetPreferredLanguageMutation(), agent.currentProfileGuid)
                        .dataAssertNoErrors.ngpPlayer_resetPreferredLanguage
                    language(r?.onNGPPlayer_ResetPreferredLanguageSuccess?.preferredLanguageForGame, r?.onNGPPlayer_ResetPreferredLanguageError?.description)
                }
            }, object : CompositeMetrics.LanguageSender {
                override suspend fun send(languageSetTo: String) = attempt(agent) {
                    val r = agent.getGraphQLClient().mutate(SavePreferredLanguageMutation(languageSetTo), agent.currentProfileGuid)
                        .dataAssertNoErrors.ngpPlayer_savePreferredLanguage
                    // The invalid-language description wins over the general save error when both
                    // are present.
                    language(r?.onSavePreferredLanguageSuccess?.preferredLanguageForGame,
                        (r?.onPreferredLanguageInvalidError?.description ?: r?.onSavePreferredLanguageError?.description))
                }
            }).apply { processQueue() }
        }
    }

    /**
     * Without a returned language this is SERVER_ERROR, with a null message when neither answer
     * branch came back.
     */
    private fun language(set: String?, error: String?): NetflixResult<String> =
        if (set != null) NetflixResult.withData(set) else NetflixResult.withError(StatusCode.SERVER_ERROR.value, error)

    /** One attempt: its answer goes to the user store and the waiting calls; a failed request is retried by the queue. */
    private suspend fun attempt(agent: UserAgent, request: suspend () -> NetflixResult<String>): SendResult {
        val result = try {
            request()
        } catch (e: Exception) {
            // A thrown request becomes NETWORK_ERROR, which makes the attempt a FAILURE below.
            NetflixResult.withError(StatusCode.NETWORK_ERROR.value, e.message)
        }
        result.data?.let(agent::setPreferredLanguage)
        // Drains the queue: every call waiting now gets this same result, even one added for a
        // different change, while calls added later wait for the next attempt.
        while (true) (waiting.poll() ?: break).onResult(result)
        // Example: a server refusal carries SERVER_ERROR and counts as SUCCESS, so only thrown
        // requests and network failures go back to the queue for retry.
        return if (result.error?.code == StatusCode.NETWORK_ERROR.value) SendResult.FAILURE else SendResult.SUCCESS
    }

    override fun getProfiles(playerIds: List<String>, callback: Callback<Map<String, ProfileResult>>) {
        scope.launch {
            val agent = ready.await()?.first
                ?: return@launch callback.onResult(NetflixResult.withError(StatusCode.NGP_PLATFORM_NOT_CREATED.value, "no user agent"))
            callback.onResult(try {
                val users = agent.getGraphQLClient().execute(NgpPublicUsersQuery(playerIds), agent.currentProfileGuid).dataAssertNoErrors.ngpPublicUsers
                // Keyed by the ids in the answer: a null list gives an empty map, an entry of none
                // of the three shapes is dropped, and an id the server leaves out gets no key.
                NetflixResult.withData(users.orEmpty().mapNotNull { u ->
                    u.onNGPPublicUser?.let { it.id to ProfileResult(Profile(it.id, it.publicIdentity?.handle?.fullHandle), null) }
                        ?: u.onNGPPublicUserNotFoundError?.let {
                            // Unknown players get SOCIAL_INTERNAL_PLAYER_NOT_FOUND, while failed
                            // lookups get SERVER_ERROR.
                            it.userId to ProfileResult(null, Error(StatusCode.SOCIAL_INTERNAL_PLAYER_NOT_FOUND.value, it.localizedDescription?.value))
                        }
                        ?: u.onNGPPublicUserLookupError?.let { it.userId to ProfileResult(null, Error(StatusCode.SERVER_ERROR.value, it.localizedDescription?.value)) }
                }.toMap())
            } catch (e: Exception) {
                // Any exception from running or reading the query answers the whole call with
                // NETWORK_ERROR.
                NetflixResult.withError(StatusCode.NETWORK_ERROR.value, e.message)
            })
        }
    }

    override fun setPreferredLanguage(languageCode: String, callback: Callback<String>) = change(callback) { setLanguage(languageCode, it) }

    override fun resetPreferredLanguage(callback: Callback<String>) = change(callback) { clearLanguage(it) }

    /** Queues the change for the current profile and sends it. */
    private fun change(callback: Callback<String>, queue: CompositeMetrics.(String) -> Unit) {
        scope.launch {
            val (agent, languages) = ready.await()
                ?: return@launch callback.onResult(NetflixResult.withError(StatusCode.NGP_PLATFORM_NOT_CREATED.value, "no user agent"))
            // Without a selected profile nothing is queued and the call gets INTERNAL_ERROR.
            val guid = agent.currentProfileGuid
                ?: return@launch callback.onResult(NetflixResult.withError(StatusCode.INTERNAL_ERROR.value, "no profile selected"))
            // Added before the queue runs, so the next attempt, started here or later, answers
            // this call.
            waiting.add(callback)
            languages.queue(guid)
            languages.processQueue()
        }
    }
}
