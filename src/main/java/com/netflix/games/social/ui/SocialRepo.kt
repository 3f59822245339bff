package com.netflix.games.social.ui

import android.content.Context
import com.netflix.games.social.a.NotificationItem
import com.netflix.games.social.SocialUtil
import com.netflix.games.social.db.SocialDatabaseManager
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.games.social.repository.SocialBlockedRepository
import com.netflix.games.social.repository.SocialFriendsRepository
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.games.NetflixResult
import com.netflix.games.social.PresenceStatus
import com.netflix.games.social.db.SocialRelationship
import com.netflix.games.social.repository.IncomingInvitesRepository
import com.netflix.games.social.ui.models.OnlineVisibilitySetting
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.graphql.data.NpgPrivacySettingQuery
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Dispatchers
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

    /** The member's online visibility as last read from the server; null until read. */
    var onlineVisibility: OnlineVisibilitySetting? = null
        private set

    suspend fun fetchOnlineVisibility(): NetflixResult<OnlineVisibilitySetting> = runCatching {
        val scope = userAgent!!.getGraphQLClient().execute(NpgPrivacySettingQuery()).data?.ngpCurrentPlayer?.privacySettings?.settings?.firstOrNull()?.scope
        NetflixResult.withData(OnlineVisibilitySetting.of(scope).also { onlineVisibility = it })
    }.getOrElse { NetflixResult.withError(-1, it.message) }

    /** The player as the member's friends and blocks have him, after syncing both; null for a player in neither. */
    suspend fun getPlayerData(playerId: String): SocialPlayerEntry? {
        val profile = userAgent?.currentPlayerId ?: return null
        friends.refreshConnected()
        blocked.refreshBlocked()
        return database.getAllEntries(profile).firstOrNull { it.ucid == playerId }
    }

    suspend fun blockPlayer(entry: SocialPlayerEntry) = client.blockPlayer(entry.ucid).also {
        if (it.error == null) withContext(Dispatchers.IO) { database.blockPlayer(entry) }
    }

    suspend fun reportPlayer(entry: SocialPlayerEntry) = withContext(Dispatchers.IO) { database.reportPlayer(entry) }

    fun observeFriends() = agent.observeFriends()

    fun observeIncomingRequests() = agent.observeIncomingRequests()

    fun observeOutgoingRequests() = agent.observeOutgoingRequests()

    fun observeSuggestedPlayers() = agent.observeSuggestedPlayers()

    suspend fun getFriends() = agent.getFriends()

    suspend fun sendFriendRequest(playerId: String) = agent.sendFriendRequest(playerId)

    suspend fun acceptFriendRequest(playerId: String) = agent.acceptFriendRequest(playerId)

    suspend fun declineFriendRequest(playerId: String) = agent.declineFriendRequest(playerId)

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
