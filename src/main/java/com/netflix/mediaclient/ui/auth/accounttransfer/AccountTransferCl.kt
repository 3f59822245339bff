/*
 * Records the progress-transfer screen's client-log events through the shared Logger. The two
 * choices are one-off Selected events. The confirmation gets a navigation-level session, and each
 * button press gets a Navigate action session. The sessions returned by the Continue and BackStart
 * methods stay open until the caller passes them to logNavigateEnd, logNavigateConfirmationBackEnd
 * or logNavigateFailed, while logNavigateBack opens and ends its own at once. The confirmation
 * session's id lives in the instance, so logPresentationConfirmationStart must come before
 * logPresentationConfirmationEnd, and a second start replaces the held id.
 */
package com.netflix.mediaclient.ui.auth.accounttransfer

import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.event.discrete.Selected
import com.netflix.cl.model.event.session.NavigationLevel
import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.SessionEnded
import com.netflix.cl.model.event.session.action.ActionFailed
import com.netflix.cl.model.event.session.action.Navigate

/** The progress-transfer screen's client log: the choice, the confirmation it shows and the navigation each button starts. */
interface AccountTransferCl {
    fun logSelectedGuestProgress()
    fun logSelectedMemberProgress()
    fun logPresentationConfirmationStart()
    fun logPresentationConfirmationEnd()
    fun logNavigateConfirmationContinue(): Session
    fun logNavigateConfirmationBackStart(): Session
    fun logNavigateConfirmationBackEnd(session: Session)
    fun logNavigateMergeContinue(): Session
    fun logNavigateBack()
    fun logNavigateEnd(session: Session)
    fun logNavigateFailed(session: Session, reason: String)
}

class AccountTransferClImpl : AccountTransferCl {
    /**
     * Id of the open confirmation session, set by the presentation start and set back to null by
     * the presentation end.
     */
    private var confirmation: Long? = null

    override fun logSelectedGuestProgress() = selected(AppView.gameProgressTransfer)
    override fun logSelectedMemberProgress() = selected(AppView.profilesGate)

    override fun logPresentationConfirmationStart() {
        confirmation = Logger.startSession(NavigationLevel(AppView.gameProgressTransfer))
    }

    /**
     * The id is read before `also` clears the field, so the session started last is the one ended,
     * and the field is null afterwards.
     */
    override fun logPresentationConfirmationEnd() = Logger.endSession(confirmation.also { confirmation = null })
    override fun logNavigateConfirmationContinue() = navigate(AppView.nextButton, CommandValue.SelectCommand)
    override fun logNavigateConfirmationBackStart() = navigate(AppView.backButton, CommandValue.BackCommand)
    override fun logNavigateConfirmationBackEnd(session: Session) = logNavigateEnd(session)
    override fun logNavigateMergeContinue() = navigate(AppView.nextButton, CommandValue.SelectCommand)
    override fun logNavigateBack() = logNavigateEnd(navigate(AppView.backButton, CommandValue.BackCommand))
    override fun logNavigateEnd(session: Session) = Logger.endSession(SessionEnded(session))
    override fun logNavigateFailed(session: Session, reason: String) = Logger.endSession(ActionFailed(session, reason))

    /**
     * Starts the Navigate event as a session and returns the event itself as the Session handle
     * that logNavigateEnd or logNavigateFailed later closes.
     */
    private fun navigate(view: AppView, command: CommandValue): Session =
        Navigate(view, AppView.gameProgressTransfer, command, null).also { Logger.startSession(it) }

    private fun selected(view: AppView) = Logger.logEvent(Selected(view, AppView.gameProgressTransfer, CommandValue.SelectCommand, null))
}
