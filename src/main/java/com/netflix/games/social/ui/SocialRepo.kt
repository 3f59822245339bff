package com.netflix.games.social.ui

import android.content.Context
import com.netflix.games.NetflixResult
import com.netflix.games.social.PresenceStatus
import com.netflix.games.social.SocialEventHandler
import com.netflix.games.social.SocialUtil
import com.netflix.games.social.a.NotificationItem
import com.netflix.games.social.db.SocialDatabaseManager
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.games.social.db.SocialRelationship
import com.netflix.games.social.network.reportPlayer
import com.netflix.games.social.network.searchHandle
import com.netflix.games.social.network.SocialNetworkClientImpl
import com.netflix.games.social.repository.IncomingInvitesRepository
import com.netflix.games.social.repository.SocialBlockedRepository
import com.netflix.games.social.repository.SocialFriendsRepository
import com.netflix.games.social.repository.SuggestedFriendsRepository
import com.netflix.games.social.ui.models.OnlineVisibilitySetting
import com.netflix.games.social.ui.models.ReportForm
import com.netflix.games.social.ui.models.SearchResult
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.api.StatusCode
import com.netflix.nfgsdk.internal.api.auth.AutoLoginTokenRequest
import com.netflix.nfgsdk.internal.graphql.data.type.PrivacySettingScope
import com.netflix.nfgsdk.internal.graphql.data.type.SocialActionKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/** The signed-in member's social data for the screens: friends and blocks, from the server through the social database. */
class SocialRepo(context: Context) {
    private val userAgent = NetflixPlatformProvider.netflixPlatformProperty?.getAgent(UserAgentImpl::class.java)
    private val agent = (NetflixPlatformProvider.netflixPlatformProperty!!.getAgent("GameFeaturesAgent") as GameFeaturesAgent).socialAgent
    private val client = agent.getSocialNetworkClient().apply { userAgent?.let { setGraphQLClient(it.getGraphQLClient()) } }
    private val database = agent.getSocialDbService() as SocialDatabaseManager
    internal val friends = SocialFriendsRepository(context, userAgent, database, client, TAG) { SocialUtil.isFeatureEnabled() }
    internal val blocked = SocialBlockedRepository(context, userAgent, database, client, TAG) { SocialUtil.isFeatureEnabled() }
    internal val invites = IncomingInvitesRepository(context, userAgent, database, client) { SocialUtil.isFeatureEnabled() }

    fun isReady() = userAgent?.currentPlayerId != null

    /** How many invitations the profile has received, and how many of its friends are online, as the social database has them. */
    fun getInvitesFlow(profile: UserProfile) = database.getSocialPlayersFlow(profile.ucid, SocialRelationship.INCOMING_INVITE).map { it.size }

    fun getAvailableFriendsFlow(profile: UserProfile) =
        database.getSocialPlayersFlow(profile.ucid, SocialRelationship.CONNECTED).map { list -> list.count { it.presence == PresenceStatus.ONLINE } }

    /** The member's online visibility as last read or saved at the server; null before either. */
    val onlineVisibility get() = visibilityState.value

    suspend fun fetchOnlineVisibility(): NetflixResult<OnlineVisibilitySetting> =
        if (checkVisibilityAllowed()) NetflixResult.withData(visibilityState.value!!) else NetflixResult.withError(-1, "no presence setting")

    internal val suggested = SuggestedFriendsRepository(userAgent, database, client) { SocialUtil.isFeatureEnabled() }
    private val network get() = client as SocialNetworkClientImpl
    /** The member's online visibility as last read or saved at the server; null before either. */
    val visibilityState = MutableStateFlow<OnlineVisibilitySetting?>(null)

    fun currentProfile() = userAgent?.getCurrentProfile()

    fun checkSearchable() = isReady()

    /** The player with [handle], kept in the social database so his row follows later changes. */
    suspend fun search(handle: String): NetflixResult<SearchResult> {
        val found = network.searchHandle(userAgent?.currentPlayerId ?: return NetflixResult.withError(-3, "no player"), handle)
        val entry = found.data ?: return NetflixResult.withError(found.error!!)
        withContext(Dispatchers.IO) { database.insertServerEntry(entry) }
        return NetflixResult.withData(SearchResult(entry.ucid, entry.handle ?: handle))
    }

    fun playerByHandle(handle: String) = database.getSocialPlayerByHandleFlow(userAgent?.currentPlayerId.orEmpty(), handle)

    fun suggestions(): Flow<List<SearchResult>> = suggested.suggestedFriendsFlow().map { it.map { p -> SearchResult(p.id, p.playerName ?: p.id) } }

    suspend fun sendInvite(playerId: String) = agent.sendFriendRequest(playerId)

    suspend fun acceptInvite(playerId: String) = agent.acceptFriendRequest(playerId)

    suspend fun declineInvite(playerId: String) = agent.declineFriendRequest(playerId)

    suspend fun cancelInvite(playerId: String) = agent.cancelFriendRequest(playerId)

    suspend fun unblockPlayer(playerId: String) = relate(playerId, client::unblockPlayer, database::unblockPlayer)

    /** Runs [call] at the server and, when it succeeds, [store]s the change on the player's stored entry. */
    private suspend fun relate(playerId: String, call: suspend (String) -> NetflixResult<*>, store: suspend (SocialPlayerEntry) -> Unit) = call(playerId).also {
        if (it.error == null) withContext(Dispatchers.IO) { database.getSocialPlayerEntry(userAgent?.currentPlayerId.orEmpty(), playerId)?.let { e -> store(e) } }
    }

    /** A token that signs the member in to the social web pages. */
    suspend fun fetchAutoLoginToken() = userAgent?.let { AutoLoginTokenRequest(it, SocialActionKt.ACCOUNT_LITE_SESSION_TRANSFER).execute() }
        ?: AutoLoginTokenRequest.Result(StatusCode.Unknown, null)

    /** Reads the member's online visibility (the agent's presence action sheet) from the server into [visibilityState]; false when it can't. */
    suspend fun checkVisibilityAllowed() = agent.fetchActionSheetStart().data?.also {
        visibilityState.value = OnlineVisibilitySetting.of(it)
    } != null

    suspend fun persistVisibility(setting: OnlineVisibilitySetting) = agent.presentActionSheet(
        if (setting == OnlineVisibilitySetting.ONLY_YOU) PrivacySettingScope.YOU else PrivacySettingScope.FRIENDS
    ).also { if (it.error == null) visibilityState.value = setting }

    /** The player as the server has him for the member now (stored in the social database); null when the server can't say. */
    suspend fun getPlayerData(playerId: String): SocialPlayerEntry? {
        val profile = userAgent?.currentPlayerId ?: return null
        if (agent.fetchPlayerProfile(playerId).error != null) return null
        return database.getSocialPlayerEntry(profile, playerId)
    }

    suspend fun blockPlayer(playerId: String) = agent.blockPlayer(playerId)

    /** Reports [entry]'s player with the reasons ticked in [form] and its text. */
    suspend fun reportPlayer(entry: SocialPlayerEntry, form: ReportForm) = network.reportPlayer(entry.ucid, listOfNotNull(
        "INAPPROPRIATE_HANDLE".takeIf { form.inappropriateHandle }, "INAPPROPRIATE_BEHAVIOR".takeIf { form.inappropriateBehavior }), form.additionalInfo).also {
        if (it.error == null) withContext(Dispatchers.IO) { database.reportPlayer(entry) }
    }

    fun observeFriends() = agent.observeFriends()

    fun observeIncomingRequests() = agent.observeIncomingRequests()

    fun observeOutgoingRequests() = agent.observeOutgoingRequests()

    fun observeSuggestedPlayers() = agent.observeSuggestedPlayers()

    suspend fun getFriends() = agent.getFriends()

    suspend fun getFriendRequests() = agent.getIncomingRequests()

    suspend fun removeFriend(playerId: String) = agent.removeFriend(playerId)

    /** The friend notifications still to show, as the database has them. */
    fun observeNotifications() = agent.getNotificationsFlow().map { it.map(::NotificationItem) }

    suspend fun getNotifications() = agent.getNotifications().map(::NotificationItem)

    /** Marks the shown notifications seen and acknowledges them at the server. */
    suspend fun markNotificationsSeen(items: List<NotificationItem>) = agent.acknowledgeNotifications(items.map { it.notification })

    private companion object {
        const val TAG = "SocialRepo"
    }
}
