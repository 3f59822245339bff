/*
 * Builds the sign-in view model through the saved-state factory, seeding its SavedStateHandle with
 * the launching activity's intent extras.
 */
package com.netflix.mediaclient.ui.auth

import androidx.activity.ComponentActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/** Makes the sign-in screens' view model with the activity's saved state. */
class SdkAuthViewModelFactory(activity: ComponentActivity) : AbstractSavedStateViewModelFactory(activity, activity.intent.extras) {
    /**
     * Every request gets an SdkAuthViewModel, and the cast is unchecked, so callers must ask only
     * for SdkAuthViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        SdkAuthViewModel(SdkAuthRepository(), handle) as T
}
