/*
 * Declares the client-log events of the social web view bridge. Initialization, presentation and
 * view opening each return a session, which later calls end, cancel or mark as failed. Alerts,
 * errors and bridge messages are logged on their own, and several events have overloads that add a
 * code or details.
 */
package com.netflix.games.social.logging

import com.netflix.cl.model.event.session.Session
import com.netflix.games.social.ui.webview.AlertType
import com.netflix.games.social.ui.webview.ViewParams
import com.netflix.games.social.ui.webview.WebBridgeConfig
import com.netflix.games.social.ui.webview.WebViewAlert

/** The social web view bridge's events, as the client log records them ([WebViewEventLogger]). */
interface WebViewEvents {
    fun initialization(): Session?
    fun unrecoverableError(code: Int)
    fun alertPresented(alertId: Long)
    fun sessionCanceled(session: Session)
    fun initializationRestart(reason: WebViewEventLogger.RestartReason?)
    /**
     * The result is nullable, but SocialSessionLoggerImpl.startSession asserts it with !!, so a
     * null here throws there.
     */
    fun webViewPresentation(): Session?
    fun sessionEnded(session: Session)
    fun alertClosed(alert: WebViewAlert, type: AlertType)
    fun openView(view: ViewParams?): Session?
    fun errorOccurred(code: Int)
    fun errorOccurred(code: Int, details: Any?)
    fun alertPresented(alert: WebViewAlert)
    fun webBridgeInit(bridge: WebBridgeConfig)
    fun bridgeMessageReceived(message: String)
    fun bridgeMessageSent(message: String, data: ViewParams?)
    fun actionFailed(session: Session)
    fun actionFailed(session: Session, code: Int)
}
