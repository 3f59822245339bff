package com.netflix.mediaclient.ui.menu

/** The versions and device id the menu's about section shows. */
data class MenuAboutGame(
    val esn: String,
    val sdkVersion: String,
    val messagingOnboardingInfo: String,
    val gameVersion: String,
    val gameBuildVersion: String,
)
