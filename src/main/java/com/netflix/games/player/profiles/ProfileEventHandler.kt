package com.netflix.games.player.profiles

/**
 * Receives changes to the current player's profile.
 */
interface ProfileEventHandler {
    fun onProfileUpdated(profile: Profile)
}
