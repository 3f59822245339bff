package com.netflix.games.social

import com.netflix.games.social.db.SocialPlayerEntry

/** Told of each stored player whose entry changed. */
fun interface SocialEventHandler {
    fun onSocialPlayerUpdated(entry: SocialPlayerEntry, currentGameId: Int?)
}
