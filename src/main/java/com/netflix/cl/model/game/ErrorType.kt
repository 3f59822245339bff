package com.netflix.cl.model.game

/**
 * The area an error belongs to.
 */
enum class ErrorType {
    appStore,
    auth,
    cloudSave,
    config,
    drm,
    identity,
    leaderboardApi,
    network,
    socialApi,
    statsApi
}
