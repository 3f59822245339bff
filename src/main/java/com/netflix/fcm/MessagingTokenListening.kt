package com.netflix.fcm

import android.content.Context
import com.netflix.fcm.request.NotificationConfigurationRequest
import com.netflix.games.cl.ClLogger
import com.netflix.games.core.SdkLog
import com.netflix.games.messaging.client.MessagingTokenService
import com.netflix.games.messaging.client.PlayerBridge
import com.netflix.games.messaging.notifications.NotificationRegisterer
import com.netflix.games.messaging.notifications.PushConsentTokenRegistrar
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserStatusListener
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf

/** The signed-in player's profile, which a push token is registered for. */
data class UserAuthorizationData(val profileGuid: String)

/** The game's Firebase project, from the notifications configuration the server gives; null when it gives none. */
class FirebaseCredentialsProvider(context: Context, private val client: GraphQLClient, logger: ClLogger) {
    suspend fun fetchCredentials(): FirebaseCredentials? = NotificationConfigurationRequest(client).fetch().getData()
}

/** Keeps [authState] on the signed-in player while he is entitled (none otherwise), reading his notification permission again each time. */
internal suspend fun collectListening(isUserEntitled: Flow<Boolean>, authState: MutableStateFlow<UserAuthorizationData?>,
    userServiceProgress: MutableStateFlow<Boolean>, nfgPlayerBridge: PlayerBridge) = isUserEntitled.collect { entitled ->
    userServiceProgress.value = nfgPlayerBridge.getInitialState()
    authState.value = if (entitled) nfgPlayerBridge.getAuthorization() else null
}

/** Keeps the permission state on what [isAvailable] reports. */
internal suspend fun collectValid(isAvailable: Flow<Boolean>, userServiceProgress: MutableStateFlow<Boolean>) =
    isAvailable.collect { userServiceProgress.value = it }

/** For each signed-in player and permission, requests the push token and hands it to the token service (registered for his profile, or revoked without permission). */
internal suspend fun MessagingOnboardingAgent.collectTokens(authState: MutableStateFlow<UserAuthorizationData?>,
    userServiceProgress: MutableStateFlow<Boolean>, userAgent: UserAgent, userService: MessagingTokenService) =
    combine(authState, userServiceProgress, ::Pair).distinctUntilChanged().collect { (authorization, permission) ->
        if (authorization != null) userService.onStateChanged(requestPushToken(), permission, userAgent.isUserLoggedIn())
    }

/** Whether a player is signed in: now, then at each sign-in, sign-out and profile change. */
private fun UserAgent.signedInChanges() = callbackFlow {
    val listener = object : UserStatusListener {
        override fun onLoggedIn() { trySend(isUserLoggedIn()) }
        override fun onLoggedOut(reason: UserAgent.LogoutReason) { trySend(false) }
        override fun onProfileChange(changed: Boolean) { trySend(isUserLoggedIn()) }
    }
    addListener(listener)
    trySend(isUserLoggedIn())
    awaitClose { removeListener(listener) }
}

/** Once the agent is ready (Firebase set up), listens for the signed-in player: his push token goes to the push-consent mutations for his profile. */
fun MessagingOnboardingAgent.listenForTokens() = addReadyListener(object : AgentReadyListener<Agent> {
    override fun onReady(agent: Agent) {
        val userAgent = getState().getAgent(UserAgent::class.java) ?: return
        val bridge = PlayerBridge(context, userAgent)
        val version = context.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        val registrar = PushConsentTokenRegistrar(getGraphQLClient(), { userAgent.currentProfileGuid }, version, version, bridge.getInitialState())
        startListening(userAgent, NotificationRegisterer(registrar, SdkLog), bridge, userAgent.signedInChanges(), flowOf(bridge.getInitialState()))
    }

    override fun onFailed() {}
})
