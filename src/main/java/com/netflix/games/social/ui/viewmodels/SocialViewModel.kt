/*
 * Holds state shared by social screens: StateFlows for errors, snapshot, metrics and a
 * pending-load flag, plus a SingleLiveEvent for navigation. Screens send BaseUiEvents through
 * uiEventHandler, which either posts a NavEvent or closes the error dialog. setCollecting starts
 * the subclass's loadContent only while the pending flag is still true. The first load that
 * returns true flips snapshot from true to false.
 */
package com.netflix.games.social.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netflix.cl.model.AppView
import com.netflix.games.social.ui.components.common.ShowError
import com.netflix.mediaclient.ui.SingleLiveEvent
import com.netflix.mediaclient.ui.common.compose.BaseUiEvent
import com.netflix.mediaclient.ui.common.compose.UiEvent
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Base [ViewModel] for social screens: navigation events, error state and connectivity state.
 */
abstract class SocialViewModel(private val appView: AppView) : ViewModel() {
    private val navEventSource = SingleLiveEvent<NavEvent>()
    /**
     * Starts true and changes only through setSnapshot, which the load coroutine calls with false.
     */
    private val snapshotState = MutableStateFlow(true)
    private val errorState = MutableStateFlow(ShowError(false))
    private val metricsEnabled = MutableStateFlow(true)
    /**
     * Pending-load flag: true until a setCollecting(true) clears it. No shown code sets it back to
     * true.
     */
    private val collecting = MutableStateFlow(true)
    /**
     * Plain var, read and written only inside the launched coroutine, so the snapshot switch runs
     * only on the first load returning true.
     */
    private var metricsPaused = true

    /**
     * Implemented by subclasses; a true result counts as a completed load.
     */
    abstract suspend fun loadContent(): Boolean
    val navEvents: SingleLiveEvent<NavEvent> = navEventSource
    val errors: StateFlow<ShowError> = errorState.asStateFlow()
    val collectingState: StateFlow<Boolean> = collecting.asStateFlow()
    val metricsState: StateFlow<Boolean> = metricsEnabled.asStateFlow()

    fun showError(e: ShowError) {
        errorState.update { e }
    }

    /**
     * Handles only BaseUiEvent and ignores every other UiEvent. Because the property is open,
     * closeErrorDialog forwards through whichever handler a subclass installs.
     */
    open val uiEventHandler: UiEventHandler = object : UiEventHandler {
        override fun onUiEvent(event: UiEvent) {
            when (event) {
                is BaseUiEvent -> {
                    when (event) {
                        BaseUiEvent.BackToGame -> navEventSource.postValue(NavEvent.BackToGame)
                        BaseUiEvent.NavigationBack -> navEventSource.postValue(NavEvent.NavigateBack)
                        BaseUiEvent.RetryConnectivity -> navEventSource.postValue(NavEvent.RetryConnectivity)
                        is BaseUiEvent.CloseErrorDialog -> closeErrorDialog(event)
                    }
                }
            }
        }
    }

    /**
     * While a load is still pending, a true [collect] starts it in [viewModelScope] and clears the
     * pending flag. [metricsState] always takes the value of [collect].
     */
    fun setCollecting(collect: Boolean) {
        var current: Boolean
        var toSet: Boolean
        // Case by case: flag true and collect true launches the load and writes false; flag true
        // and collect false keeps true; flag false stays false. Any case whose compareAndSet loses
        // a race runs again.
        do {
            current = collecting.value
            toSet = current
            if (toSet) {
                if (collect) {
                    viewModelScope.launch {
                        if (loadContent() && metricsPaused) {
                            metricsPaused = false
                            setSnapshot(false)
                        }
                    }
                    // Once cleared, later calls never launch the load again, even if loadContent
                    // returned false.
                    toSet = false
                } else toSet = true
            }
        } while (!collecting.compareAndSet(current, toSet))
        // Set outside the loop, so metricsState follows every call whether or not a load started.
        metricsEnabled.value = collect
    }

    open fun closeErrorDialog(event: BaseUiEvent.CloseErrorDialog) {
        // The error is hidden before the follow-up event runs, so a follow-up that shows a new
        // error is not overwritten.
        showError(ShowError(false))
        val onClose = event.uiEventOnClose
        // A follow-up that is not a BaseUiEvent, including null, is dropped.
        if (onClose is BaseUiEvent) {
            uiEventHandler.onUiEvent(onClose)
        }
    }

    /**
     * Returns the same source as navEvents.
     */
    protected fun navEventsForSubclass() = navEventSource

    val snapshot: StateFlow<Boolean> = snapshotState.asStateFlow()

    val view = appView

    fun setSnapshot(value: Boolean) {
        snapshotState.update { value }
    }
}

/** Where a social screen asks its activity to go. */
enum class NavEvent { BackToGame, NavigateBack, RetryConnectivity }
