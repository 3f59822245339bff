/*
 * Keeps at most one pending language change per process and saves it in preferences so it survives
 * a restart. setLanguage and clearLanguage replace the pending request and write it out.
 * processQueue starts a coroutine that, under a mutex, sends the request through LanguageSender,
 * or through QueuedSender when the language is empty. Before each attempt the code checks that the
 * request is still the pending one and still belongs to the active profile. Success, running out
 * of attempts or a profile switch removes it from memory and preferences.
 */
package com.netflix.games.player.profiles

import android.content.Context
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.PreferenceUtils

import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds at most one pending language request. It is mirrored in the preferences under "languageSetTo_" plus
 * the profile guid, and is retried up to maxAttempts times.
 */
class CompositeMetrics(
    private val context: Context,
    private val agent: UserAgent,
    private val queuedSender: QueuedSender,
    private val languageSender: LanguageSender,
    override val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val maxAttempts: Int = 5,
    private val retryDelayMillis: Long = 30000L
) : CoroutineScope {

    /**
     * Shared by the drain coroutine and the synchronized setters; null means nothing is pending.
     */
    private val queuedRequest: AtomicReference<QueuedRequest?> = AtomicReference(null)
    /**
     * Lets only one drain run at a time, so overlapping processQueue calls wait their turn instead
     * of sending twice.
     */
    private val mutex = Mutex()

    companion object {
        private const val Languagesettowhitespace: String = "languageSetTo_"
    }

    /**
     * Restores a request saved for the current profile only; with no active profile or no saved
     * entry, nothing is pending.
     */
    init {
        queuedRequest.set(
            agent.currentProfileGuid?.let { guid ->
                PreferenceUtils.getString(context, Languagesettowhitespace + guid, null)?.let { QueuedRequest(it, guid) }
            })
    }

    interface LanguageSender {
        suspend fun send(languageSetTo: String): SendResult
    }

    interface QueuedSender {
        suspend fun send(): SendResult
    }

    private fun writeQueued(request: QueuedRequest) {
        PreferenceUtils.putString(
            context,
            Languagesettowhitespace + request.profileGuid,
            request.languageSetTo
        )
        PreferenceUtils.flush(context)
    }

    fun processQueue() {
        launch { mutex.withLock { drainQueue() } }
    }

    private suspend fun drainQueue() {
        Log.debug("ProfileServiceImpl", "Starting to process queued language requests.")

        val mutation = queuedRequest.get()
        val languageSetTo = mutation?.languageSetTo
        when {
            languageSetTo == null ->
                Log.debug(
                    "OfflineLanguageRequestProcessor",
                    "No queued mutation to process"
                )

            // An empty language is the marker written by clearLanguage, so it goes through the
            // sender that takes no argument.
            languageSetTo.isEmpty() -> retryQueued(mutation) { queuedSender.send() }
            else -> retryQueued(mutation) { languageSender.send(it.languageSetTo) }
        }
    }

    private suspend fun retryQueued(
        mutation: QueuedRequest?,
        queuedRetry: suspend (QueuedRequest) -> SendResult
    ) {
        if (mutation == null) {
            Log.debug(
                "OfflineLanguageRequestProcessor",
                "No mutation to process"
            )
            return
        }

        var attempt = 1
        var currentMutation = mutation

        while (attempt <= maxAttempts) {
            // QueuedRequest is a data class, so a replacement with the same language and guid
            // counts as unchanged and the retries continue.
            if (currentMutation != queuedRequest.get()) {
                Log.debug(
                    "OfflineLanguageRequestProcessor",
                    "Mutation has changed, aborting retries"
                )
                return
            }
            // Once another profile is active, the request is dropped rather than retried.
            if (currentMutation.profileGuid != agent.currentProfileGuid) {
                Log.debug(
                    "OfflineLanguageRequestProcessor",
                    "Profile has changed, clearing queued mutation"
                )
                removeLanguage(currentMutation.profileGuid)
                return
            }

            // With the defaults, failed attempts wait 30, 60, 90, 120 and 150 seconds. The wait
            // also follows the fifth failure, so giving up takes 450 seconds.
            when (queuedRetry(currentMutation)) {
                SendResult.SUCCESS -> {
                    Log.debug(
                        "OfflineLanguageRequestProcessor",
                        "Mutation was successful, finishing retries"
                    )
                    removeIfCurrent(currentMutation)
                    return
                }
                // Returns without removing anything, so the request stays in memory and
                // preferences for a later processQueue call.
                SendResult.INTERRUPT -> {
                    Log.debug(
                        "OfflineLanguageRequestProcessor",
                        "Mutation was interrupted. The queue will be processed at a later time."
                    )
                    return
                }
                // The wait grows linearly with the attempt number.
                else -> delay(retryDelayMillis * attempt)
            }
            attempt++
        }

        // Removes the request only if no newer one replaced it during the last wait.
        removeIfCurrent(currentMutation)
        Log.error(
            "OfflineLanguageRequestProcessor",
            "Failed to execute mutation after $maxAttempts attempts"
        )
    }

    /**
     * Clears the in-memory request whatever profile it held, then deletes the preference for the
     * given guid and flushes.
     */
    fun removeLanguage(profileGuid: String) {
        queuedRequest.set(null)
        PreferenceUtils.removePref(context, Languagesettowhitespace + profileGuid)
        PreferenceUtils.flush(context)
    }

    @Synchronized
    private fun removeIfCurrent(mutation: QueuedRequest) {
        // Keeps a request that was set while a send or delay was in progress from being discarded.
        if (queuedRequest.get() != mutation) return
        removeLanguage(mutation.profileGuid)
    }

    /**
     * Replaces any pending request; retries still running for the old one stop at their next
     * equality check.
     */
    @Synchronized
    fun setLanguage(languageSetTo: String, profileGuid: String) {
        val request = QueuedRequest(languageSetTo, profileGuid)
        queuedRequest.set(request)
        writeQueued(request)
    }

    @Synchronized
    fun clearLanguage(profileGuid: String) {
        // Saved like a normal request, so a restart still restores the pending clear.
        val request = QueuedRequest("", profileGuid)
        queuedRequest.set(request)
        writeQueued(request)
    }

    data class QueuedRequest(val languageSetTo: String, val profileGuid: String)

    enum class SendResult {
        INTERRUPT,
        SUCCESS,
        FAILURE
    }
}
