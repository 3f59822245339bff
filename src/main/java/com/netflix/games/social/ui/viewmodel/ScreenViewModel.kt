package com.netflix.games.social.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.netflix.cl.model.AppView
import com.netflix.games.social.ui.SocialRepo
import com.netflix.games.social.ui.viewmodels.NavEvent
import com.netflix.games.social.ui.viewmodels.SocialViewModel
import com.netflix.mediaclient.util.NetworkState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** What a social screen's activity does next. */
enum class UiEvent { Back, Refresh, Idle, Ignored }

/** A social screen's model: its content loads the first time the device is online; its navigation goes to the activity. */
abstract class ScreenViewModel(view: AppView) : SocialViewModel(view) {
    private val loading = MutableStateFlow(false)
    val isLoading = loading.asStateFlow()

    abstract suspend fun isAvailable(): Boolean

    override suspend fun loadContent() = isAvailable()

    fun setLoading(value: Boolean) {
        loading.value = value
    }

    fun refresh(state: NetworkState) = setCollecting(state == NetworkState.CONNECTED)

    /** A player found by [handle] is shown; screens that show players override it. */
    protected open fun openProfile(handle: String) = Unit
}

fun ScreenViewModel.events(): LiveData<UiEvent> = navEvents.map {
    when (it) {
        NavEvent.NavigateBack -> UiEvent.Back
        NavEvent.RetryConnectivity -> UiEvent.Refresh
        else -> UiEvent.Ignored
    }
}

/** The member's blocked players, each with unblock. */
class BlockedPlayersViewModel(private val repo: SocialRepo, view: AppView) : ScreenViewModel(view) {
    val blocked = repo.blocked.blockedPlayersFlow()

    override suspend fun isAvailable() = repo.blocked.fetchBlocked().error == null

    fun unblock(playerId: String) = viewModelScope.launch { repo.unblockPlayer(playerId) }
}

class BlockedPlayersViewModelFactory(private val repo: SocialRepo, private val view: AppView) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = BlockedPlayersViewModel(repo, view) as T
}

class OnlineVisibilityViewModelFactory(private val repo: SocialRepo, private val view: AppView) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OnlineVisibilityViewModel(repo, view) as T
}
