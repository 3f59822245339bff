package com.netflix.mediaclient.service

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Waits until the agent is ready or has failed; true when ready. */
suspend fun awaitAgentReady(agent: Agent): Boolean = suspendCancellableCoroutine { cont ->
    agent.addReadyListener(object : AgentReadyListener<Agent> {
        override fun onReady(agent: Agent) = cont.resume(true)

        override fun onFailed() = cont.resume(false)
    })
}
