package com.netflix.cl.model.game.webview

/**
 * How the player closed a web view alert.
 */
enum class AlertActionType {
    cancel,
    confirm
}
