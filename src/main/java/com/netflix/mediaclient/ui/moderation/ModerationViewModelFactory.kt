/*
 * Gives the moderation screen's host a callback interface. The factory carries everything
 * ModerationViewModel needs into its constructor.
 */
package com.netflix.mediaclient.ui.moderation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.moderation.models.ModerationMessage

/** What the moderation screen's host does for it. */
interface ModerationActionHandler {
    /**
     * moveTaskToBack is passed through as given.
     */
    fun dismiss(moveTaskToBack: Boolean)
    fun checkPlayerAccess()
    /**
     * playerId may be null.
     */
    fun showCommunityGuidelines(playerId: String?)
    fun showToast(messageResId: Int)
}

class ModerationViewModelFactory(
    private val moderationMessage: ModerationMessage,
    private val userAgent: UserAgent?,
    private val cl: ModerationCL,
    private val actionHandler: ModerationActionHandler,
    private val gameLogoUrl: String?,
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored: the factory always builds a ModerationViewModel from the values it
     * holds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ModerationViewModel(moderationMessage, userAgent, cl, actionHandler, gameLogoUrl) as T
}
