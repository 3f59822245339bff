/*
 * Sends Loading, then runs the switch in viewModelScope. The result goes through
 * ProfilesGateViewModel.selectedEvent, so both screens apply one rule, and that event is
 * translated into this class's own events.
 */
package com.netflix.mediaclient.ui.profiles_gate.pin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateRepository
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateRepositoryImpl
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateViewModel
import kotlinx.coroutines.launch

/** Switches to a PIN-locked profile with the PIN entered. */
class ProfilePinViewModel(private val repository: ProfilesGateRepository) : ViewModel() {
    sealed class Event {
        object ProfileSelected : Event()
        object NavigateToHandleCreationFlow : Event()
        data class ShowError(val status: Status) : Event()
        object Loading : Event()
    }

    /**
     * Holds only the latest event.
     */
    val navigateTo = MutableLiveData<Event>()

    fun selectProfile(profileGuid: String, pin: String) {
        // Loading is set before the coroutine, so it is always seen first.
        navigateTo.value = Event.Loading
        viewModelScope.launch {
            // For example, a failed status becomes ShowError with that status. A success needing a
            // handle becomes NavigateToHandleCreationFlow.
            navigateTo.value = when (val event = ProfilesGateViewModel.selectedEvent(repository.selectProfile(profileGuid, pin))) {
                is ProfilesGateViewModel.Event.ShowError -> Event.ShowError(event.status)
                // selectedEvent only returns ShowError, NavigateToHandleFlow or ProfileSelected,
                // so else covers ProfileSelected.
                ProfilesGateViewModel.Event.NavigateToHandleFlow -> Event.NavigateToHandleCreationFlow
                else -> Event.ProfileSelected
            }
        }
    }
}

/**
 * The factory always uses ProfilesGateRepositoryImpl and ignores modelClass.
 */
class ProfilePinViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ProfilePinViewModel(ProfilesGateRepositoryImpl()) as T
}
