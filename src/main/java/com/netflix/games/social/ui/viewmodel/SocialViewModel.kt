/*
 * Drives the in-game player card and its block and report sheets through the inherited list model,
 * and signals its host to close through a Unit event flow. The load methods record playerId, and
 * the two sheet methods first set collection from connectivity. uiEventHandler routes sheet events
 * and hands the rest to the inherited handler. After one of the listed player actions,
 * closeOnReload waits on loadState for Loading and then Success before closing, and a newer action
 * cancels the older wait.
 */
package com.netflix.games.social.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netflix.cl.model.AppView
import com.netflix.games.social.metrics.SocialMetrics
import com.netflix.games.social.ui.ActionState
import com.netflix.games.social.ui.SocialRepo
import com.netflix.games.social.ui.list.SocialListViewModel
import com.netflix.games.social.ui.list.event.PlayerEvent
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The in-game player card with its block and report sheets; a closed sheet or a finished action ends the flow with an event. */
class SocialViewModel(private val repo: SocialRepo, val uiScreen: AppView) : SocialListViewModel(repo, uiScreen, SocialMetrics(TAG)) {
    /**
     * With no replay, a close signal sent while nothing collects is dropped; the one extra buffer
     * slot lets tryEmit in close succeed without suspending while a collector is still busy.
     */
    private val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private var watch: Job? = null
    var playerId = ""
        private set

    fun events(): SharedFlow<Unit> = events

    fun isReady() = metricsState.value

    override suspend fun loadContent() = repo.isReady()

    fun loadSocialPlayer(playerId: String) = loadMetrics(playerId.also { this.playerId = it })

    fun loadBlockConfirmation(playerId: String, isConnected: Boolean) {
        setCollecting(isConnected)
        showBlockSheet(playerId.also { this.playerId = it }, uiScreen)
    }

    fun loadReportConfirmation(playerId: String, isConnected: Boolean) {
        setCollecting(isConnected)
        showReportSheet(playerId.also { this.playerId = it }, uiScreen)
    }

    fun close() { events.tryEmit(Unit) }

    override val uiEventHandler = UiEventHandler {
        when (it) {
            is PlayerEvent.ShowReport -> setPlayerData(it.data, it.view)
            is PlayerEvent.Cancelled -> { resetLatestDiff(true); resetPlayerState(true) }
            is PlayerEvent.ActionDone -> close()
            else -> {
                super.uiEventHandler.onUiEvent(it)
                // Only these player actions start closeOnReload; any other event is just handled
                // by the inherited handler.
                if (it is PlayerEvent.SendInvite || it is PlayerEvent.AcceptInvite || it is PlayerEvent.DeclineInvite || it is PlayerEvent.RemoveFriend ||
                    it is PlayerEvent.BlockPlayer || it is PlayerEvent.UnblockPlayer || it is PlayerEvent.ReportPlayer) closeOnReload()
            }
        }
    }

    /** A succeeded action reloads the player; once he is reloaded the flow ends. A failed one shows its error and leaves the sheet open. */
    private fun closeOnReload() {
        watch?.cancel()
        watch = viewModelScope.launch {
            // Loading must come first, so a Success held from an earlier load doesn't end the
            // flow; until a Success follows, the sheet stays open.
            loadState.first { it == ActionState.Loading }
            loadState.first { it is ActionState.Success }
            close()
        }
    }

    private companion object {
        const val TAG = "nf_playerCard"
    }
}

class SocialViewModelFactory(private val repo: SocialRepo, private val uiScreen: AppView) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SocialViewModel(repo, uiScreen) as T
}
