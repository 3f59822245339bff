package com.netflix.games.player.access

/**
 * A change of player access: what happened, the player now and the player before.
 */
data class PlayerAccessEvent(private val type: PlayerAccessEventType, val current: Player?, val previous: Player?) {
    fun eventType(): PlayerAccessEventType = type
}
