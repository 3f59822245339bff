/*
 * Drives a player search screen where a submitted handle is reported and then looked up in the
 * repository. The result opens the found profile, shows an inline failure or raises an error
 * dialog. Progress is published through a SearchState flow that starts idle. Only one search runs
 * at a time, because each submission cancels the job stored in searchJob. Suggestions from the
 * repository are shared separately and mapped into a list item of handles for display, and
 * availability comes from a repository check run on IO.
 */
package com.netflix.games.social.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.netflix.cl.model.AppView
import com.netflix.games.Error
import com.netflix.games.social.reporting.DefaultReporter
import com.netflix.games.social.reporting.Params
import com.netflix.games.social.reporting.Reporter
import com.netflix.games.social.ui.SearchState
import com.netflix.games.social.ui.SocialRepo
import com.netflix.games.social.ui.components.common.ShowError
import com.netflix.games.social.ui.components.search.SearchResultItem
import com.netflix.games.social.ui.models.SearchResult
import com.netflix.games.social.ui.viewmodel.events.Search
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.ui.common.compose.UiEvent
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

open class PlayerSearchViewModel(
    private val repo: SocialRepo,
    view: AppView,
    private val reporter: Reporter = DefaultReporter()
) : ScreenViewModel(view) {

    /**
     * Shares one upstream suggestion collection in viewModelScope and keeps it alive 5000 ms after
     * the last collector leaves, so brief resubscriptions reuse it. The null seed is filtered out,
     * so nothing is emitted before the first real list arrives.
     */
    private val results: Flow<List<SearchResult>> =
        repo.suggestions().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null).filterNotNull()

    /**
     * Each suggestion list becomes one SearchResultItem holding just the handles, so two results
     * give an item with their two handles in the same order.
     */
    private val items: Flow<SearchResultItem> = results
        .map { list -> list.map { it.handle } }
        .map { SearchResultItem(it) }

    private val mutableState: MutableStateFlow<SearchState<Unit>> =
        MutableStateFlow(SearchState.Idle)

    final override val uiEventHandler: UiEventHandler = object : UiEventHandler {
        override fun onUiEvent(event: UiEvent) {
            when (event) {
                is Search -> {
                    when (event) {
                        is Search.Submit -> {
                            // Each submitted search is reported with the handle looked for.
                            reporter.report(view, Params.of(mapOf("handle" to event.handle())))
                            searchHandle(event.handle())
                        }
                    }
                }
                else -> {
                    super@PlayerSearchViewModel.uiEventHandler.onUiEvent(event)
                }
            }
        }
    }

    /**
     * Holds the most recently launched search, and the cancellation handler compares against it to
     * tell a search replaced by a newer one from one that was cancelled with none after it.
     */
    @JvmField
    var searchJob: Job? = null

    fun searchResults(): Flow<SearchResultItem> = items

    fun searchState(): StateFlow<SearchState<Unit>> = mutableState.asStateFlow()

    final override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
        repo.checkSearchable()
    }

    protected fun searchHandle(handle: String) {
        // Cancelling first stops a slower earlier lookup from emitting a state after the newer
        // search has started.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            try {
                mutableState.emit(SearchState.Loading)
                // Matching ignores case, so a profile handle of "Player" blocks a search for
                // "player"; with no current profile the left side is null and the check is false.
                if (repo.currentProfile()?.fullHandle.equals(handle, ignoreCase = true)) {
                    mutableState.emit(
                        SearchState.Failure(
                            Error(
                                StatusCode.SOCIAL_INTERNAL_PLAYER_CANNOT_SEARCH_FOR_SELF.value,
                                "Player can't search for their own handle"
                            )
                        )
                    )
                    return@launch
                }
                repo.search(handle).apply {
                    // A found handle resets the state to idle before the profile opens, so the
                    // screen is not left loading.
                    data?.handle?.let {
                        mutableState.emit(SearchState.Idle)
                        openProfile(it)
                    }
                    error?.let {
                        // Only the not-found code stays inline as a Failure state; any other error
                        // code resets to idle and is shown through showError instead.
                        if (it.code == StatusCode.SOCIAL_INTERNAL_PLAYER_NOT_FOUND.value) {
                            mutableState.emit(SearchState.Failure(Error(it.code, it.message)))
                        } else {
                            mutableState.emit(SearchState.Idle)
                            showError(ShowError(true, it.code))
                        }
                    }
                }
            } catch (cause: CancellationException) {
                // A cancelled search that no newer one has replaced leaves the state idle.
                if (searchJob === coroutineContext[Job]) {
                    mutableState.emit(SearchState.Idle)
                }
            }
        }
    }

    companion object
}
