package com.netflix.games.social.ui.agent

import android.content.Context
import com.netflix.games.NetflixResult
import com.netflix.games.logging.GamesLogger
import com.netflix.games.social.SocialAgent
import com.netflix.games.social.SocialUtil
import com.netflix.games.social.SocialEventHandler
import com.netflix.games.social.db.SocialDatabaseManager
import com.netflix.games.social.db.SocialDbServiceApi
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.games.social.db.SocialRelationship
import com.netflix.games.social.events.SocialEventLogger
import com.netflix.games.social.events.SocialEventLoggerImpl
import com.netflix.games.social.network.SocialNetworkClient
import com.netflix.games.social.network.SocialNetworkClientImpl
import com.netflix.games.social.network.SocialOperationResult
import com.netflix.games.social.network.acceptFriendRequest
import com.netflix.games.social.network.blockPlayer
import com.netflix.games.social.network.cancelFriendRequest
import com.netflix.games.social.network.declineFriendRequest
import com.netflix.games.social.network.fetchOutgoingInvites
import com.netflix.games.social.network.fetchPlayer
import com.netflix.games.social.network.removeFriend
import com.netflix.games.social.network.sendFriendRequest
import com.netflix.games.social.notification.SocialNotification
import com.netflix.games.social.operations.AcknowledgeNotificationOperation
import com.netflix.games.social.repository.IncomingInvitesRepository
import com.netflix.games.social.repository.SocialBlockedRepository
import com.netflix.games.social.repository.SocialFriendsRepository
import com.netflix.games.social.repository.SuggestedFriendsRepository
import com.netflix.games.social.ui.SocialAgentState
import com.netflix.games.social.ui.SocialFeatureFlags
import com.netflix.games.social.ui.SocialUiAgent
import com.netflix.games.social.ui.SocialUiExperience
import com.netflix.games.social.ui.models.GameInvite
import com.netflix.games.social.ui.models.SocialPlayer
import com.netflix.games.social.ui.webview.SocialBridgeStatus
import com.netflix.games.social.ui.webview.SocialWebViewManager
import com.netflix.games.social.ui.webview.SocialWebViewManagerImpl
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.awaitInitialized
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserStatusListener
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.type.SocialPresentActionSheetStart
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Implementation of the social UI agent.
 *
 * @param context Android [Context] used for the social database and the WebView.
 * @param coroutineContext The [CoroutineContext] used for background work of this scope.
 * @param mainContext The [CoroutineContext] used for WebView work; it should be the main thread.
 */
internal class SocialUiAgentImpl private constructor(
    private val context: Context,
    private val gamesLogger: GamesLogger,
    override val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val mainContext: CoroutineContext = Dispatchers.Main,
) : SocialAgent, SocialNotificationsHandler, SocialUiAgent, CoroutineScope {

    /**
     * The constructor is private, so create is the only way to build an agent, always with the
     * default IO and Main contexts.
     */
    companion object {
        private const val TAG = "nf_socialUiAgentImpl"

        fun create(context: Context, gamesLogger: GamesLogger) = SocialUiAgentImpl(context, gamesLogger)
    }

    /** WebView manager, only set for the WebView experience */
    private var webViewManager: SocialWebViewManager? = null

    /** Syncs notifications, created by [doInit] */
    private lateinit var notificationSync: NotificationSync

    /** Whether social features are enabled */
    private var socialEnabled = false

    /** Feature flags for social features. */
    private var featureFlags: SocialFeatureFlags? = null

    /** The social UI experience; treated as [SocialUiExperience.NONE] while unset. */
    private var socialUiExperience: SocialUiExperience? = null

    /**
     * Last known action sheet start; set by fetchActionSheetStart when a GAME_PRESENCE sheet has a
     * start, and by presentActionSheet after its network call whatever that call returned.
     */
    private var actionSheetStart: SocialPresentActionSheetStart? = null

    /**
     * Becomes true after initSocialBridge returns in the READY_FOR_INIT branch; nothing in this
     * class sets it back to false.
     */
    private var webViewInitialized = false

    /** Whether the social bridge reported that it is ready for init */
    private var bridgeReadyForInit = false

    /** A job that observes the SocialBridgeStatus Flow */
    private var bridgeStatusJob: Job? = null

    /** A flag indicating if initialization is done or not */
    private var initDone = false

    /**
     * Kept so that doInit registers a listener on the user agent at most once; it is never cleared
     * here, so later doInit calls reuse the first listener.
     */
    private var userStatusListener: UserStatusListener? = null

    /** The object to use to interact with the various mediaclient services */
    private var userAgent: UserAgent? = null

    /** The [SdkConfigAgent] instance used to look up the current game */
    private var sdkConfigAgent: SdkConfigAgent? = null

    /**
     * The same logger is wrapped by the composite handler below and is also called directly by
     * loadSocialEntries.
     */
    private val socialEventLogger: SocialEventLogger = SocialEventLoggerImpl(gamesLogger)

    /**
     * Events go to the logger. Extra handlers
     * are added or removed through the methods below.
     */
    private val socialEventHandler = CompositeSocialEventHandler(socialEventLogger)

    /**
     * Our database instance; the lambda provides the id of the current game.
     */
    private val socialDatabase = SocialDatabaseManager(context, socialEventHandler) {
        // Read by the database manager when it needs the game id; null before doInit sets
        // sdkConfigAgent or when there is no current platform game.
        sdkConfigAgent?.getCurrentPlatformGame()?.gameId
    }

    /**
     * Gets its user agent, database and this handler through attach in doInit.
     */
    private val socialNotifier: SocialNotifier = SocialNotifierImpl(context)

    /** The current state of the SDK. Defaults to an empty object until the SDK is initialized. */
    private var socialAgentState = SocialAgentState()

    /** Collects the social bridge status of the WebView */
    private val bridgeStatusCollector = FlowCollector<SocialBridgeStatus> { status ->
        Log.d(TAG, "socialBridgeStatus: $status")
        // READY_FOR_INIT marks the bridge ready and starts its init; ERROR and NONE clear the
        // ready flag; LOADING and READY change nothing.
        when (status) {
            SocialBridgeStatus.READY_FOR_INIT -> {
                bridgeReadyForInit = true
                // This launch uses the agent's own scope (IO by default), not the Default
                // dispatcher the collector runs on, and passes the state as it is when the
                // coroutine runs.
                launch {
                    // If the experience was switched away and the manager cleared, the call is
                    // skipped, but webViewInitialized is still set to true.
                    webViewManager?.initSocialBridge(socialAgentState)
                    webViewInitialized = true
                }
            }

            SocialBridgeStatus.ERROR -> {
                bridgeReadyForInit = false
            }

            SocialBridgeStatus.NONE -> {
                bridgeReadyForInit = false
            }

            SocialBridgeStatus.LOADING,
            SocialBridgeStatus.READY -> {
            }
        }
    }

    /**
     * Its GraphQL client is set in doInit; several methods cast it to SocialNetworkClientImpl to
     * use extension calls, which relies on this concrete type.
     */
    private val socialNetworkClient: SocialNetworkClient = SocialNetworkClientImpl()

    /**
     * Passed as the reason to notificationSync.sync and refresh when the user status listener
     * fires.
     */
    private val profileChangeReason = "onProfileChange"

    /**
     * Passed as the reason to notificationSync.sync when the profile is already activated during
     * doInit.
     */
    private val initReason = "onInit"

    /** The mutex used to prevent overlapping refreshes of the social database */
    private val refreshMutex = Mutex()

    /**
     * Runs the network call of a social operation and then updates the local entry.
     */
    private suspend fun performSocialOperation(
        playerId: String,
        userAgent: UserAgent,
        networkCall: suspend (GraphQLClient, String) -> NetflixResult<SocialOperationResult>,
        localUpdate: suspend (SocialDatabaseManager, SocialPlayerEntry) -> Unit,
    ): NetflixResult<SocialOperationResult> {
        // The call gets the user agent's GraphQL client directly, not the one stored in
        // socialNetworkClient.
        val result = networkCall(userAgent.getGraphQLClient(), playerId)
        return applyToLocalEntry(result, playerId, userAgent, localUpdate)
    }

    /**
     * The database is touched only when the operation returned data and a current player exists.
     * The target player is then fetched from the server and stored; only if that fetch reports an
     * error is localUpdate applied to the cached row, and only if such a row exists. Entries are
     * reloaded in every case and the original network result is returned unchanged. Example:
     * acceptFriendRequest succeeds but fetchPlayer fails, so acceptIncomingInvite is run on the
     * cached entry; with no cached entry nothing changes.
     */
    private suspend fun applyToLocalEntry(
        result: NetflixResult<SocialOperationResult>,
        playerId: String,
        userAgent: UserAgent,
        localUpdate: suspend (SocialDatabaseManager, SocialPlayerEntry) -> Unit,
    ): NetflixResult<SocialOperationResult> {
        if (result.data != null) {
            val currentPlayerId = userAgent.currentPlayerId
            if (currentPlayerId != null) {
                // On a successful fetch the server row is written immediately, so no local update
                // is needed.
                val refreshResult = (socialNetworkClient as SocialNetworkClientImpl).fetchPlayer(currentPlayerId, playerId).also { it.data?.let { e -> socialDatabase.insertServerEntry(e) } }
                // The local entry is only updated here when refreshing the player failed
                if (refreshResult.error != null) {
                    // The local row is looked up for the current member and the target player; a
                    // null row skips the update.
                    socialDatabase.getSocialPlayerEntry(currentPlayerId, playerId)?.let { entry ->
                        withContext(this.coroutineContext) {
                            // this.coroutineContext is the agent's scope context (IO by default),
                            // so the local update runs there whatever context the caller used.
                            localUpdate(socialDatabase, entry)
                        }
                    }
                }
            }
        }
        // Runs even when the network call failed, only for logging the current entries.
        loadSocialEntries()
        return result
    }

    /** [applyToLocalEntry] as the chat collector calls it. */
    internal suspend fun diff(
        result: NetflixResult<SocialOperationResult>,
        playerId: String,
        userAgent: UserAgent,
        localUpdate: suspend (SocialDatabaseManager, SocialPlayerEntry) -> Unit,
    ) = applyToLocalEntry(result, playerId, userAgent, localUpdate)

    /**
     * Each call builds a new repository from the current userAgent; the lambda reads socialEnabled
     * when the repository asks, so later doInit changes are seen.
     */
    private fun friends() = SocialFriendsRepository(context, userAgent, socialDatabase, socialNetworkClient, TAG) { socialEnabled }

    /**
     * Built fresh on each call, like friends(), with socialEnabled read lazily.
     */
    private fun incoming() = IncomingInvitesRepository(context, userAgent, socialDatabase, socialNetworkClient) { socialEnabled }

    /**
     * Built fresh on each call and, unlike the others, given no context.
     */
    private fun suggested() = SuggestedFriendsRepository(userAgent, socialDatabase, socialNetworkClient) { socialEnabled }

    /**
     * Built fresh on each call with the same arguments as friends().
     */
    private fun blocked() = SocialBlockedRepository(context, userAgent, socialDatabase, socialNetworkClient, TAG) { socialEnabled }

    /** The player as the server has him for the member now, stored so that his row follows. */
    private suspend fun fetchedPlayer(playerId: String): NetflixResult<SocialPlayer> =
        (socialNetworkClient as SocialNetworkClientImpl).fetchPlayer(userAgent!!.currentPlayerId!!, playerId).let { fetched ->
            fetched.data?.let { socialDatabase.insertServerEntry(it) }
            // Callers must have a user agent with a current player id, which withActivePlayer
            // checks before the block runs. A fetch error is returned as is; otherwise the stored
            // row is read back and converted, and the !! expects that row to exist after the
            // insert.
            fetched.error?.let { NetflixResult.withError(it) } ?: socialDatabase.getSocialPlayerEntry(userAgent!!.currentPlayerId!!, playerId)
                .let { NetflixResult.withData(SocialPlayer.from(it!!)) }
        }

    /**
     * Returns silently without a user agent or player id; otherwise reads every entry of the
     * member and hands them to the event logger and to SocialUtil for logging.
     */
    private suspend fun loadSocialEntries() {
        val userAgent = userAgent ?: return
        val currentPlayerId = userAgent.currentPlayerId ?: return
        val entries = socialDatabase.getAllEntries(currentPlayerId)
        socialEventLogger.onEntriesLoaded(currentPlayerId, entries)
        SocialUtil.logEntries(entries, currentPlayerId, "socialUiAgentImpl")
    }

    /**
     * Cancelling the previous job keeps a single collector on the bridge status; without a manager
     * the new job ends at once.
     */
    private fun observeBridgeStatus() {
        bridgeStatusJob?.cancel()
        bridgeStatusJob = launch(Dispatchers.Default) {
            val statusFlow = webViewManager?.getBridgeStatus() ?: return@launch
            statusFlow.collect(bridgeStatusCollector)
        }
    }

    /**
     * Runs [block] with the user agent once a current player id is available.
     */
    private suspend fun <T> withActivePlayer(block: suspend (UserAgent) -> NetflixResult<T>): NetflixResult<T> {
        // Error code -3 covers both a missing user agent and a player id still null after
        // initialization; the block receives the user agent, not the id.
        val playerId = awaitCurrentPlayerId() ?: return NetflixResult.withError(-3)
        return block(userAgent!!)
    }

    /**
     * Does nothing unless the experience is WEBVIEW; with an unactivated profile it only logs, and
     * the user status listener calls it again later.
     */
    private fun startWebViewIfActivated() {
        if (socialUiExperience == SocialUiExperience.WEBVIEW) {
            val userAgent = this.userAgent
            if (userAgent != null && userAgent.isCurrentProfileActivated()) {
                observeBridgeStatus()
                // Failures in loadSocialBridge are logged by the handler, and the call is
                // made on mainContext because it touches the WebView.
                launch(CoroutineExceptionHandler { _, e -> Log.d(TAG, "loadSocialBridge failed: $e") } + mainContext) {
                    webViewManager?.loadSocialBridge()
                }
            } else {
                Log.d(TAG, "Profile not activated yet, deferring WebView setup")
            }
        }
    }

    /**
     * Null when doInit has not set a user agent; otherwise waits for initialization, and the id
     * read afterwards may still be null.
     */
    private suspend fun awaitCurrentPlayerId(): String? {
        val userAgent = userAgent ?: return null
        userAgent.awaitInitialized()
        return userAgent.currentPlayerId
    }

    /**
     * After a successful request the cached entry falls back to invitePlayer if the player cannot
     * be re-fetched.
     */
    override suspend fun sendFriendRequest(playerId: String): NetflixResult<SocialOperationResult> =
        withActivePlayer { agent ->
            performSocialOperation(
                playerId,
                agent,
                { client, id -> client.sendFriendRequest(id) },
                { db, entry -> db.invitePlayer(entry) },
            )
        }

    /**
     * Reads connected players through a new friends repository once a player id exists.
     */
    override suspend fun getFriends(): NetflixResult<List<SocialPlayer>> =
        withActivePlayer {
            friends().fetchConnected()
        }

    /**
     * The experience is stored before the launch, so startWebViewIfActivated sees WEBVIEW. Getting
     * or releasing the manager runs on the main thread through a new MainScope per call, not on
     * this agent's scope. Any other experience releases the current manager and clears it.
     */
    fun setSocialUiExperience(experience: SocialUiExperience) {
        Log.d(TAG, "setSocialUiExperience: $experience")
        socialUiExperience = experience
        if (SocialUiExperience.WEBVIEW == experience) {
            MainScope().launch {
                webViewManager = SocialWebViewManagerImpl.getInstance(context.applicationContext)
                startWebViewIfActivated()
            }
            return
        }
        MainScope().launch {
            (webViewManager as? SocialWebViewManagerImpl)?.release()
            webViewManager = null
        }
    }

    /**
     * Every call updates the agents, experience, flags, state and socialEnabled. The one-time
     * setup runs only when social is enabled and no earlier call finished it, so a disabled call
     * leaves initDone false and a later enabled call still does the setup.
     */
    fun doInit(
        reason: String,
        userAgent: UserAgent,
        socialEnabled: Boolean,
        experience: SocialUiExperience,
        sdkConfigAgent: SdkConfigAgent,
        featureFlags: SocialFeatureFlags,
        state: SocialAgentState,
    ) {
        Log.d(TAG, "doInit reason: $reason $socialEnabled init already done: $initDone")
        this.userAgent = userAgent
        this.sdkConfigAgent = sdkConfigAgent
        setSocialUiExperience(experience)
        setSocialFeatureFlags(featureFlags)
        socialAgentState = state
        this.socialEnabled = socialEnabled

        if (socialEnabled && !initDone) {
            socialNotifier.attach(userAgent, socialDatabase, this)
            notificationSync = NotificationSyncImpl(userAgent, socialNotifier)
            // setSocialUiExperience above has already launched the same lookup, so the manager is
            // obtained a second time here.
            if (SocialUiExperience.WEBVIEW == experience) {
                MainScope().launch {
                    webViewManager = SocialWebViewManagerImpl.getInstance(context.applicationContext)
                }
            }

            // With an activated profile the client, WebView, refresh and notification sync start
            // now; otherwise they wait for onLoggedIn or onProfileChange.
            if (userAgent.isCurrentProfileActivated()) {
                socialNetworkClient.setGraphQLClient(userAgent.getGraphQLClient())
                Log.d(TAG, "current profile activated: setup social webview it'll init singleton webview")
                launch(mainContext) {
                    startWebViewIfActivated()
                }
                launch {
                    refresh("init")
                }
                notificationSync.sync(initReason)
            }
            // Entries are loaded for logging once the user agent is initialized, whether or not
            // the profile is activated yet.
            launch {
                userAgent.awaitInitialized()
                loadSocialEntries()
            }
            if (userStatusListener == null) {
                // The GraphQL client is set again here, which also covers a profile that was not
                // activated above.
                socialNetworkClient.setGraphQLClient(userAgent.getGraphQLClient())
                Log.d(TAG, "registerForUserStateChanges loggedIn?:${userAgent.isUserLoggedIn()}")
                val listener = object : UserStatusListener {
                    // Syncs notifications, starts the WebView on the main context, and runs
                    // refresh then fetchActionSheetStart in order within one coroutine.
                    override fun onLoggedIn() {
                        notificationSync.sync(profileChangeReason)
                        launch(mainContext) {
                            startWebViewIfActivated()
                        }
                        launch {
                            refresh(profileChangeReason)
                            // The start's own fetch ran signed out; the member's setting is read now.
                            fetchActionSheetStart()
                        }
                    }

                    // A profile chosen after the sign-in (the profile gate, a switch) is the member's from then on.
                    override fun onProfileChange(changed: Boolean) = onLoggedIn()
                }
                // The listener is kept in a field so that later doInit calls find it and skip
                // registration.
                userAgent.addListener(listener)
                userStatusListener = listener
            } else {
                Log.d(TAG, "userAgent state listener already registered, ignore.")
            }
            // Runs on each first enabled init, signed in or not; fetchActionSheetStart does not
            // wait for a player.
            launch {
                fetchActionSheetStart()
            }

            // Set only after all setup has been started, not after the launched coroutines finish.
            initDone = true
        } else {
            Log.d(TAG, "Social features are disabled")
        }
        Log.d(TAG, "doInit done")
    }

    /**
     * False until feature flags are set.
     */
    override fun isFriendsEnabled(): Boolean = featureFlags?.friends ?: false

    override fun isSocialEnabled(): Boolean = socialEnabled

    fun getActionSheetStart(): SocialPresentActionSheetStart? = actionSheetStart

    fun getCurrentPlayerId(): String? = userAgent?.currentPlayerId

    /**
     * The cached entry falls back to acceptIncomingInvite if the player cannot be re-fetched.
     */
    override suspend fun acceptFriendRequest(playerId: String): NetflixResult<SocialOperationResult> =
        withActivePlayer { agent ->
            performSocialOperation(
                playerId,
                agent,
                { client, id -> client.acceptFriendRequest(id) },
                { db, entry -> db.acceptIncomingInvite(entry) },
            )
        }

    /**
     * Goes through a new incoming invites repository once a player id exists.
     */
    suspend fun getIncomingRequests(): NetflixResult<List<SocialPlayer>> =
        withActivePlayer {
            incoming().incomingInvites()
        }

    /**
     * Added handlers receive events through the composite next to the event logger.
     */
    override fun addSocialEventHandler(handler: SocialEventHandler) {
        socialEventHandler.addHandler(handler)
    }

    fun isNotificationsEnabled(): Boolean = featureFlags?.notifications ?: false

    /**
     * The cached entry falls back to rejectPlayerInvite if the player cannot be re-fetched.
     */
    override suspend fun declineFriendRequest(playerId: String): NetflixResult<SocialOperationResult> =
        withActivePlayer { agent ->
            performSocialOperation(
                playerId,
                agent,
                { client, id -> client.declineFriendRequest(id) },
                { db, entry -> db.rejectPlayerInvite(entry) },
            )
        }

    /**
     * Empty both when there is no player id and when the database returns null.
     */
    suspend fun getNotifications(): List<SocialNotification> {
        val playerId = awaitCurrentPlayerId() ?: return emptyList()
        return socialDatabase.getNotifications(playerId) ?: emptyList()
    }

    /**
     * The user agent is read when the flow is collected, not when this method is called; without
     * one the flow completes with no values. The lambda ignores its argument because the
     * repository reads the userAgent field itself.
     */
    override fun observeIncomingRequests(): Flow<List<SocialPlayer>> {
        val createFlow: (UserAgent) -> Flow<List<SocialPlayer>> = {
            incoming().incomingInvitesFlow()
        }
        return flow<UserAgent> { userAgent?.let { emit(it) } }.flatMapConcat { createFlow(it) }
    }

    /**
     * Unlike the observe methods, the player id is read at call time, so calling this before a
     * player exists returns an empty flow for good.
     */
    fun getNotificationsFlow(): Flow<List<SocialNotification>> {
        val currentPlayerId = userAgent?.currentPlayerId ?: return emptyFlow()
        return socialDatabase.getNotificationsFlow(currentPlayerId)
    }

    fun getSocialUiExperience(): SocialUiExperience = socialUiExperience ?: SocialUiExperience.NONE

    override fun getSocialNetworkClient(): SocialNetworkClient = socialNetworkClient

    /**
     * The game id is read before waiting for the player and may be null when no platform game is
     * known.
     */
    suspend fun sendGameInvite(invite: GameInvite): NetflixResult<SocialOperationResult> {
        val gameId = sdkConfigAgent?.getCurrentPlatformGame()?.gameId?.toString()
        return withActivePlayer {
            socialNetworkClient.sendGameInvite(invite, gameId)
        }
    }

    /**
     * The start is stored after the call whatever the result, so a failed call still replaces
     * actionSheetStart.
     */
    suspend fun presentActionSheet(start: SocialPresentActionSheetStart): NetflixResult<SocialOperationResult> =
        withActivePlayer {
            socialNetworkClient.presentActionSheet(start).also {
                actionSheetStart = start
            }
        }

    /**
     * The local fallback is removeFriendship, the same as removeFriend.
     */
    suspend fun cancelFriendRequest(playerId: String): NetflixResult<SocialOperationResult> =
        withActivePlayer { agent ->
            performSocialOperation(
                playerId,
                agent,
                { client, id -> client.cancelFriendRequest(id) },
                { db, entry -> db.removeFriendship(entry) },
            )
        }

    /**
     * The given notifications are marked locally first; then every unacknowledged notification of
     * the member, not only these, is sent through AcknowledgeNotificationOperation. Example: an
     * empty list still marks nothing and syncs any older unacknowledged ones.
     */
    override suspend fun acknowledgeNotifications(notifications: List<SocialNotification>) {
        val playerId = awaitCurrentPlayerId() ?: return
        socialDatabase.setNotified(playerId, notifications)
        val unacknowledged = socialDatabase.getUnacknowledgedNotifications(playerId)
        if (unacknowledged.isEmpty()) {
            Log.d(TAG, "No unacknowledged notifications found to be synced")
            return
        }
        Log.d(TAG, "Found ${unacknowledged.size} unacknowledged notifications that need to be synced")
        AcknowledgeNotificationOperation(socialDatabase, socialNetworkClient).acknowledgeNotifications(unacknowledged)
    }

    /**
     * Takes the first GAME_PRESENCE sheet; if its start is null, later sheets are not checked.
     * Without a start the network error is returned, or -1 when there is none.
     */
    suspend fun fetchActionSheetStart(): NetflixResult<SocialPresentActionSheetStart> {
        val result = socialNetworkClient.getActionSheets()
        return result.data?.firstOrNull { it?.type == "GAME_PRESENCE" }?.presentStart?.let { start ->
            actionSheetStart = start
            NetflixResult.withData(start)
        } ?: result.error?.let { NetflixResult.withError(it) } ?: NetflixResult.withError(-1)
    }

    /**
     * Re-fetches and stores the player before returning the stored row.
     */
    suspend fun getPlayer(playerId: String): NetflixResult<SocialPlayer> =
        withActivePlayer {
            fetchedPlayer(playerId)
        }

    /**
     * Skipped when no player id appears after initialization.
     */
    suspend fun refreshIncomingRequests() {
        awaitCurrentPlayerId()?.let {
            incoming().refreshIncomingInvites()
        }
    }

    /**
     * Reads outgoing invites of the member straight from the database, keyed by the player id
     * current when the flow is collected; emptyFlow without one.
     */
    override fun observeOutgoingRequests(): Flow<List<SocialPlayer>> {
        val createFlow: (UserAgent) -> Flow<List<SocialPlayer>> = {
            it.currentPlayerId?.let { id -> socialDatabase.getSocialPlayersFlow(id, SocialRelationship.OUTGOING_INVITE) } ?: emptyFlow()
        }
        return flow<UserAgent> { userAgent?.let { emit(it) } }.flatMapConcat { createFlow(it) }
    }

    /**
     * A default SocialFeatureFlags is returned until flags are set; it is not stored.
     */
    override fun getFeatureFlags(): SocialFeatureFlags = featureFlags ?: SocialFeatureFlags()

    /**
     * Refreshes the social data; a refresh that is already running is not repeated.
     */
    suspend fun refresh(reason: String) {
        // A running refresh makes later calls return instead of queueing; the check and withLock
        // are separate steps, so a caller that passes the check while another takes the lock waits
        // for it. Each step below waits for the player id again and runs in this order.
        if (refreshMutex.isLocked) {
            Log.d(TAG, "Social already refreshing, ignore. - reason: $reason")
            return
        }
        Log.d(TAG, "Refresh social - reason $reason")
        refreshMutex.withLock {
            awaitCurrentPlayerId()?.let {
                refreshFriends()
                refreshIncomingRequests()
                refreshSuggestedPlayers()
                refreshBlockedPlayers()
                userAgent?.getCurrentProfile()?.let { socialDatabase.printDb(it) }
            }
        }
    }

    /**
     * Skipped when no player id appears after initialization.
     */
    suspend fun refreshBlockedPlayers() {
        awaitCurrentPlayerId()?.let {
            blocked().refreshBlocked()
        }
    }

    /**
     * The user agent is read at collection time, as in observeIncomingRequests.
     */
    override fun observeSuggestedPlayers(): Flow<List<SocialPlayer>> {
        val createFlow: (UserAgent) -> Flow<List<SocialPlayer>> = {
            suggested().suggestedFriendsFlow()
        }
        return flow<UserAgent> { userAgent?.let { emit(it) } }.flatMapConcat { createFlow(it) }
    }

    /**
     * The cached entry falls back to removeFriendship if the player cannot be re-fetched.
     */
    override suspend fun removeFriend(playerId: String): NetflixResult<SocialOperationResult> =
        withActivePlayer { agent ->
            performSocialOperation(
                playerId,
                agent,
                { client, id -> client.removeFriend(id) },
                { db, entry -> db.removeFriendship(entry) },
            )
        }

    /**
     * Fetches suggestions through a new repository once a player id exists.
     */
    suspend fun getSuggestedPlayers(): NetflixResult<List<SocialPlayer>> =
        withActivePlayer {
            suggested().suggestedFriends()
        }

    /**
     * Removes a handler added through addSocialEventHandler from the composite.
     */
    override fun removeSocialEventHandler(handler: SocialEventHandler) {
        socialEventHandler.removeHandler(handler)
    }

    /** A relation event the messaging server pushed: [playerId] now stands in [relationship] to the member. */
    fun onRelationEvent(playerId: String, relationship: SocialRelationship) = launch {
        // Runs on the agent's scope and returns its Job; the event is dropped when no player id
        // appears.
        awaitCurrentPlayerId()?.let { socialDatabase.updateOnNrtsRelationEvent(it, playerId, relationship) }
    }

    /**
     * Only stores the flags; the is*Enabled methods read them on each call.
     */
    fun setSocialFeatureFlags(flags: SocialFeatureFlags) {
        Log.d(TAG, "setSocialFeatureFlags: $flags")
        featureFlags = flags
    }

    /**
     * False until feature flags are set.
     */
    fun isPresenceEnabled(): Boolean = featureFlags?.presence ?: false

    /**
     * The database manager itself is handed out as its service interface.
     */
    override fun getSocialDbService(): SocialDbServiceApi = socialDatabase

    /**
     * The cached entry falls back to blockPlayer if the player cannot be re-fetched.
     */
    override suspend fun blockPlayer(playerId: String): NetflixResult<SocialOperationResult> =
        withActivePlayer { agent ->
            performSocialOperation(
                playerId,
                agent,
                { client, id -> client.blockPlayer(id) },
                { db, entry -> db.blockPlayer(entry) },
            )
        }

    /**
     * The server list is stored under OUTGOING_INVITE, then the result is read back from the
     * database filtered to that relationship; a fetch error is returned instead.
     */
    suspend fun getOutgoingRequests(): NetflixResult<List<SocialPlayer>> =
        withActivePlayer {
            val sent = (socialNetworkClient as SocialNetworkClientImpl).fetchOutgoingInvites(it.currentPlayerId!!)
            sent.data?.let { list -> socialDatabase.insertServerList(it.currentPlayerId!!, list, SocialRelationship.OUTGOING_INVITE) }
            sent.error?.let { e -> NetflixResult.withError(e) }
                ?: NetflixResult.withData(socialDatabase.getAllEntries(it.currentPlayerId!!).filter { e -> e.relationship == SocialRelationship.OUTGOING_INVITE }.map(SocialPlayer::from))
        }

    /**
     * Same path as getPlayer: fetch, store, then read the stored row.
     */
    suspend fun fetchPlayerProfile(playerId: String): NetflixResult<SocialPlayer> =
        withActivePlayer {
            fetchedPlayer(playerId)
        }

    /**
     * Calls suggestedFriends for its side effect on the database and discards the result.
     */
    suspend fun refreshSuggestedPlayers() {
        awaitCurrentPlayerId()?.let {
            suggested().suggestedFriends()
        }
    }

    /**
     * The user agent is read at collection time, as in observeIncomingRequests.
     */
    override fun observeFriends(): Flow<List<SocialPlayer>> {
        val createFlow: (UserAgent) -> Flow<List<SocialPlayer>> = {
            friends().connectedPlayersFlow()
        }
        return flow<UserAgent> { userAgent?.let { emit(it) } }.flatMapConcat { createFlow(it) }
    }

    /**
     * Same path as getPlayer: fetch, store, then read the stored row.
     */
    suspend fun getPlayerDetails(playerId: String): NetflixResult<SocialPlayer> =
        withActivePlayer {
            fetchedPlayer(playerId)
        }

    /**
     * Skipped when no player id appears after initialization.
     */
    suspend fun refreshFriends() {
        awaitCurrentPlayerId()?.let {
            friends().refreshConnected()
        }
    }
}
