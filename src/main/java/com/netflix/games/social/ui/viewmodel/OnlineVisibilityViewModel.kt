/*
 * Lets a screen show and change a player's online visibility setting. The setting is read from a
 * state flow that the repository owns, and it is exposed read-only. A settings change event from
 * the UI starts a background write to the repository, with the loading flag raised for as long as
 * the write runs. Visibility analytics events become reporter calls, and the screen's availability
 * comes from a repository check run on the IO dispatcher.
 */
package com.netflix.games.social.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.netflix.cl.model.AppView
import com.netflix.games.social.reporting.DefaultReporter
import com.netflix.games.social.reporting.Params
import com.netflix.games.social.reporting.Reporter
import com.netflix.games.social.ui.SocialRepo
import com.netflix.games.social.ui.models.OnlineVisibilitySetting
import com.netflix.games.social.ui.viewmodel.events.Settings
import com.netflix.games.social.ui.viewmodel.events.Visibility
import com.netflix.mediaclient.ui.common.compose.ClEvent
import com.netflix.mediaclient.ui.common.compose.ClEventHandler
import com.netflix.mediaclient.ui.common.compose.UiEvent
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

open class OnlineVisibilityViewModel(
    private val repo: SocialRepo,
    view: AppView,
    private val reporter: Reporter = DefaultReporter()
) : ScreenViewModel(view) {
    /**
     * Holds the repository's own flow object rather than a copy, so whatever the repository emits
     * into it is what visibility() returns.
     */
    private val mutableVisibility: MutableStateFlow<OnlineVisibilitySetting?> = repo.visibilityState

    /**
     * Only Settings.Change is acted on, and any other Settings subtype falls through the inner
     * when and is dropped, while events that are not Settings go to the base handler.
     */
    final override val uiEventHandler: UiEventHandler = object : UiEventHandler {
        override fun onUiEvent(event: UiEvent) {
            when (event) {
                is Settings -> {
                    when (event) {
                        is Settings.Change -> updateVisibility(event.setting())
                    }
                }
                else -> {
                    super@OnlineVisibilityViewModel.uiEventHandler.onUiEvent(event)
                }
            }
        }
    }

    /**
     * Handles only Visibility.Changed, reporting its target with its parameters wrapped by
     * Params.of, and every other event is ignored.
     */
    val clEventHandler: ClEventHandler = object : ClEventHandler {
        override fun onClEvent(event: ClEvent) {
            when (event) {
                is Visibility -> {
                    when (event) {
                        is Visibility.Changed -> reporter.report(
                            event.target(),
                            Params.of(event.params())
                        )
                    }
                }
            }
        }
    }

    fun visibility(): StateFlow<OnlineVisibilitySetting?> = mutableVisibility.asStateFlow()

    /**
     * Runs the repository check on the IO dispatcher instead of the caller's and returns its
     * answer as the screen's availability.
     */
    final override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
        repo.checkVisibilityAllowed()
    }

    private fun updateVisibility(visibility: OnlineVisibilitySetting) {
        setLoading(true)
        // The write runs on IO in viewModelScope, so it is cancelled if the model is cleared.
        // Loading is cleared once the write finishes or fails.
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    repo.persistVisibility(visibility)
                }
            } finally {
                setLoading(false)
            }
        }
    }

    companion object
}
