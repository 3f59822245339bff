package com.netflix.games.feature

/** Whether a feature is on. */
fun interface FeatureGate {
    fun isEnabled(): Boolean
}
