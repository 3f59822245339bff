/*
 * Checks NgpAccessChecker and the player auth code against a StandInServer, which start must set
 * as the endpoint before EngineRunner.startApp. Between checks the tests edit server.store() in
 * place: they add or remove moderation records and change an account's membership status. This
 * moves one signed-in player through the access, warned and needs-signup outcomes without
 * restarting anything. check waits for each result and reads it as a
 * GameCheckAccessResult.Response, and authCode builds a fresh PlayerAuthCodeRequest for each code
 * it fetches.
 */
package com.netflix.nfgsdk.internal.ngp

import com.fenvovex.engine.EngineRunner
import com.netflix.games.cl.ClLoggerImpl
import com.netflix.games.internal.Clock
import com.netflix.games.player.access.PlayerAuthCodeRequest
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.user.ngp.NgpAccessStatusMapper
import com.netflix.mediaclient.service.webclient.model.leafs.game.GameCheckAccessResult
import com.netflix.mediaclient.ui.moderation.models.ModerationMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import standin.server.StandInServer

/** The player access check (NgpCheckAccess) and the auth code, from the started SDK's user agent to the stand-in server and back. */
@RunWith(EngineRunner::class)
class NgpAccessCheckerTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
    }

    @After
    fun stop() = server.stop()

    /**
     * The result is cast to Response, so any other kind of result fails the test with a
     * ClassCastException.
     */
    private fun check(checker: NgpAccessChecker) = EngineRunner.await { checker.checkNgpAccess(null) } as GameCheckAccessResult.Response

    /**
     * Each call builds a new request object, all sharing the platform's game play session id.
     */
    private fun authCode() = EngineRunner.userAgent().let { agent ->
        EngineRunner.await { PlayerAuthCodeRequest(ClLoggerImpl(), NetflixPlatformProvider.gamePlaySessionId, Clock).fetchAuthCode(agent) }
    }

    @Test
    fun memberHasAccessAWarnedProfileIsModeratedAndAFormerMemberMustSignUp() {
        EngineRunner.signIn()
        val checker = NgpAccessChecker(EngineRunner.userAgent())
        val ok = check(checker)
        assertEquals(StatusCode.OK, ok.status.statusCode)
        assertNull(ok.moderation)
        assertNull(ok.accessError)
        assertNotNull(ok.ngpToken)
        // A successful check that carries a token leaves offline access valid.
        assertTrue(checker.isOfflineAccessValid())

        // The next check reads these edits: copying the kids profile's moderation record onto
        // prof-owner makes the signed-in player's check come back moderated.
        val access = server.store().getJSONObject("access")
        access.getJSONObject("moderation").put("prof-owner", access.getJSONObject("moderation").get("prof-kids"))
        val warned = check(checker).moderation!!
        // A moderation with a warning type and reason maps to the WARNED status, not to a denial.
        assertEquals(StatusCode.NGP_ACCESS_PROFILE_WARNED, NgpAccessStatusMapper.fromModeration(warned.type, warned.reason).statusCode)
        assertEquals(ModerationMessage.Warning("enf-kids-1"), warned.message)
        assertEquals("Please keep chat friendly.", warned.reason)

        access.getJSONObject("moderation").remove("prof-owner")
        // Once the moderation record is removed and the first account is marked FORMER_MEMBER, the
        // next check carries an access error instead of a moderation.
        server.store().getJSONObject("users").getJSONArray("accounts").getJSONObject(0).put("membershipStatus", "FORMER_MEMBER")
        val denied = check(checker).accessError!!
        assertEquals(StatusCode.NGP_ACCESS_NEEDS_SIGNUP, NgpAccessStatusMapper.fromAccessError(denied.code, denied.subCode).statusCode)
        // A needs-signup denial does not ask for a forced logout.
        assertFalse(checker.shouldForceLogout())
    }

    @Test
    fun withoutASignedInPlayerTheServerForcesALogoutOnce() {
        val checker = NgpAccessChecker(EngineRunner.userAgent())
        assertEquals(StatusCode.NGP_ACCESS_FORCE_LOGOUT, check(checker).status.statusCode)
        assertFalse(checker.isOfflineAccessValid())
        // The first read reports the forced logout and the next one does not, so callers see the
        // request only once.
        assertTrue(checker.shouldForceLogout())
        assertFalse(checker.shouldForceLogout())
        // Without a signed-in player, the auth code request comes back with an error instead of
        // data.
        assertEquals(-3, authCode().error?.code)
    }

    @Test
    fun eachAuthCodeRequestVendsAFreshCodeForThePlayer() {
        EngineRunner.signIn()
        val first = authCode().data!!
        // The code handed out is the one the server records under prof-owner, the signed-in
        // profile.
        assertEquals(first, server.store().getJSONObject("access").getJSONObject("authCodes").getString("prof-owner"))
        // A second request gets a different code from the first.
        assertNotEquals(first, authCode().data)
    }
}
