/*
 * Holds the UI state for a social player list and turns UI events into repository calls. Events
 * reach uiEventHandler, which sends them to private action methods. Those methods go through
 * runAction, which tracks each player's pending action in actionStates, reloads that player's data
 * on success and shows an error on failure. Three separate flows hold player data: loadState from
 * loadMetrics, latestDiff from showBlockSheet and playerState from showReportSheet. Each is paired
 * with a Job that a newer request or a reset cancels first. Card events are logged to
 * SocialMetrics through a lazily built ClEventHandler.
 */
package com.netflix.games.social.ui.list

import androidx.lifecycle.viewModelScope
import com.netflix.cl.model.AppView
import com.netflix.games.NetflixResult
import com.netflix.games.social.db.SocialAction
import com.netflix.games.social.metrics.MetricMapper
import com.netflix.games.social.metrics.SocialMetrics
import com.netflix.games.social.network.SocialOperationResult
import com.netflix.games.social.ui.SocialRepo
import com.netflix.games.social.ui.ActionState
import com.netflix.games.social.ui.ViewState
import com.netflix.games.social.ui.viewmodels.NavEvent
import com.netflix.games.social.ui.components.common.ShowError
import com.netflix.games.social.ui.list.event.CardEvent
import com.netflix.games.social.ui.list.event.PlayerEvent
import com.netflix.games.social.ui.models.PlayerData
import com.netflix.games.social.ui.models.ReportTarget
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.common.compose.BaseUiEvent
import com.netflix.mediaclient.ui.common.compose.ClEvent
import com.netflix.mediaclient.ui.common.compose.ClEventHandler
import com.netflix.mediaclient.ui.common.compose.UiEvent
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Subclasses get the event routing, action tracking and player-data loading below, and can
 * override the three reset methods.
 */
abstract class SocialListViewModel(
    private val repo: SocialRepo,
    view: AppView,
    private val metrics: SocialMetrics
) : BaseSocialViewModel(view) {
    /**
     * Protected so subclasses can write it; it holds Idle until loadMetrics runs and again after
     * resetLoadState.
     */
    protected val mutableLoadState = MutableStateFlow<ViewState<PlayerData>>(ActionState.Idle)
    /**
     * Pairs the requesting view with the block sheet's player data; UNKNOWN to Idle means nothing
     * is pending or shown.
     */
    private val _latestDiff = MutableStateFlow<Pair<AppView, ViewState<PlayerData>>>(AppView.UNKNOWN to ActionState.Idle)
    /**
     * Each job belongs to one flow: loadJob to mutableLoadState, reportJob to _playerState,
     * blockJob to _latestDiff; cancelling it stops an older fetch from overwriting newer state.
     */
    private var loadJob: Job? = null
    private var reportJob: Job? = null
    private var blockJob: Job? = null
    /**
     * Same shape as _latestDiff, but for the report sheet.
     */
    private val _playerState = MutableStateFlow<Pair<AppView, ViewState<PlayerData>>>(AppView.UNKNOWN to ActionState.Idle)
    /**
     * Lazy, so repo.userId() is read once, on first access, and that id is reused for every later
     * card metric.
     */
    private val clEventHandlerLazy = lazy {
        val userId = repo.userId()
        object : ClEventHandler {
            override fun onClEvent(p0: ClEvent) {
                // Any ClEvent that is not a CardEvent is dropped without logging.
                if (p0 is CardEvent) {
                    when (p0) {
                        is CardEvent.Impression -> metrics.logCardView(userId, p0.item, p0.position, p0.extra)
                        is CardEvent.Press -> metrics.logPress(userId, p0.source, p0.position, p0.extra)
                        is CardEvent.Select -> metrics.logSelect(p0.position, p0.item)
                        is CardEvent.Tap -> metrics.logCardTap(userId, p0.item, p0.source, p0.position, p0.extra)
                        is CardEvent.Change -> metrics.logChange(userId, view, MetricMapper.toMetricType(p0.data), p0.extra, p0.source)
                        is CardEvent.Close -> metrics.logClose(userId, p0.source, p0.extra, p0.position)
                    }
                }
            }
        }
    }

    /**
     * playerId to (action to state); the maps are replaced, never mutated, so each change emits a
     * new value to collectors.
     */
    private val _actionStates =
        MutableStateFlow<ImmutableMap<String, ImmutableMap<SocialAction, ViewState<Unit>>>>(persistentMapOf())

    val loadState: StateFlow<ViewState<PlayerData>>
        get() = mutableLoadState.asStateFlow()
    val latestDiff: StateFlow<Pair<AppView, ViewState<PlayerData>>>
        get() = _latestDiff.asStateFlow()
    val playerState: StateFlow<Pair<AppView, ViewState<PlayerData>>>
        get() = _playerState.asStateFlow()
    val actionStates: StateFlow<ImmutableMap<String, ImmutableMap<SocialAction, ViewState<Unit>>>>
        get() = _actionStates.asStateFlow()
    /**
     * The first read builds the handler and fixes the user id it logs with.
     */
    val clEventHandler: ClEventHandler
        get() {
            return clEventHandlerLazy.value
        }

    /**
     * Each PlayerEvent maps to one method here; any other event goes to the base class handler.
     */
    override val uiEventHandler = UiEventHandler {
        when (it) {
            is PlayerEvent.AcceptInvite -> acceptIncomingInvite(it.playerId, it.flag)
            is PlayerEvent.DeclineInvite -> declineIncomingInvite(it.playerId, it.flag)
            PlayerEvent.Dismiss -> navEventsForSubclass().postValue(NavEvent.BackToGame)
            is PlayerEvent.SendInvite -> sendFriendInvite(it.playerId, it.flag)
            is PlayerEvent.RemoveFriend -> removeFriend(it.playerId)
            is PlayerEvent.LoadMetrics -> loadMetrics(it.playerId)
            is PlayerEvent.Refresh -> loadMetrics(it.playerId)
            is PlayerEvent.ResetLoad -> resetLoadState(it.flag, it.event)
            is PlayerEvent.RemoveAction -> removeActionState(it.playerId, it.action)
            is PlayerEvent.SetLatest -> setLatestDiff(it.data, it.view)
            is PlayerEvent.BlockPlayer -> blockPlayer(it.playerId)
            is PlayerEvent.ResetLatest -> resetLatestDiff(it.flag, it.event)
            is PlayerEvent.UnblockPlayer -> unblockPlayer(it.playerId, it.flag)
            is PlayerEvent.ShowBlock -> showBlockSheet(it.playerId, it.view)
            is PlayerEvent.ReportPlayer -> reportPlayer(it.target)
            is PlayerEvent.ResetPlayer -> resetPlayerState(it.flag, it.event)
            else -> super.uiEventHandler.onUiEvent(it)
        }
    }

    /**
     * After the base class closes the dialog, a PlayerEvent attached to it is replayed; for
     * example, a failed loadMetrics attaches ResetLoad(true), so closing the dialog puts loadState
     * back to Idle.
     */
    final override fun closeErrorDialog(dialog: BaseUiEvent.CloseErrorDialog) {
        super.closeErrorDialog(dialog)
        (dialog.uiEventOnClose as? PlayerEvent)?.let(uiEventHandler::onUiEvent)
    }

    /**
     * The job is cancelled before the reset so an in-flight fetch cannot write Success after Idle;
     * the optional event is dispatched afterwards.
     */
    protected open fun resetLatestDiff(flag: Boolean, metric: UiEvent? = null) {
        blockJob?.cancel()
        _latestDiff.value = AppView.UNKNOWN to ActionState.Idle
        metric?.let(uiEventHandler::onUiEvent)
    }

    /**
     * Same order as resetLatestDiff, applied to the report sheet's job and flow.
     */
    protected open fun resetPlayerState(flag: Boolean, metric: PlayerEvent? = null) {
        reportJob?.cancel()
        _playerState.value = AppView.UNKNOWN to ActionState.Idle
        metric?.let(uiEventHandler::onUiEvent)
    }

    /**
     * Same order again, for loadMetrics' job and mutableLoadState.
     */
    protected open fun resetLoadState(flag: Boolean, metric: UiEvent? = null) {
        loadJob?.cancel()
        mutableLoadState.value = ActionState.Idle
        metric?.let(uiEventHandler::onUiEvent)
    }

    /**
     * No undo argument, so a failure shows ShowError with false as its first value.
     */
    private fun removeFriend(playerId: String) {
        Log.d(TAG, "removeFriend: $playerId")
        runAction(
            playerId = playerId,
            action = SocialAction.REMOVE_FRIEND,
            block = { repo.removeFriend(playerId) }
        )
    }

    /**
     * The add flag travels to runAction as undo and becomes ShowError's first value if the call
     * fails.
     */
    private fun acceptIncomingInvite(playerId: String, add: Boolean) {
        Log.d(TAG, "acceptIncomingInvite: $playerId")
        runAction(
            playerId = playerId,
            action = SocialAction.ACCEPT_INVITE,
            block = { repo.acceptInvite(playerId) },
            undo = add
        )
    }

    private fun declineIncomingInvite(playerId: String, add: Boolean) {
        Log.d(TAG, "declineIncomingInvite: $playerId")
        runAction(
            playerId = playerId,
            action = SocialAction.DECLINE_INVITE,
            block = { repo.declineInvite(playerId) },
            undo = add
        )
    }

    private fun sendFriendInvite(playerId: String, add: Boolean) {
        Log.d(TAG, "sendFriendInvite: $playerId")
        runAction(
            playerId = playerId,
            action = SocialAction.INVITE,
            block = { repo.sendInvite(playerId) },
            undo = add
        )
    }

    /**
     * Like removeFriend, this passes no undo, so it falls back to false.
     */
    private fun blockPlayer(playerId: String) {
        Log.d(TAG, "blockPlayer: $playerId")
        runAction(
            playerId = playerId,
            action = SocialAction.BLOCK,
            block = { repo.blockPlayer(playerId) },
        )
    }

    private fun unblockPlayer(playerId: String, add: Boolean) {
        Log.d(TAG, "unblockPlayer: $playerId")
        runAction(
            playerId = playerId,
            action = SocialAction.UNBLOCK,
            block = { repo.unblockPlayer(playerId) },
            undo = add
        )
    }

    private fun reportPlayer(data: ReportTarget) {
        Log.d(TAG, "reportPlayer: ${data.playerId}")
        runAction(
            playerId = data.playerId,
            action = SocialAction.REPORT,
            block = { repo.reportPlayer(data) },
        )
    }

    /**
     * Example: acceptIncomingInvite("p1", true) sets p1's ACCEPT_INVITE entry to Loading and
     * launches the call. With data it marks Success and reloads p1; without data it shows
     * ShowError(true, code, null). Because clearDiff defaults to true, the entry is then removed.
     * Coroutines are not tracked, so repeated calls run side by side.
     */
    private fun runAction(
        playerId: String,
        action: SocialAction,
        block: suspend (String) -> NetflixResult<*>,
        clearDiff: Boolean = true,
        undo: Boolean = false,
        refreshAfter: Boolean = true
    ) {
        setActionState(playerId, action, ActionState.Loading)
        viewModelScope.launch {
            val result = block(playerId)
            // Success is decided only by non-null data; the error object is read only for its
            // code.
            if (result.data != null) {
                setActionState(playerId, action, ActionState.Success(Unit))
                if (refreshAfter) loadMetrics(playerId)
            } else {
                showError(ShowError(undo, result.error?.code, null))
            }
            // Runs after both branches, so a finished action leaves no entry behind, and Success
            // is visible only until this removal.
            if (clearDiff) removeActionState(playerId, action)
        }
    }

    /**
     * A newer call cancels the previous fetch, so only the latest player id's result reaches
     * mutableLoadState.
     */
    fun loadMetrics(playerId: String) {
        loadJob?.cancel()
        mutableLoadState.value = ActionState.Loading
        loadJob = viewModelScope.launch {
            val result = repo.playerData(playerId)
            // A missing value shows an error whose close event is ResetLoad(true), which returns
            // the state to Idle.
            result.data?.let {
                mutableLoadState.value = ActionState.Success(it)
            } ?: showError(ShowError(true, result.error?.code, PlayerEvent.ResetLoad(true)))
        }
    }

    fun showBlockSheet(playerId: String, view: AppView) {
        Log.d(TAG, "showBlockConfirmationBottomSheet: $playerId")
        blockJob?.cancel()
        // Loading is written inside a launched coroutine rather than directly.
        viewModelScope.launch { _latestDiff.value = view to ActionState.Loading }

        // When the base class's metricsState is false, no fetch starts; the error carries
        // ResetLatest(true) so closing it clears the sheet state.
        if (!metricsState.value) {
            showError(ShowError(true, -7, PlayerEvent.ResetLatest(true)))
            return
        }

        // The job is stored so resetLatestDiff or setLatestDiff can cancel it.
        blockJob = viewModelScope.launch {
            val result = repo.playerData(playerId)
            result.data?.let {
                setLatestDiff(it, view)
            } ?: showError(ShowError(true, result.error?.code, PlayerEvent.ResetLatest(true)))
        }
    }

    /**
     * Same flow as showBlockSheet, but it uses reportJob, _playerState and ResetPlayer.
     */
    fun showReportSheet(playerId: String, view: AppView) {
        Log.d(TAG, "showReportConfirmationBottomSheet: $playerId")
        reportJob?.cancel()
        viewModelScope.launch { _playerState.value = view to ActionState.Loading }

        if (!metricsState.value) {
            showError(ShowError(true, -7, PlayerEvent.ResetPlayer(true)))
            return
        }

        reportJob = viewModelScope.launch {
            val result = repo.playerData(playerId)
            result.data?.let {
                setPlayerData(it, view)
            } ?: showError(ShowError(true, result.error?.code, PlayerEvent.ResetPlayer(true)))
        }
    }

    /**
     * Cancels any pending report fetch so directly supplied data wins. Called from reportJob
     * itself, the cancel only marks that job, and the assignment still runs because no suspension
     * follows.
     */
    fun setPlayerData(data: PlayerData, view: AppView) {
        reportJob?.cancel()
        _playerState.value = view to ActionState.Success(data)
    }

    /**
     * Same as setPlayerData, but for blockJob and _latestDiff.
     */
    fun setLatestDiff(data: PlayerData, view: AppView) {
        blockJob?.cancel()
        _latestDiff.value = view to ActionState.Success(data)
    }

    /**
     * Copies the outer map and the player's inner map, creating an empty inner map for a new
     * player, then sets the action and stores both back as immutable maps.
     */
    private fun setActionState(playerId: String, action: SocialAction, state: ViewState<Unit>) {
        _actionStates.update { prev ->
            prev.toMutableMap().apply {
                val playerActions = getOrDefault(playerId, persistentMapOf()).toMutableMap()
                playerActions[action] = state
                put(playerId, playerActions.toImmutableMap())
            }.toImmutableMap()
        }
    }

    /**
     * Keeps the player's key even when its inner map becomes empty; removing an absent action
     * changes no entries.
     */
    private fun removeActionState(playerId: String, action: SocialAction) {
        _actionStates.update { prev ->
            prev.toMutableMap().apply {
                val playerActions = getOrDefault(playerId, persistentMapOf()).toMutableMap()
                playerActions.remove(action)
                put(playerId, playerActions.toImmutableMap())
            }.toImmutableMap()
        }
    }

    companion object {
        /**
         * Tag for the debug logs above.
         */
        private const val TAG = "SocialListViewModel"
    }
}
