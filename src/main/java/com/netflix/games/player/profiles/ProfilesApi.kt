package com.netflix.games.player.profiles

import com.netflix.games.Callback

/**
 * Public profiles of players by id, and the current player's preferred language.
 */
interface ProfilesApi {
    fun getProfiles(playerIds: List<String>, callback: Callback<Map<String, ProfileResult>>)

    fun setPreferredLanguage(languageCode: String, callback: Callback<String>)

    fun resetPreferredLanguage(callback: Callback<String>)
}
