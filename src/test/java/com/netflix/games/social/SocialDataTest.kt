/*
 * Checks the social data layer from server to database in two ways. One uses repositories built by
 * hand over a SocialNetworkClientImpl and this test's SocialDatabaseManager. The other uses the
 * socialAgent and socialService that GameFeaturesAgent holds once the app starts. Rows are keyed
 * by the member's profile ucid, "ucid-owner", and a player id, and tests compare their
 * relationship, presence and notificationState after syncs; the server's side of each action is
 * read from its JSON store. A hand-built client gets the user agent's GraphQL client, so those
 * tests sign in first. As the assertions show, the seeded data has friends bob and cat, an invite
 * from dan, eve blocked and fay suggested.
 */
package com.netflix.games.social

import com.fenvovex.engine.EngineRunner
import com.netflix.games.social.a.GroupNotificationView
import com.netflix.games.social.a.MetricsReporter
import com.netflix.games.social.a.SingleNotificationView
import com.netflix.games.social.a.SocialNotificationPlugin
import com.netflix.games.social.ui.models.GameInvite
import com.netflix.games.social.ui.models.ReportForm
import com.netflix.games.social.ui.repository.SocialRepoProvider
import com.netflix.nfgsdk.internal.graphql.data.type.PrivacySettingScope
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.games.social.db.SocialDatabaseManager
import com.netflix.games.social.db.SocialNotificationState
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.games.social.db.SocialRelationship
import com.netflix.games.social.network.ServerPlayerEntry
import com.netflix.games.social.network.SocialNetworkClientImpl
import com.netflix.games.social.notification.NotificationType
import com.netflix.games.social.operations.AcknowledgeNotificationOperation
import com.netflix.games.social.repository.IncomingInvitesRepository
import com.netflix.games.social.repository.SocialBlockedRepository
import com.netflix.games.social.repository.SocialFriendsRepository
import com.netflix.games.social.repository.SuggestedFriendsRepository
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.UserAgentImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The member's friends and blocks, from the stand-in server through the social client into the social database. */
@RunWith(EngineRunner::class)
class SocialDataTest {
    private lateinit var server: StandInServer
    // The social agent started with the platform syncs the same database beside the test, so the test reads its state, not its change events.
    private val db by lazy { SocialDatabaseManager(RuntimeEnvironment.getApplication(), SocialEventHandler { _, _ -> }) }

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        // There is no sign-in here: one test signs in with a password and picks the profile
        // itself, and the others call signIn.
        EngineRunner.startApp()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun friendsAndBlocksSyncIntoTheDatabaseAndABlockMovesAFriendToTheBlockedList() {
        EngineRunner.signIn()
        val agent = EngineRunner.userAgent()
        val client = SocialNetworkClientImpl().apply {
            setGraphQLClient(NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(UserAgentImpl::class.java)!!.getGraphQLClient())
        }
        val context = RuntimeEnvironment.getApplication()
        // Both repositories share one database and one client, so rows that one writes are read
        // back through the other and through stored().
        val friends = SocialFriendsRepository(context, agent, db, client, "key") { true }
        val blocked = SocialBlockedRepository(context, agent, db, client, "key") { true }
        // Returns the handles of this member's rows with one relationship, in the order the
        // database returns them; rows without a handle are dropped.
        fun stored(rel: SocialRelationship) = EngineRunner.await { db.getAllEntries("ucid-owner") }.filter { it.relationship == rel }.mapNotNull { it.handle }

        // fetchConnected both returns the friends and writes them as CONNECTED rows, as the check
        // two lines down shows.
        assertEquals(listOf("bob", "cat"), EngineRunner.await { friends.fetchConnected() }.data!!.map { it.playerName })
        EngineRunner.await { blocked.refreshBlocked() }
        assertEquals(listOf("bob", "cat"), stored(SocialRelationship.CONNECTED))
        assertEquals(listOf("eve"), stored(SocialRelationship.BLOCKED))

        assertEquals("pl-bob", EngineRunner.await { client.blockPlayer("pl-bob") }.data!!.id)
        // Blocking the same player a second time is refused with error code -1 instead of
        // succeeding again.
        assertEquals(-1, EngineRunner.await { client.blockPlayer("pl-bob") }.error!!.code)
        // Both lists are refreshed so that bob's row moves from CONNECTED to BLOCKED. The blocked
        // handles are sorted so the check does not depend on row order.
        EngineRunner.await { friends.refreshConnected(); blocked.refreshBlocked() }
        assertEquals(listOf("cat"), stored(SocialRelationship.CONNECTED))
        assertEquals(listOf("bob", "eve"), stored(SocialRelationship.BLOCKED).sorted())
        val suggested = SuggestedFriendsRepository(agent, db, client) { true }
        assertEquals(listOf("fay"), EngineRunner.await { suggested.suggestedFriends() }.data!!.map { it.playerName })
    }

    @Test
    fun aReceivedInviteIsANotificationUntilShownAndOnceAcknowledgedStaysSo() {
        EngineRunner.signIn()
        val client = SocialNetworkClientImpl().apply {
            setGraphQLClient(NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(UserAgentImpl::class.java)!!.getGraphQLClient())
        }
        val invites = IncomingInvitesRepository(RuntimeEnvironment.getApplication(), EngineRunner.userAgent(), db, client) { true }
        assertEquals(listOf("dan"), EngineRunner.await { invites.incomingInvites() }.data!!.map { it.playerName })
        // Returns the rows still to be shown as incoming-invite notifications; setNotified takes
        // them out of this list.
        fun invites() = EngineRunner.await { db.getNotifications("ucid-owner") }.filter { it.type() == NotificationType.INCOMING_INVITE }
        val notifications = invites()
        assertEquals(listOf(NotificationType.INCOMING_INVITE to "dan"), notifications.map { it.type() to it.player().handle })
        EngineRunner.await { db.setNotified("ucid-owner", notifications) }
        assertEquals(emptyList<Any>(), invites())
        // Shown but not yet acknowledged: the row now sits in NOTIFIED_ON_INCOMING_INVITE.
        val shown = EngineRunner.await { db.getUnacknowledgedNotifications("ucid-owner") }
        assertEquals(listOf(SocialNotificationState.NOTIFIED_ON_INCOMING_INVITE), shown.map { it.notificationState })

        EngineRunner.await { AcknowledgeNotificationOperation(db, client).acknowledgeNotifications(shown) }
        assertEquals(emptyList<Any>(), EngineRunner.await { db.getUnacknowledgedNotifications("ucid-owner") })
        // Acknowledging also reaches the server, where dan's invitation gets a readAt field.
        assertTrue(server.store().getJSONObject("social").getJSONObject("invitations").getJSONArray("ucid-owner").getJSONObject(0).has("readAt"))
        // A later refresh from the server keeps the acknowledged state instead of asking to notify
        // again.
        EngineRunner.await { invites.refreshIncomingInvites() }
        assertEquals(SocialNotificationState.NOTIFIED_ON_INCOMING_INVITE_ACKNOWLEDGED, EngineRunner.await { db.getSocialPlayerEntry("ucid-owner", "pl-dan") }!!.notificationState)
    }

    @Test
    fun aNewServerEntryIsStoredUnderTheMemberAndAnInviteAskForANotificationOnce() {
        fun server(rel: SocialRelationship) = ServerPlayerEntry("ucid-owner", "pl-dan", "dan", null, rel)
        // With no stored row, fusing makes a fresh row, and onServerEntry(null, invite) chooses
        // NOTIFY_ON_INCOMING_INVITE.
        val first = SocialPlayerEntry.fuseDbAndServerData(server(SocialRelationship.INCOMING_INVITE), null,
            SocialNotificationState.onServerEntry(null, server(SocialRelationship.INCOMING_INVITE)))
        assertEquals(listOf("ucid-owner", "pl-dan"), listOf(first.profileUcid, first.ucid))
        assertEquals(SocialNotificationState.NOTIFY_ON_INCOMING_INVITE, first.notificationState)
        // If the same invite arrives after the notification was shown, the state stays at
        // NOTIFIED, so the member is notified only once.
        val shown = first.copy(notificationState = first.notificationState.onNotified(NotificationType.INCOMING_INVITE))
        assertEquals(SocialNotificationState.NOTIFIED_ON_INCOMING_INVITE, SocialNotificationState.onServerEntry(shown, server(SocialRelationship.INCOMING_INVITE)))
        // An incoming invite that meets the member's own outgoing one becomes MUTUAL_INVITE.
        // Rejecting from MUTUAL_INVITE leaves the member's outgoing invite.
        assertEquals(SocialRelationship.MUTUAL_INVITE, SocialRelationship.INCOMING_INVITE.onRelationshipEvent(SocialRelationship.OUTGOING_INVITE))
        assertEquals(SocialRelationship.OUTGOING_INVITE, SocialRelationship.MUTUAL_INVITE.onRejectInvite())
    }

    @Test
    fun theAgentSyncsTheListsOnSignInAndAFriendRequestShownIsAcknowledgedAtTheServer() {
        // The sign-in leaves the profile to the profile gate: the lists are the chosen profile's.
        val user = EngineRunner.userAgent()
        EngineRunner.await { user.loginUser(LoginParams.Password("member@example.com", "secret12")) }
        EngineRunner.await { user.selectProfile("prof-owner", null) }
        val agent = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(GameFeaturesAgent::class.java)!!.socialAgent
        // Maps handle to relationship, so two rows with the same handle would count as one.
        fun stored() = EngineRunner.await { agent.getSocialDbService().getAllEntries("ucid-owner") }.associate { it.handle to it.relationship }
        // Waits for the sync that follows the profile choice; five rows means one for each seeded
        // player.
        assertTrue(EngineRunner.idleUntil { stored().size == 5 })
        assertEquals(mapOf("bob" to SocialRelationship.CONNECTED, "cat" to SocialRelationship.CONNECTED, "dan" to SocialRelationship.INCOMING_INVITE,
            "eve" to SocialRelationship.BLOCKED, "fay" to SocialRelationship.SUGGESTED), stored())

        val plugin = SocialNotificationPlugin(SocialRepoProvider.getSocialRepo(), MetricsReporter())
        // A single pending invite gives a SingleNotificationView whose body is the inviter's
        // handle.
        assertEquals("dan", (EngineRunner.await { plugin.createView(RuntimeEnvironment.getApplication(), "k") } as SingleNotificationView).body)
        // onShown acknowledges the shown invite both in the database and at the server, as the
        // next two checks show.
        EngineRunner.await { plugin.onShown("k") }
        assertEquals(SocialNotificationState.NOTIFIED_ON_INCOMING_INVITE_ACKNOWLEDGED,
            EngineRunner.await { agent.getSocialDbService().getSocialPlayerEntry("ucid-owner", "pl-dan") }!!.notificationState)
        assertTrue(server.store().getJSONObject("social").getJSONObject("invitations").getJSONArray("ucid-owner").getJSONObject(0).has("readAt"))
        // The seeded friendships are new to the member: one popup tells of both.
        assertEquals("2 friend requests accepted", (EngineRunner.await { plugin.createView(RuntimeEnvironment.getApplication(), "k2") } as GroupNotificationView).body)
    }

    @Test
    fun theGameFacingServiceListsFriendsAndBlocksAndOpensThePlayerCard() {
        EngineRunner.signIn()
        val service = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(GameFeaturesAgent::class.java)!!.socialService!!
        // Names come back in server order; dan and fay are not in the friends list, and eve
        // appears only among the blocked.
        assertEquals(listOf("bob", "cat"), EngineRunner.await { service.getSocialPlayers() }.data!!.map { it.name })
        assertEquals(listOf("eve"), EngineRunner.await { service.getBlockedPlayers() }.data!!.map { it.name })
        EngineRunner.await { service.showSocialPlayer("pl-bob") }
        // Robolectric records the start instead of running it, so the check reads the target class
        // of the recorded intent.
        assertEquals(InGameSocialActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun theAgentRemovesAFriendAndInvitesAPlayerAtTheServerAndEachPlayersRowFollows() {
        EngineRunner.signIn()
        val agent = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(GameFeaturesAgent::class.java)!!.socialAgent
        fun stored(id: String) = EngineRunner.await { agent.getSocialDbService().getSocialPlayerEntry("ucid-owner", id) }?.relationship
        // Waits for the sign-in sync to write fay's row before any change is made.
        assertTrue(EngineRunner.idleUntil { stored("pl-fay") == SocialRelationship.SUGGESTED })
        assertEquals("pl-cat", EngineRunner.await { agent.removeFriend("pl-cat") }.data!!.id)
        // Removing a friend keeps the row and sets it to NONE instead of deleting it.
        assertEquals(SocialRelationship.NONE, stored("pl-cat"))
        assertEquals(listOf("bob"), EngineRunner.await { agent.getFriends() }.data!!.map { it.playerName })
        // Removing the same player a second time fails with code -1.
        assertEquals(-1, EngineRunner.await { agent.removeFriend("pl-cat") }.error!!.code)

        EngineRunner.await { agent.sendFriendRequest("pl-fay") }
        // Sending a request updates the row at once, and the outgoing list then holds fay.
        assertEquals(SocialRelationship.OUTGOING_INVITE, stored("pl-fay"))
        assertEquals(listOf("fay"), EngineRunner.await { agent.getOutgoingRequests() }.data!!.map { it.playerName })
    }

    @Test
    fun theAgentReadsAndSetsThePresenceSheetAndSendsAGameInviteForTheCurrentGame() {
        EngineRunner.signIn()
        val agent = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(GameFeaturesAgent::class.java)!!.socialAgent
        // The agent's start asked before the sign-in (refused); the sign-in fetches the member's setting.
        assertTrue(EngineRunner.idleUntil { agent.getActionSheetStart() == PrivacySettingScope.FRIENDS })
        // Choosing YOU returns the GAME_PRESENCE id, stores "YOU" for the member at the server,
        // and moves the sheet's start to YOU.
        assertEquals("GAME_PRESENCE", EngineRunner.await { agent.presentActionSheet(PrivacySettingScope.YOU) }.data!!.id)
        assertEquals("YOU" to PrivacySettingScope.YOU, server.store().getJSONObject("social").getJSONObject("privacy").getString("ucid-owner") to agent.getActionSheetStart())
        assertEquals("pl-bob", EngineRunner.await { agent.sendGameInvite(GameInvite("pl-bob")) }.data!!.id)
        val invite = server.store().getJSONObject("social").getJSONObject("gameInvites").getJSONArray("pl-bob").getJSONObject(0)
        // The server keeps the invite under the invitee, with the sender's ucid and the id of the
        // game currently running.
        assertEquals("ucid-owner" to NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(SdkConfigAgent::class.java)!!.getCurrentPlatformGame()!!.gameId.toString(), invite.getString("player") to invite.getString("gameId"))
    }

    @Test
    fun aReportIsKeptByTheServerAndPresenceLandsInTheDatabase() {
        EngineRunner.signIn()
        val features = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(GameFeaturesAgent::class.java)!!
        fun stored(id: String) = EngineRunner.await { features.socialAgent.getSocialDbService().getSocialPlayerEntry("ucid-owner", id) }
        // Waits until the sync has stored cat and written dan as ONLINE, so the later OFFLINE
        // value can only come from getPresence.
        assertTrue(EngineRunner.idleUntil { stored("pl-cat") != null && stored("pl-dan")?.presence == PresenceStatus.ONLINE })
        val cat = stored("pl-cat")!!
        assertEquals("pl-cat", EngineRunner.await { SocialRepoProvider.getSocialRepo().reportPlayer(cat, ReportForm("pl-cat", "cat", false, true, "")) }.data!!.id)
        val social = server.store().getJSONObject("social")
        assertEquals("pl-cat", social.getJSONObject("reports").getJSONArray("ucid-owner").getJSONObject(0).getString("player"))

        social.getJSONObject("players").getJSONObject("pl-dan").getJSONObject("presence").put("status", "OFFLINE")
        // Dan's status is changed at the server first. pl-nobody, an id the server does not know,
        // is left out of the result, and dan's row is updated too.
        val presence = EngineRunner.await { features.socialService!!.getPresence(listOf("pl-bob", "pl-dan", "pl-nobody")) }.data!!
        assertEquals(mapOf("pl-bob" to PresenceStatus.ONLINE, "pl-dan" to PresenceStatus.OFFLINE), presence.mapValues { it.value.presence })
        assertEquals(PresenceStatus.OFFLINE, stored("pl-dan")!!.presence)
    }
}
