package com.netflix.mediaclient.ui.api

/** The SDK's screens as the services open them. */
interface SdkUiApi {
    suspend fun completeShowAchievementsPanelFlow()

    fun startAchievementNotifications()
}
