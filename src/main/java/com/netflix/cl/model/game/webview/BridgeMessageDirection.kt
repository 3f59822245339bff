package com.netflix.cl.model.game.webview

/**
 * Which way a message crossed the web view bridge.
 */
enum class BridgeMessageDirection {
    nativeToWeb,
    webToNative
}
