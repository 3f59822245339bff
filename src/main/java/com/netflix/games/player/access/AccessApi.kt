package com.netflix.games.player.access

import com.netflix.games.Callback

/**
 * Player access: the signed-in player, an authorization code for the game's server, and access events.
 */
interface AccessApi {
    fun getPlayerAuthorizationCode(callback: Callback<String>)

    fun requestPlayerAccess(callback: Callback<Player>)

    fun registerEventHandler(handler: EventHandler)

    fun unregisterEventHandler(handler: EventHandler)
}
