package com.netflix.games.social.logging

import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.game.webview.WebViewPresentation
import com.netflix.mediaclient.service.NetflixPlatformProvider

/** The client-log session of a social web view on screen. */
interface SocialSessionLogger {
    fun startSession(): Session
    fun completeSession(session: Session)
    fun endSession(session: Session)
}

class SocialSessionLoggerImpl : SocialSessionLogger {
    /** Why the web view's bridge was reset or closed. */
    enum class MetricDiffType { ON_START_BRIDGE_IN_ERROR_STATE }

    private val ids = HashMap<Session, Long>()

    override fun startSession(): Session =
        WebViewPresentation(null, NetflixPlatformProvider.gamePlaySessionId, null, AppView.webView, null).also { ids[it] = Logger.startSession(it) }

    override fun completeSession(session: Session) = Logger.endSession(ids.remove(session))

    override fun endSession(session: Session) = Logger.cancelSession(ids.remove(session))
}
