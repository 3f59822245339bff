/*
 * The data contract behind the handle screen, plus a factory that builds its view model. The calls
 * cover suggested handles and their tooltip, the profile list, and checking and setting a handle.
 * Everything except the tooltip calls and the profile list is a suspend function.
 */
package com.netflix.mediaclient.ui.identity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.playeridentity.network.AutoHandleRequest
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest

/** What the handle screen asks of the services. */
interface IdentityRepository {
    fun suggestHandleTooltipShown()
    suspend fun usePrefetchedSuggestedHandle(): AutoHandleRequest.Result
    suspend fun fetchSuggestedHandle(): AutoHandleRequest.Result
    fun shouldShowSuggestHandleTooltip(): Boolean
    fun getProfilesList(callback: (Status, List<UserProfile>, UserProfile?) -> Unit)
    suspend fun setHandle(handle: String): SetHandleRequest.Result
    suspend fun checkHandleAvailability(handle: String): CheckHandleAvailabilityRequest.Result
}

class IdentityViewModelFactory : ViewModelProvider.Factory {
    /**
     * Each create call builds a new IdentityViewModel over a new IdentityRepositoryImpl, whatever
     * class is asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = IdentityViewModel(IdentityRepositoryImpl()) as T
}
