package com.netflix.games.social.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netflix.cl.model.AppView
import com.netflix.games.social.ui.SocialRepo
import com.netflix.mediaclient.util.NetworkState
import kotlinx.coroutines.launch

enum class FriendsListEvent { FinishAll, Back, OpenAddFriends, Refresh }

/** The member's friends as the social database holds them, synced from the server while online. */
class FriendsViewModel(private val repo: SocialRepo, val uiScreen: AppView) : ViewModel() {
    val friends = repo.friends.connectedPlayersFlow()
    private val events = MutableLiveData<FriendsListEvent>()

    fun collectorEvent(): LiveData<FriendsListEvent> = events

    fun send(event: FriendsListEvent) { events.value = event }

    fun setMetricsCollector(state: NetworkState) {
        if (state == NetworkState.CONNECTED) viewModelScope.launch { repo.friends.refreshConnected() }
    }
}

class FriendsViewModelFactory(private val repo: SocialRepo, private val uiScreen: AppView) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = FriendsViewModel(repo, uiScreen) as T
}
