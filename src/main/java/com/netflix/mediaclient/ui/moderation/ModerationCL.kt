/*
 * ModerationCLImpl forwards every call to the static Logger. Button presses become discrete
 * Selected events. Navigation is a session: logNavigateStart opens it and returns it, and the
 * caller must pass that same Session to exactly one of logNavigateEnd or logNavigateFailed to
 * close it.
 */
package com.netflix.mediaclient.ui.moderation

import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.event.discrete.Selected
import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.SessionEnded
import com.netflix.cl.model.event.session.action.ActionFailed
import com.netflix.cl.model.event.session.action.Navigate

/** The moderation screen's client log: its buttons and the navigation each starts. */
interface ModerationCL {
    fun logModerationAcknowledgementButtonPressed(parentView: AppView)
    fun logBackButtonPressed(parentView: AppView)
    fun logViewCommunityGuidelinesButtonPressed(parentView: AppView)
    /**
     * The returned Session is the handle needed to close this navigation later.
     */
    fun logNavigateStart(view: AppView, parentView: AppView, command: CommandValue): Session
    fun logNavigateEnd(session: Session)
    /**
     * reason is carried into the ActionFailed event.
     */
    fun logNavigateFailed(session: Session, reason: String)
}

class ModerationCLImpl : ModerationCL {
    override fun logModerationAcknowledgementButtonPressed(parentView: AppView) = selected(AppView.gameAcknowledgeModerationButton, parentView)

    override fun logBackButtonPressed(parentView: AppView) = selected(AppView.backButton, parentView)

    override fun logViewCommunityGuidelinesButtonPressed(parentView: AppView) = selected(AppView.communityGuideline, parentView)

    /**
     * The Navigate event is created with a null last argument and started as a session before
     * being returned, so the caller can end it.
     */
    override fun logNavigateStart(view: AppView, parentView: AppView, command: CommandValue): Session =
        Navigate(view, parentView, command, null).also { Logger.startSession(it) }

    /**
     * Closes the session as a normal end.
     */
    override fun logNavigateEnd(session: Session) = Logger.endSession(SessionEnded(session))

    /**
     * Closes the session as a failure with the given reason.
     */
    override fun logNavigateFailed(session: Session, reason: String) = Logger.endSession(ActionFailed(session, reason))

    /**
     * Every button press goes through here with SelectCommand and a null last argument.
     */
    private fun selected(view: AppView, parentView: AppView) = Logger.logEvent(Selected(view, parentView, CommandValue.SelectCommand, null))
}
