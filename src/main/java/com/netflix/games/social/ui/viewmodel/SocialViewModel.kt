package com.netflix.games.social.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netflix.cl.model.AppView
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.games.social.ui.SocialRepo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/** The in-game player card: the player, and his block or report; each ends the flow with an event. */
class SocialViewModel(private val repo: SocialRepo, val uiScreen: AppView) : ViewModel() {
    enum class Sheet { CARD, BLOCK, REPORT }

    val player = MutableStateFlow<SocialPlayerEntry?>(null)
    val sheet = MutableStateFlow(Sheet.CARD)
    private val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun events(): SharedFlow<Unit> = events

    fun isReady() = repo.isReady()

    fun loadSocialPlayer(playerId: String) = load(playerId, Sheet.CARD)

    fun loadBlockConfirmation(playerId: String, isConnected: Boolean) = load(playerId, Sheet.BLOCK, isConnected)

    fun loadReportConfirmation(playerId: String, isConnected: Boolean) = load(playerId, Sheet.REPORT, isConnected)

    fun show(next: Sheet) { sheet.value = next }

    fun block() = act { repo.blockPlayer(it) }

    fun report() = act { repo.reportPlayer(it) }

    fun close() { events.tryEmit(Unit) }

    private fun load(playerId: String, shown: Sheet, isConnected: Boolean = true) {
        if (!isConnected) return close()
        sheet.value = shown
        viewModelScope.launch { player.value = repo.getPlayerData(playerId) ?: return@launch close() }
    }

    private fun act(action: suspend (SocialPlayerEntry) -> Unit) = viewModelScope.launch {
        player.value?.let { action(it) }
        close()
    }
}

class SocialViewModelFactory(private val repo: SocialRepo, private val uiScreen: AppView) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SocialViewModel(repo, uiScreen) as T
}
