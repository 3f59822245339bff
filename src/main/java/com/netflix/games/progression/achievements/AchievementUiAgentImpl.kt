/*
 * Keeps a game's achievement state ready for the UI and serves achievement queries. Startup either
 * refreshes right away, when a user with a profile is logged in, or waits for a login or profile
 * change. Each refresh sends pending events, then rechecks the database. The first refresh that
 * finds achievements sets up notifications, the user listener and a throttled network listener,
 * and later logins, profile changes or network arrivals refresh again. Query and update calls
 * build a fresh use case each time from the current user and profile. The presence state, the
 * one-time setup flag and the last refresh time are shared by all of these paths.
 */
package com.netflix.games.progression.achievements

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkRequest
import com.netflix.games.NetflixGames
import com.netflix.games.settings.GameSettings as GamesConfig
import com.netflix.games.internal.TimeProvider
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.repository.AchievementRefresher
import com.netflix.games.progression.achievements.uiInfra.api.AchievementFilter
import com.netflix.games.progression.achievements.uiInfra.api.AchievementUiAgent
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementPresence as AchievementStatus
import com.netflix.games.progression.achievements.usecase.AchievementFlowUseCase
import com.netflix.games.progression.achievements.usecase.AchievementListUseCase
import com.netflix.games.progression.achievements.usecase.SendEventsUseCase
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.ActivityTracker
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserStatusListener
import com.netflix.nfgsdk.internal.sdknotification.SdkNotificationState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

/**
 * Runs its coroutines on Dispatchers.IO by default. The context holds no Job, so the coroutines it
 * launches have no common parent that could cancel them together.
 */
internal class AchievementUiAgentImpl(
    private val context: Context,
    val config: GamesConfig,
    private val repository: GameFeaturesAgent.Components,
    override val coroutineContext: CoroutineContext = Dispatchers.IO +
        CoroutineName("AchievementUiAgentImpl")
) : AchievementUiAgent, CoroutineScope {

    /**
     * Fetched once at construction and shared by every refresh, cleanup and query.
     */
    val achievementDb = repository.achievementDatabase()

    /**
     * Kept so the listener can remove itself after it has started notifications once.
     */
    private var activityListener: ActivityTracker.ActivityListener? = null
    /**
     * Set at construction and reset when the network listener is registered. ConnectivityCallback
     * compares against it and updates it.
     */
    private var lastSeenTime = TimeProvider.clock.now()
    /**
     * Read and set only inside synchronized(this), so exactly one refresh that finds achievements
     * performs the one-time setup.
     */
    private var notificationsSetUp = false
    /**
     * Stays null until initialize runs. Query methods called earlier pass a null user or a null
     * profile guid to their use cases.
     */
    private var userAgent: UserAgent? = null
    private var userStatusListener: UserStatusListener? = null
    /**
     * A non-null value means a callback is already registered, which stops it being registered
     * twice.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Minimum time in milliseconds between two refreshes triggered by the network listener.
     */
    private val limit = 20000

    private val achievementStatus: AchievementStatus = AchievementStatus()

    /**
     * Call this before the query methods so they see a user. The log line here usually runs before
     * the launched refresh finishes, so it shows the presence state from before that refresh.
     */
    fun initialize(userAgent: UserAgent) {
        this.userAgent = userAgent
        if (userAgent.isUserLoggedIn() && userAgent.currentProfileGuid != null) {
            launch {
                refreshAndCheckToEnable(userAgent)
            }
        } else {
            registerUserStateListener(userAgent)
        }
        Log.d(TAG, "doInit done, areAchievementsPresent: ${achievementStatus.areAchievementsPresent()}")
    }

    fun areAchievementsPresent(): Boolean {
        return achievementStatus.areAchievementsPresent()
    }

    /**
     * Marks achievements present from rows already stored, so the UI can show them while events
     * are still being sent. It then rechecks, and setPresent may clear the flag again.
     */
    private suspend fun refreshAndCheckToEnable(userAgent: UserAgent) {
        val enableFirst = achievementDb.hasAchievements()
        if (enableFirst) achievementStatus.markPresent()
        Log.d(TAG, "refreshAndCheckToEnable: trySendEventsInBackground  profile: ${userAgent.currentProfileGuid} ")

        SendEventsUseCase.trySendEventsInBackground(
            userAgent.currentProfileGuid,
            achievementDb,
            repository,
            NetflixPlatformProvider.getGamePlaySessionId(),
            config
        )
        val enableAfter = achievementDb.hasAchievements()
        achievementStatus.setPresent(enableAfter)
        // The && short-circuits, so the flag stays false while no achievements exist and a later
        // refresh can still do the setup. For example, if two refreshes both see achievements, the
        // first reads false and sets true, and the second reads true and skips.
        val firstSetup = enableAfter && synchronized(this) {
            !notificationsSetUp.also { notificationsSetUp = true }
        }
        if (firstSetup) {
            setupUiNotificationService()
            registerUserStateListener(userAgent)
            NetflixGames.getInstance().getAchievementApi()
            setupNetworkListener(context, userAgent)
            Log.d(TAG, "toEnable done, areAchievementsPresent: ${achievementStatus.areAchievementsPresent()}")
        }
    }

    /**
     * Resetting lastSeenTime means any onAvailable that arrives within 20000 ms of registration is
     * ignored. This includes the one Android delivers for a network that is already connected.
     */
    private fun setupNetworkListener(context: Context, userAgent: UserAgent) {
        if (null == networkCallback) {
            Log.d(
                TAG,
                "setupNetworkListener loggedIn: ${userAgent.isUserLoggedIn()}, areAchievementsPresent: ${achievementStatus.areAchievementsPresent()}"
            )
            lastSeenTime = TimeProvider.clock.now()
            val callback = ConnectivityCallback(this, userAgent)
            networkCallback = callback
            // A request that lists several transport types matches a network using any one of
            // them, so this matches either Wi-Fi or cellular, provided the network has internet
            // capability.
            val connectivityRequestMetric = NetworkRequest.Builder()
                .addCapability(NET_CAPABILITY_INTERNET)
                .addTransportType(TRANSPORT_WIFI)
                .addTransportType(TRANSPORT_CELLULAR)
                .build()
            // The !! throws if the system does not provide a ConnectivityManager.
            val connectivityManager =
                context.getSystemService(ConnectivityManager::class.java)!!
            connectivityManager.registerNetworkCallback(connectivityRequestMetric, callback)
        }
    }

    /**
     * Registers at most one listener per instance. Later calls are ignored, even with a different
     * userAgent, so the listener keeps the first userAgent it captured.
     */
    private fun registerUserStateListener(userAgent: UserAgent) {
        if (userStatusListener == null) {
            Log.d(TAG, "registerForUserStateChanges loggedIn?:${userAgent.isUserLoggedIn()}")
            userStatusListener = object : UserStatusListener {
                override fun onLoggedIn() {
                    Log.d(TAG, "onLogin - initAfterProfileSelection userStatusListener")
                    launch { refreshAndCheckToEnable(userAgent) }
                }

                override fun onLoggedOut(reason: UserAgent.LogoutReason) {
                    Log.d(TAG, "onLogout userStatusListener ")
                }

                // Acts only when b is true and refresh is enabled. Cleanup runs after the refresh
                // inside the same coroutine, so it sees the database state the refresh left
                // behind.
                override fun onProfileChange(b: Boolean) {
                    if (b) {
                        Log.d(TAG, "onProfileChange userStatusListener ")
                        if (achievementStatus.isRefreshEnabled()) {
                            launch {
                                refreshAndCheckToEnable(userAgent)
                                cleanupAchievementsFromOldAccount(userAgent)
                            }
                        } else {
                            Log.d(
                                TAG,
                                "skipping refresh onProfileChange, ${achievementStatus.areAchievementsPresent()}"
                            )
                        }
                    }
                }
            }.also { userAgent.addListener(it) }
        } else {
            Log.d(TAG, "userAgent state listener already registered, ignore.")
        }
    }

    /**
     * Does nothing when notifications are already running or there is no activity tracker. With a
     * current activity it starts notifications at once; otherwise it waits for the next activity
     * callback.
     */
    private fun setupUiNotificationService() {
        if (!SdkNotificationState.isRunning()) {
            val activityTracker =
                NetflixPlatformProvider.getNetflixPlatformProperty()?.activityTracker
            if (activityTracker != null) {
                Log.d(TAG, "setupUiNotificationService: activity: ${activityTracker.getCurrentActivity()}")
                if (activityTracker.getCurrentActivity() != null) {
                    repository.getPlatformClientContext().getSdkUiApi()?.startAchievementNotifications()
                } else {
                    setupNotificationByActivityListener(activityTracker)
                }
            }
        }
    }

    /**
     * If getSdkUiApi returns null, the listener stays registered and tries again on the next
     * callback. Once it succeeds, it removes itself from a launched coroutine rather than inside
     * the callback.
     */
    private fun setupNotificationByActivityListener(activityTracker: ActivityTracker) {
        Log.d(TAG, "setupNotificationWithActivityListener")
        activityTracker.addActivityListener(
            ActivityTracker.ActivityListener { _ ->
                repository.getPlatformClientContext().getSdkUiApi()?.let {
                    Log.d(TAG, "setupNotificationByActivityListener: startAchievementNotifications")
                    it.startAchievementNotifications()
                    launch {
                        activityListener?.let { listener ->
                            NetflixPlatformProvider.getNetflixPlatformProperty()
                                ?.activityTracker?.removeActivityListener(listener)
                        }
                    }
                }
            }.also { activityListener = it }
        )
    }

    /**
     * Deletes the stored stats of profiles that no longer belong to the current account.
     */
    private suspend fun cleanupAchievementsFromOldAccount(userAgent: UserAgent) {
        Log.d(TAG, "cleanupAchievementsFromOldAccount")
        // With no profile list, nothing is deleted.
        val allProfiles = userAgent.getAllProfiles() ?: return

        // For example, if the account has profiles A and B and the database holds A and C, only
        // C's entries are collected for deletion.
        val currentProfileGuids = mutableSetOf<String>()
        allProfiles.indices.forEach { i ->
            currentProfileGuids.add(allProfiles[i].getProfileGuid())
        }
        val profileGuids = achievementDb.getProfileGuids()
        val statIdsToDelete = mutableListOf<AchievementEntry>()
        profileGuids.forEach { profileGuid ->
            if (!currentProfileGuids.contains(profileGuid)) {
                val statIds = achievementDb.getAchievements(profileGuid)
                Log.d(TAG, "Deleting ${statIds.size} stat entries for profile $profileGuid")
                statIdsToDelete.addAll(statIds)
            }
        }
        // Skips the database write when every stored profile still belongs to the account.
        if (statIdsToDelete.isEmpty()) {
            Log.d(TAG, "cleanupAchievementsFromOldAccount: nothing to delete")
            return
        }

        achievementDb.removeAchievements(statIdsToDelete)
        Log.d(TAG, "cleanupAchievementsFromOldAccount: deleted ${statIdsToDelete.size} stats")
    }

    /**
     * Built anew on each call, so the result follows whatever user and profile are current at the
     * time of the call.
     */
    override suspend fun getAchievements(): List<AchievementEntry> {
        return AchievementListUseCase(
            userAgent,
            achievementDb,
            repository,
            config
        )
            .getAchievements()
    }

    /**
     * The profile guid is read when the flow is created. A profile change later does not affect a
     * flow that has already been returned.
     */
    override fun getAchievementCounts(): Flow<AchievementCount> {
        return AchievementFlowUseCase(
            achievementDb,
            userAgent?.currentProfileGuid,
            config
        )
            .observeCounts()
    }

    override fun getAchievementsFlow(filter: AchievementFilter): Flow<List<AchievementEntry>> {
        return AchievementFlowUseCase(
            achievementDb,
            userAgent?.currentProfileGuid,
            config
        )
            .observeAchievements(filter)
    }

    override fun observeAchievements(): Flow<List<AchievementEntry>> {
        return AchievementListUseCase(
            userAgent,
            achievementDb,
            repository,
            config
        )
            .observeAchievements()
    }

    /**
     * The current game play session id is passed along with the ids being marked as seen.
     */
    override suspend fun markAchievementsSeen(ids: List<String>) {
        AchievementListUseCase(
            userAgent,
            achievementDb,
            repository,
            config
        )
            .markSeen(ids, NetflixPlatformProvider.getGamePlaySessionId())
    }

    /**
     * Returns without refreshing when the repository has no achievement store.
     */
    override suspend fun refreshAchievements(list: List<String>?) {
        val store = repository.achievementStore() ?: return
        AchievementRefresher(achievementDb, store, userAgent?.currentProfileGuid, config).refresh(list)
    }

    /**
     * Refreshes achievements when a network becomes available, at most once per [limit] milliseconds.
     */
    private class ConnectivityCallback(
        private val agent: AchievementUiAgentImpl,
        private val userAgent: UserAgent
    ) : ConnectivityManager.NetworkCallback() {
        /**
         * Runs on the callback thread and reads and writes lastSeenTime without a lock. For
         * example, with lastSeenTime at 0, a callback at 15000 is skipped, while one at 25000 sets
         * lastSeenTime to 25000 and launches a refresh.
         */
        override fun onAvailable(network: Network) {
            val now = TimeProvider.clock.now()
            if (now - agent.lastSeenTime > agent.limit) {
                agent.lastSeenTime = now
                agent.launch { agent.refreshAndCheckToEnable(userAgent) }
            }
        }
    }

    companion object {
        /**
         * Tag used for every log line in this class.
         */
        private const val TAG = "nf_achievementUiAgent"
    }
}
