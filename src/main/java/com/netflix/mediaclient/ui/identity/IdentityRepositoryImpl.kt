/*
 * Runs player-identity operations (suggested handles, setting and checking a handle, listing
 * profiles) against agents reached through NetflixPlatformProvider. The suspend methods switch to
 * ioSafeContext and wait for the UserAgent. They turn a missing agent or a null reply into a
 * result carrying an Unknown metric instead of throwing. The callback methods register an
 * agent-ready listener and answer from onReady or onFailed. The only state held between calls is
 * the profile snapshot stored by getProfilesList.
 */
package com.netflix.mediaclient.ui.identity

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.playeridentity.AutoHandleAgent
import com.netflix.nfgsdk.internal.playeridentity.getMetric
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import com.netflix.nfgsdk.internal.playeridentity.network.AutoHandleRequest.Result as SuggestedHandle
import com.netflix.nfgsdk.internal.playeridentity.putMetric
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * By default the work runs on Dispatchers.IO with the companion handler, which logs uncaught
 * throwables; a different context can be passed in.
 */
class IdentityRepositoryImpl(
    private val ioSafeContext: CoroutineContext = Dispatchers.IO + exceptionHandler
) : IdentityRepository {

    /**
     * Written only in getProfilesList's onReady, and passed back as the current profile when the
     * manager's profile list is null.
     */
    private var userProfile: UserProfile? = null

    // Looked up from the game features agent each time it is needed
    private val autoHandleAgent: AutoHandleAgent?
        get() {
            // A null platform, a null registry or a missing agent gives null; an agent of any
            // other type would make the cast throw.
            val agent = NetflixPlatformProvider.netflixPlatformProperty?.agentRegistry?.getAgent("GameFeaturesAgent")
            return (agent as GameFeaturesAgent?)?.getAutoHandleAgent()
        }

    /**
     * The tooltip is recorded only once the UserAgent reports ready, and nothing happens if no
     * auto-handle agent exists at that moment.
     */
    override fun suggestHandleTooltipShown() {
        NetflixPlatformProvider.registerAgentReadyListener(UserAgent::class.java,
            object : AgentReadyListener<UserAgent> {
                override fun onReady(userAgent: UserAgent) {
                    autoHandleAgent?.suggestHandleTooltipShown()
                }

                override fun onFailed() {
                    Log.error(TAG, "suggestHandleTooltipShown registerAgentReadyListener failed")
                }
            })
    }

    /**
     * Reads autoHandle() rather than calling fetchAutoHandle(). A missing UserAgent, a missing
     * auto-handle agent or a null value each gives SuggestedHandle(putMetric.Unknown).
     */
    override suspend fun usePrefetchedSuggestedHandle(): SuggestedHandle =
        withContext(ioSafeContext) {
            // Throws CancellationException if the caller was cancelled before the wait for the
            // agent begins.
            ensureActive()
            val userAgent = NetflixPlatformProvider.waitForAgent(UserAgent::class.java)
                ?: return@withContext SuggestedHandle(putMetric.Unknown)
            val autoHandleAgent = autoHandleAgent
                ?: return@withContext SuggestedHandle(putMetric.Unknown)
            autoHandleAgent.autoHandle()
                ?: return@withContext SuggestedHandle(putMetric.Unknown)
        }

    /**
     * Matches usePrefetchedSuggestedHandle step for step, except that the value comes from
     * fetchAutoHandle().
     */
    override suspend fun fetchSuggestedHandle(): SuggestedHandle =
        withContext(ioSafeContext) {

            ensureActive()
            val userAgent = NetflixPlatformProvider.waitForAgent(UserAgent::class.java)
                ?: return@withContext SuggestedHandle(putMetric.Unknown)
            val autoHandleAgent = autoHandleAgent
                ?: return@withContext SuggestedHandle(putMetric.Unknown)
            autoHandleAgent.fetchAutoHandle()
                ?: return@withContext SuggestedHandle(putMetric.Unknown)
        }

    override fun shouldShowSuggestHandleTooltip(): Boolean {
        return false
    }

    override fun getProfilesList(callback: (Status, List<UserProfile>, UserProfile?) -> Unit) {
        NetflixPlatformProvider.registerAgentReadyListener(
            GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onReady(gameUserManager: GameUserManager) {
                    val profileList = gameUserManager.profiles?.toList()
                    // The snapshot is stored before either callback, so the field and the reported
                    // current profile are the same object.
                    userProfile = gameUserManager.snapshot
                    if (profileList != null) {
                        callback(CommonStatus.OK, profileList, gameUserManager.snapshot)
                    } else {
                        callback(CommonStatus.OK, emptyList(), userProfile)
                    }
                }

                override fun onFailed() {
                    Log.error(TAG, "getProfilesList NetflixPlatformProvider registerAgentReadyListener failed")
                    // On failure the caller gets ERROR, an empty list and no current profile.
                    callback(CommonStatus.ERROR, emptyList(), null)
                }
            })
    }

    override suspend fun setHandle(handle: String): SetHandleRequest.Result =
        withContext(ioSafeContext) {
            ensureActive()
            val userAgent = NetflixPlatformProvider.waitForAgent(UserAgent::class.java)
                ?: return@withContext SetHandleRequest.Result(getMetric.Unknown, null, null)
            // This can be null. The raw response is logged and handed on before the null is
            // replaced.
            val response = userAgent.setHandle(handle)
            Log.debug(TAG, "SetHandle $handle Response $response")
            // The auto-handle agent is told the result, even a null one, before the method
            // returns.
            autoHandleAgent?.onSetHandleResult(response)
            response ?: SetHandleRequest.Result(getMetric.Unknown, null, null)
        }

    override suspend fun checkHandleAvailability(handle: String): CheckHandleAvailabilityRequest.Result =
        withContext(ioSafeContext) {
            ensureActive()
            val userAgent = NetflixPlatformProvider.waitForAgent(UserAgent::class.java)
                ?: return@withContext CheckHandleAvailabilityRequest.Result(getMetric.Unknown, null)
            // If execute() yields null, the elvis after withContext turns it into an Unknown
            // result with a null second field.
            val response = CheckHandleAvailabilityRequest(userAgent, handle).execute()
            Log.debug(TAG, "CheckHandleAvailabilityRequest $handle Response $response")
            response
        } ?: CheckHandleAvailabilityRequest.Result(getMetric.Unknown, null)

    companion object {
        const val TAG = "nf_IdentityRepositoryImpl"

        // A new handler is created on every access
        val exceptionHandler: CoroutineExceptionHandler
            get() = CoroutineExceptionHandler { _, throwable ->
                Log.error(TAG, throwable.toString())
            }
    }
}
