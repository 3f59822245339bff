/*
 * Runs account, profile, handle, guest-claim and sign-up operations end to end against a local
 * server through the game features agent's client. call waits until the network agent is ready and
 * runs the request on the IO dispatcher while the looper idles, then returns data with no errors.
 * Later steps reuse ids and tokens taken from earlier answers, so the order of steps in each test
 * matters.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.ApolloResponse
import com.fenvovex.engine.EngineRunner
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.network.NetworkAgent
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.type.ClaimGuestInput
import com.netflix.nfgsdk.internal.graphql.data.type.LoginCredentials
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.nfgsdk.internal.graphql.data.type.MembershipStatus
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupRegistrationInputFields
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileIconSize
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileSwitchFailureReason
import com.apollographql.apollo.api.Mutation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import standin.server.StandInServer

/** The account, profile, handle and sign-up operations through the agents' client to the stand-in server and back. */
@RunWith(EngineRunner::class)
class UserOperationsTest {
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
   * request is a suspending lambda with the client as its receiver, so callers choose execute or
   * mutate. The looper is idled until the deferred completes, and dataAssertNoErrors then throws
   * if the answer has errors.
   */
  private fun <D : Operation.Data> call(request: suspend GraphQLClient.() -> ApolloResponse<D>): D {
    val platform = NetflixPlatformProvider.netflixPlatformProperty!!
    assertTrue(EngineRunner.idleUntil { platform.getAgent(NetworkAgent::class.java)!!.isReady() })
    val client = platform.getAgent(GameFeaturesAgent::class.java)!!.getGraphQLClient()
    val answer = GlobalScope.async(Dispatchers.IO) { client.request() }
    assertTrue(EngineRunner.idleUntil { answer.isCompleted })
    return runBlocking { answer.await() }.dataAssertNoErrors
  }

  /**
   * profile is passed to mutate alongside the mutation, and tests pass the guid of the profile
   * that should perform it.
   */
  private fun <D : Mutation.Data> send(mutation: Mutation<D>, profile: String? = null) = call { mutate(mutation, profile) }

  /**
   * Logs in with the fixed test account's email, small profile icons and "en".
   */
  private fun login(password: String) = send(NgpLoginMutation(LoginCredentials("member@example.com", password), null, ProfileIconSize.SMALL, "en")).ngpLogin!!

  @Test
  fun signsInSwitchesProfileRefreshesAndSignsOut() {
    // The failure's message field name is hidden behind the cipher runtime (README): reading a refusal fails there.
    assertTrue(runCatching { login("wrong") }.exceptionOrNull() is ApolloNetworkException)
    val account = login("secret12").onLoginSuccess!!.account.accountFields
    assertEquals(MembershipStatus.CURRENT_MEMBER, account.membershipStatus)
    // The destructuring takes the first two profiles, owner then kids, and ignores any later ones.
    val (owner, kids) = account.profiles!!.map { it.profileFields }
    assertEquals("ann" to null, owner.publicIdentity?.handle?.fullHandle to kids.publicIdentity?.handle)
    assertEquals(true to true, kids.isKids to kids.isPinLocked)
    assertEquals(true, owner.publicIdentityConfiguration!!.onUPIConfiguration!!.handleConfiguration!!.onUPIHandleConfiguration!!.isHandleRequired)

    // Switching to the PIN-locked kids profile with the wrong PIN "0000" gives a failure with
    // reason PROFILE_ACCESS_PIN_INCORRECT, not an error answer.
    assertEquals(ProfileSwitchFailureReason.PROFILE_ACCESS_PIN_INCORRECT,
      send(ProfileSwitchMutation(kids.guid, "0000", null)).ngpProfileSwitch!!.onNGPProfileSwitchFailure!!.reason)
    val switched = send(ProfileSwitchMutation(owner.guid, null, null)).ngpProfileSwitch!!.onNGPProfileSwitchSuccess!!
    // The switch answers with the profile id gp-owner and an authenticated user whose id matches
    // the owner's userId.
    assertEquals("gp-owner" to owner.userId, switched.ngpProfile.id to switched.ngpAuthenticatedUser!!.id)

    // A refresh as the owner returns account fields equal to those the login returned.
    assertEquals(account, call { execute(RefreshAccountQuery(ProfileIconSize.SMALL), owner.guid) }.account!!.accountFields)
    assertNotNull(send(NgpLogoutMutation(), owner.guid).ngpLogout!!.onNGPLogoutSuccess)
    // A second logout for the same profile, after the first has succeeded, comes back as a
    // failure.
    assertNotNull(send(NgpLogoutMutation(), owner.guid).ngpLogout!!.onNGPLogoutFailure)
  }

  @Test
  fun setsAHandleOnceAndClaimsAGuestThatRegisters() {
    val guest = send(SignupCreateGuestAccountMutation(ProfileIconSize.SMALL, "en")).ngpSignupGuestAccount!!
    // A new guest account holds exactly one profile, and single would throw otherwise.
    val guestProfile = guest.account!!.accountFields.profiles!!.single().profileFields.guid
    assertEquals("NGPSignupRegistrationMode", guest.signupFlowState.mode.typename)
    // The upper-case handle is refused as unavailable, while a handle of allowed characters is
    // accepted.
    assertEquals("UPIHandleUnavailableError", send(UpiSetHandleMutation("ANN"), guestProfile).upiSetHandle!!.__typename)
    assertEquals("bea", send(UpiSetHandleMutation("bea"), guestProfile).upiSetHandle!!.onUPISetHandleSuccess!!.handle!!.fullHandle)
    // A handle with "!" fails validation, and the alert carries the error code HANDLE_INVALID.
    assertEquals("HANDLE_INVALID", send(UpiSetHandleMutation("b!"), "prof-kids").upiSetHandle!!.onUPIHandleValidationError!!.alert!!.alertFields.errorCode)

    // The guest's access token comes from switching to the guest profile, and the owner profile
    // then claims with it.
    val token = send(ProfileSwitchMutation(guestProfile, null, null)).ngpProfileSwitch!!.onNGPProfileSwitchSuccess!!.accessToken.token
    assertNotNull(send(ClaimGuestMutation(ClaimGuestInput(token)), "prof-owner").ngpplayer_claimGuest!!.onClaimGuestSuccess)
    // The same token claimed a second time gives onClaimGuestError.
    assertNotNull(send(ClaimGuestMutation(ClaimGuestInput(token)), "prof-owner").ngpplayer_claimGuest!!.onClaimGuestError)

    // A sign-up step moves the flow on; an email already in use leaves it with an error; back returns.
    fun fields(email: String) = NGPSignupRegistrationInputFields(Optional.present(email), Optional.present("pass1234"))
    val flowKey = guest.signupFlowState.flowKey
    // The sign-up answer still has a flow state even when the email is taken, and its error reason
    // is ACCOUNT_ALREADY_EXISTS.
    val taken = send(NgpSignupGuest2RegisteredGuestMutation(flowKey, fields("member@example.com"), "en"), guestProfile).ngpNonRegisteredGuestToRegisteredGuest!!
    assertEquals("ACCOUNT_ALREADY_EXISTS", taken.signupFlowState.error!!.reason.name)
    val confirm = send(NgpSignupGuest2RegisteredGuestMutation(flowKey, fields("bea@example.com"), "en"), guestProfile).ngpNonRegisteredGuestToRegisteredGuest!!
    // An unused email clears the error and moves the flow to the account confirm mode.
    assertNull(confirm.signupFlowState.error)
    assertEquals("Confirm your membership", confirm.signupFlowState.mode.modeFields.onNGPSignupAccountConfirmMode!!.title!!.locValue.value)
    // Navigating back with the same flowKey returns the flow to registration mode.
    assertNotNull(send(NgpSignupNavigateBackMutation(flowKey, "en")).ngpSignupNavigateBack!!.signupFlowState.mode.modeFields.onNGPSignupRegistrationMode)
  }
}
