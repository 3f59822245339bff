package com.netflix.games.social.ui

import com.netflix.nfgsdk.internal.graphql.data.type.AlertClosed

typealias SocialUiExperience = AlertClosed

/** The social features the SDK config turns on; all off until the config is read (the config names no notifications or presence flag). */
data class SocialFeatureFlags(
    val blocking: Boolean = false,
    val friends: Boolean = false,
    val reporting: Boolean = false,
    val settings: Boolean = false,
    val notifications: Boolean = false,
    val presence: Boolean = false,
) {
    /** One feature's switch, as the menu reads it. */
    data class Feature(val isEnabled: Boolean)

    val friendsFeature get() = Feature(friends)

    fun onlineVisibility() = Feature(settings)

    fun blockedPlayers() = Feature(blocking)

    companion object {
        fun createDefault() = SocialFeatureFlags()
    }
}
