package com.netflix.cl.model.game.webview

/**
 * Why the social web view failed.
 */
enum class ErrorReason {
    didNotReceiveURLLoaded,
    didNotReceiveWebBridgeReady,
    failedToLoad,
    initializationError,
    invalidState,
    missingAutoLoginToken,
    timedOut,
    unrecoverableError
}
