/*
 * Exposes achievements as LiveData for the achievements screen. Each of the three lists merges the
 * repository's filtered flow with one shared offline flag, so a stored change or a network change
 * both emit a fresh AchievementsState. fetchAchievements asks the repository to sync on the IO
 * dispatcher and brackets that call with Loading and Loaded events on navigateTo. The lists update
 * through the repository flows, not through the fetch's return. The factory builds the view model
 * around a single repository.
 */
package com.netflix.mediaclient.ui.achievements

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.netflix.games.progression.achievements.uiInfra.api.AchievementFilter
import com.netflix.games.progression.achievements.uiInfra.api.AchievementsRepo
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** One list of the achievements screen, and whether the device is offline. */
data class AchievementsState(val achievements: List<Achievement>, val offline: Boolean)

/** The achievements screen's lists and count, as the stored achievements change; a fetch syncs them with the server. */
class AchievementsViewModel(private val repo: AchievementsRepo) : ViewModel() {
    enum class Event { Loading, Loaded }

    /**
     * All three lists share this flag, which starts online. As a StateFlow it drops a value equal
     * to the current one, so repeated reports of the same state emit nothing.
     */
    private val offline = MutableStateFlow(false)
    private val events = MutableLiveData<Event>()
    val navigateTo: LiveData<Event> = events
    val achievementCount = repo.getAchievementCount().asLiveData()
    val allAchievements = state(AchievementFilter(locked = true, unlocked = true))
    val unlockedAchievements = state(AchievementFilter(locked = false, unlocked = true))
    val lockedAchievements = state(AchievementFilter(locked = true, unlocked = false))

    /**
     * combine emits once both flows have emitted, and then again on every change of either.
     * asLiveData starts collecting when the LiveData gets an active observer.
     */
    private fun state(filter: AchievementFilter) = repo.getAchievements(filter).combine(offline, ::AchievementsState).asLiveData()

    fun fetchAchievements() {
        // setValue must run on the main thread, so the caller must be on it. Loading is set before
        // the fetch starts, so observers see it first.
        events.value = Event.Loading
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repo.fetchAchievements()
            } finally {
                // postValue is used because this runs on an IO thread. It sits in finally, so
                // Loaded is sent even when the fetch throws.
                events.postValue(Event.Loaded)
            }
        }
    }

    fun handleNetworkChange(offline: Boolean) {
        this.offline.value = offline
    }
}

/**
 * modelClass is ignored and an AchievementsViewModel is always built, hence the unchecked cast.
 * The factory serves only requests for that class.
 */
class AchievementsViewModelFactory(private val repo: AchievementsRepo) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AchievementsViewModel(repo) as T
}
