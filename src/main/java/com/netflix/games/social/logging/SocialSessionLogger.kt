package com.netflix.games.social.logging

import com.netflix.cl.model.event.session.Session

/** The client-log session of a social web view on screen. */
interface SocialSessionLogger {
    fun startSession(): Session
    fun completeSession(session: Session)
    fun endSession(session: Session)
}

/** The web view's presentation session, as the web view's event logger records it. */
class SocialSessionLoggerImpl(private val events: WebViewEvents = WebViewEventLogger()) : SocialSessionLogger {
    /** Why the web view's bridge was reset or closed. */
    typealias MetricDiffType = WebViewEventLogger.RestartReason

    override fun startSession(): Session = events.webViewPresentation()!!

    override fun completeSession(session: Session) = events.sessionEnded(session)

    override fun endSession(session: Session) = events.sessionCanceled(session)
}
