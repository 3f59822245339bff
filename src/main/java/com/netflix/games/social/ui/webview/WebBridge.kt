package com.netflix.games.social.ui.webview

import org.json.JSONObject

/** What the bridge starts the page with: the features it offers. */
interface WebBridgeConfig {
    fun features(): List<String>
}

/** The page's views, as the bridge opens them. */
enum class ViewType { FRIENDS_LIST, BLOCKED_LIST, PRIVACY_SETTINGS, ACTION_SHEET, BLOCK_PLAYER_SHEET, REPORT_PLAYER_SHEET }

/** A view the bridge asks the page to open, for [playerId] where it has one. */
data class ViewParams(val type: ViewType, val playerId: String? = null) {
    fun viewType() = type
}

/** How the member closed an alert the page showed. */
enum class AlertType { CANCEL, CONFIRM }

/** An alert the page shows over itself, as the page describes it ([json], with its "alertId"). */
class WebViewAlert(private val json: JSONObject) {
    val alertId: Int? get() = if (json.has("alertId")) json.optInt("alertId") else null

    fun toJsonString() = json.toString()
}
