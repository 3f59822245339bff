package com.netflix.games.social.ui.findfriends

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.netflix.cl.model.AppView
import com.netflix.games.social.ui.SocialRepo
import com.netflix.games.social.ui.models.SocialPlayer
import com.netflix.games.social.ui.viewmodel.PlayerSearchViewModel
import com.netflix.games.social.ui.viewmodel.events.Search
import com.netflix.games.social.ui.viewmodels.NavEvent
import com.netflix.mediaclient.util.NetworkState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

enum class FindFriendsEvent { Back, FinishNetflix, None, Refresh }

/** Find friends: a player found by handle (the search half), the server's suggestions and the member's incoming invites, each with its action. */
@OptIn(ExperimentalCoroutinesApi::class)
class FindFriendsViewModel(private val repo: SocialRepo, view: AppView) : PlayerSearchViewModel(repo, view) {
    private val foundHandle = MutableStateFlow<String?>(null)
    val found: Flow<SocialPlayer?> = foundHandle.flatMapLatest { handle -> handle?.let { repo.playerByHandle(it) } ?: flowOf(null) }
    val invites = repo.invites.incomingInvitesFlow()

    fun events(): LiveData<FindFriendsEvent> = navEvents.map {
        when (it) {
            NavEvent.NavigateBack -> FindFriendsEvent.Back
            NavEvent.BackToGame -> FindFriendsEvent.FinishNetflix
            NavEvent.RetryConnectivity -> FindFriendsEvent.Refresh
        }
    }

    /** Online, fetches the suggestions and the incoming invites once more. */
    fun load(state: NetworkState) {
        refresh(state)
        if (state == NetworkState.CONNECTED) viewModelScope.launch {
            repo.suggested.suggestedFriends()
            repo.invites.refreshIncomingInvites()
        }
    }

    override fun openProfile(handle: String) {
        foundHandle.value = handle
    }

    fun search(handle: String) = uiEventHandler.onUiEvent(Search.Submit(handle))

    fun invite(playerId: String) = viewModelScope.launch { repo.sendInvite(playerId) }

    fun accept(playerId: String) = viewModelScope.launch { repo.acceptInvite(playerId) }

    fun decline(playerId: String) = viewModelScope.launch { repo.declineInvite(playerId) }

    fun cancel(playerId: String) = viewModelScope.launch { repo.cancelInvite(playerId) }
}

class FindFriendsViewModelFactory(private val repo: SocialRepo, private val view: AppView) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = FindFriendsViewModel(repo, view) as T
}
