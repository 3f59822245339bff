package com.netflix.mediaclient.service

/** Suspends until this agent's start has finished. */
suspend fun <T : Agent> T.awaitInitialized() {
    NetflixPlatformProvider.waitForAgent(javaClass)
}
