package com.netflix.mediaclient.ui

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.flow.MutableSharedFlow

/** Asks for the notification permission and tells who waits whether it was granted. */
object NotificationPermissionStateManager {
    val permissionResult = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    fun createPermissionRequestLauncher(activity: ComponentActivity) =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { permissionResult.tryEmit(it) }
}
