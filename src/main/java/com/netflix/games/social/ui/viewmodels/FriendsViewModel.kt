/*
 * Backs the friends screen. It merges incoming requests and friends from the repository into two
 * list sections, keeps folded sections and the request being answered, and sends navigation to the
 * activity as FriendsListEvent values. UI events arrive through uiEventHandler, log events through
 * clEventHandler, and answers go to the repository on viewModelScope.
 */
package com.netflix.games.social.ui.viewmodels

import com.netflix.games.social.ui.logging.events.SocialPlayersListEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netflix.cl.model.AppView
import com.netflix.games.social.PresenceStatus
import com.netflix.games.social.reporting.DefaultReporter
import com.netflix.games.social.reporting.Params
import com.netflix.games.social.reporting.Reporter
import com.netflix.games.social.ui.SocialRepo
import com.netflix.games.social.ui.components.common.ShowError
import com.netflix.games.social.ui.components.friends.FriendsSection
import com.netflix.games.social.ui.components.friends.FriendsSectionType
import com.netflix.games.social.ui.models.FriendListItem
import com.netflix.games.social.ui.viewmodels.events.Answer
import com.netflix.games.social.ui.viewmodels.events.Click
import com.netflix.games.social.ui.viewmodels.events.Navigation
import com.netflix.games.social.ui.viewmodels.events.Toggle
import com.netflix.mediaclient.ui.common.compose.BaseUiEvent
import com.netflix.mediaclient.ui.common.compose.ClEventHandler
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import com.netflix.mediaclient.util.NetworkState
import com.netflix.nfgsdk.R
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * What the hosting activity does next, sent through collectorEvent.
 */
sealed interface FriendsListEvent {
    data object FinishAll : FriendsListEvent
    data object Back : FriendsListEvent
    data object OpenAddFriends : FriendsListEvent
    data object Refresh : FriendsListEvent
    data class OpenProfile(val playerId: String) : FriendsListEvent
}

/** The friends list: friend requests and the member's friends as the social database holds them, loaded from the server once online. */
class FriendsViewModel(val repository: SocialRepo, view: AppView, private val reporter: Reporter = DefaultReporter()) : SocialViewModel(view) {
    /**
     * LiveData keeps the last event, so a new observer receives it again; its value setter must
     * run on the main thread.
     */
    private val events = MutableLiveData<FriendsListEvent>()

    /**
     * combine emits only after both flows have emitted, then rebuilds both sections on each
     * change, requests first; two requests and five friends give sections of 2 and 5 items.
     */
    val friendsList = combine(repository.observeIncomingRequests(), repository.observeFriends()) { requests, friends ->
        persistentListOf(
            FriendsSection(FriendsSectionType.Request, R.string.social_find_friends_requests_header, requests.map(FriendListItem::Friend).toPersistentList()),
            FriendsSection(FriendsSectionType.MyFriend, R.string.social_friends_screen_my_friends_section_header, friends.map(FriendListItem::Friend).toPersistentList()),
        )
    }

    /** How many of the member's friends are online. */
    val socialData = repository.observeFriends().map { it.count { p -> p.presence == PresenceStatus.ONLINE } }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /** The friend request being answered (player id, accept). */
    val selectionPair = MutableStateFlow<Pair<String, Boolean>?>(null)

    /** The last friend request answered here (handle, accepted). */
    val confirmationPair = MutableStateFlow<Pair<String, Boolean>?>(null)

    /** The sections the member folded. */
    val mapState = MutableStateFlow(emptyMap<FriendsSectionType, Boolean>())

    /**
     * Both fetches run, friends first, before any result is checked; all passes each result
     * without an error, calls showError with the code of one that has an error, and stops at the
     * first result it rejects.
     */
    override suspend fun loadContent() = listOf(fetchFriends(this), fetchFriendRequests(this)).all { r ->
        r.error?.let { showError(ShowError(true, it.code)) } == null
    }

    fun collectorEvent(): LiveData<FriendsListEvent> = events

    /**
     * Collection is on only while the state is CONNECTED; every other state turns it off.
     */
    fun setMetricsCollector(state: NetworkState) = setCollecting(state == NetworkState.CONNECTED)

    /**
     * A Toggle flips a section's flag in mapState: an absent entry counts as false, so the first
     * Toggle stores true and the second false.
     */
    override val uiEventHandler = UiEventHandler { event ->
        when (event) {
            Navigation.AddFriends -> events.value = FriendsListEvent.OpenAddFriends
            is Navigation.Profile -> events.value = FriendsListEvent.OpenProfile(event.playerId)
            is Toggle -> mapState.update { it + (event.type to it[event.type].let { c -> c != true }) }
            is Answer -> answer(event)
            BaseUiEvent.NavigationBack -> events.value = FriendsListEvent.Back
            BaseUiEvent.BackToGame -> events.value = FriendsListEvent.FinishAll
            BaseUiEvent.RetryConnectivity -> events.value = FriendsListEvent.Refresh
            is BaseUiEvent.CloseErrorDialog -> closeErrorDialog(event)
        }
    }

    /**
     * Only the add-friends click and player item events are reported; any other log event is
     * ignored.
     */
    val clEventHandler = ClEventHandler { event ->
        if (event is Click.AddFriends) reporter.report(event.target, Params.of(mapOf("view" to event.view)))
        if (event is SocialPlayersListEvent.PlayerItem) reporter.report(event.view, Params.of(mapOf("player" to event.player.id, "section" to event.section, "index" to event.index)))
    }

    private fun answer(event: Answer) {
        val id = event.player.id
        // selectionPair marks the request in progress before the repository call and is cleared
        // after it, whatever the result.
        selectionPair.value = id to event.accept
        viewModelScope.launch {
            val result = if (event.accept) repository.acceptInvite(id) else repository.declineInvite(id)
            // With no error, confirmationPair records the player's name, or the id when the name
            // is null, with the answer; with an error, showError receives its code.
            result.error?.let { showError(ShowError(true, it.code)) } ?: confirmationPair.update { (event.player.playerName ?: id) to event.accept }
            selectionPair.value = null
        }
    }
}

/**
 * The model is built with the default reporter; whatever class is requested, a FriendsViewModel is
 * returned through an unchecked cast.
 */
class FriendsViewModelFactory(private val repo: SocialRepo, private val view: AppView) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = FriendsViewModel(repo, view) as T
}
