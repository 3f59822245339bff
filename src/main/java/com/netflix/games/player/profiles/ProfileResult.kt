package com.netflix.games.player.profiles

import com.netflix.games.Error

/**
 * The profile found for one requested player id, or the error that looking it up gave.
 */
data class ProfileResult(val profile: Profile?, val error: Error?)
