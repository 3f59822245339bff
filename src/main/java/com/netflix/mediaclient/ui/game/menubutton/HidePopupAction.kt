package com.netflix.mediaclient.ui.game.menubutton

/**
 * Dismisses the popup window registered under [id], stores its holder as hidden
 * and logs the hide call through [GameMenuButtonManager.menuLogger].
 *
 * @param manager The manager owning the popup window holders
 * @param id The key of the popup window holder to hide
 */
internal class HidePopupAction(private val manager: GameMenuButtonManager, private val id: Int) {
    fun invoke() {
        // Nothing to hide when no popup window is registered for this id
        manager.holders[id]?.let { holder ->
            holder.gameMenuButtonPopupWindow.dismiss()
            // The holder stays in the map with isVisible cleared, so calling this again still
            // dismisses and logs.
            manager.holders[id] = holder.copy(isVisible = false)
            manager.menuLogger.logHideNetflixAccessButtonApi()
        }
    }
}
