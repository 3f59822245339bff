package com.netflix.mediaclient.service

import com.netflix.cl.model.game.GameSdkType
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Where the rest of the SDK finds the platform, once the SDK's start has set it. */
object NetflixPlatformProvider {
    @get:JvmName("netflixPlatformProperty")
    var netflixPlatformProperty: NetflixPlatform? = null

    /** One id for this run of the game, sent with the events it logs. */
    @get:JvmName("gamePlaySessionId")
    val gamePlaySessionId: String = UUID.randomUUID().toString()

    @get:JvmName("gameSdkType")
    var gameSdkType: GameSdkType? = null

    @JvmStatic
    fun getNetflixPlatformProperty() = netflixPlatformProperty

    @JvmStatic
    fun getGamePlaySessionId() = gamePlaySessionId

    @JvmStatic
    fun getGameSdkType() = gameSdkType

    /** Tells the listener once the agent of that class is ready, or that it failed or there is no platform. */
    @JvmStatic
    fun <T> registerAgentReadyListener(type: Class<T>, listener: AgentReadyListener<T>) {
        val agent = netflixPlatformProperty?.getAgent(type) as Agent?
        if (agent == null) {
            listener.onFailed()
            return
        }
        agent.addReadyListener(object : AgentReadyListener<Agent> {
            override fun onReady(agent: Agent) = listener.onReady(type.cast(agent))

            override fun onFailed() = listener.onFailed()
        })
    }

    /** The agent of that class once it is ready; null if it failed or there is no platform. */
    suspend fun <T> waitForAgent(type: Class<T>): T? = suspendCancellableCoroutine { cont ->
        registerAgentReadyListener(type, object : AgentReadyListener<T> {
            override fun onReady(agent: T) = cont.resume(agent)

            override fun onFailed() = cont.resume(null)
        })
    }
}
