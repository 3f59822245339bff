/*
 * Records the bridge starting with its list of features, passed as an array pair through
 * WebViewDebug. The tracking info is always null here.
 */
package com.netflix.cl.model.event.discrete.game.webview

import com.netflix.cl.model.game.GameSdkType

/**
 * The web view bridge started with [features].
 */
class WebBridgeInit(
    features: Array<String>?,
    appId: Long?,
    sdkVersion: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    timestamp: Long?,
) : WebViewDebug(
    appId,
    sdkVersion,
    gamePlaySessionId,
    gameSdkType,
    timestamp,
    null,
    "features" to features,
) {
    init {
        addContextType("game.webview.WebBridgeInit")
    }
}
