/*
 * The screen calls fetchProfilesList, selectProfile, refreshProfilesList and logout. Results come
 * back through two LiveData fields: the profile list, and one navigateTo field for every outcome.
 * The companion's selectedEvent maps a profile-switch result to an event and is shared with the
 * PIN view model.
 */
package com.netflix.mediaclient.ui.profiles_gate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserProfileUtils
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import kotlinx.coroutines.launch

/** The profile gate's list and what picking a profile leads to. */
class ProfilesGateViewModel(private val repository: ProfilesGateRepository) : ViewModel() {
    /**
     * Every outcome the screen reacts to.
     */
    sealed class Event {
        object Close : Event()
        object ProfileSelected : Event()
        object NavigateToHandleFlow : Event()
        data class ShowPinDialog(val profile: UserProfile) : Event()
        object ShowLoading : Event()
        data class ShowError(val status: Status, val localizedMessage: String?) : Event()
    }

    /**
     * Holds only the latest event, so an observer attaching later still receives the last one set.
     */
    val navigateTo = MutableLiveData<Event>()
    val profiles = MutableLiveData<List<UserProfile>>()

    /**
     * On success the list replaces profiles. On failure navigateTo gets ShowError with the status
     * message, and the list keeps its old value.
     */
    fun fetchProfilesList() {
        viewModelScope.launch {
            val result = repository.getProfilesList()
            if (result.status.isSucceeded()) profiles.value = result.profiles
            else navigateTo.value = Event.ShowError(result.status, result.status.getMessage())
        }
    }

    fun refreshProfilesList() {
        // Fetches again only after a successful refresh; a failed refresh changes nothing.
        viewModelScope.launch { if (repository.refreshProfiles().isSucceeded()) fetchProfilesList() }
    }

    fun selectProfile(profile: UserProfile) {
        // Locked profiles are not switched here. The PIN dialog does that through
        // ProfilePinViewModel.
        if (profile.isProfilePinLocked()) {
            navigateTo.value = Event.ShowPinDialog(profile)
            return
        }
        // Loading is set synchronously, before the coroutine starts, so the screen shows it before
        // the switch begins.
        navigateTo.value = Event.ShowLoading
        viewModelScope.launch { navigateTo.value = selectedEvent(repository.selectProfile(profile.profileGuid, null)) }
    }

    fun logout() {
        // Close is sent once logout returns, whatever status it returned.
        viewModelScope.launch { repository.logout(); navigateTo.value = Event.Close }
    }

    companion object {
        /** A selected profile without its needed handle goes on to the handle screen. */
        fun selectedEvent(result: UserAgent.SelectProfileResult): Event = when {
            !result.status.isSucceeded() -> Event.ShowError(result.status, result.status.getMessage())
            // A successful result whose profile needs a handle gives NavigateToHandleFlow. A null
            // profile or one without that need gives ProfileSelected.
            result.profile?.let(UserProfileUtils::hasCreateHandle) == true -> Event.NavigateToHandleFlow
            else -> Event.ProfileSelected
        }
    }
}

/**
 * The factory always builds the view model with ProfilesGateRepositoryImpl and ignores modelClass.
 */
class ProfilesGateViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ProfilesGateViewModel(ProfilesGateRepositoryImpl()) as T
}
