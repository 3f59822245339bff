package com.netflix.mediaclient.ui.auth.welcome.guestmode.model

import androidx.annotation.DrawableRes

/** What the welcome-guest screen shows: the game's picture, the server's welcome text and labels, and the brand logo. */
data class WelcomeGuestAssets(
    @DrawableRes val gamePreviewImageId: Int,
    val descriptionMarkdown: String,
    val playButtonText: String,
    val signInButtonText: String,
    val netflixGamesLogoUrl: String?,
)
