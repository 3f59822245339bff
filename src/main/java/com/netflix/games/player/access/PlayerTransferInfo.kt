package com.netflix.games.player.access

/**
 * A move of game progress between a guest player and a member player.
 */
data class PlayerTransferInfo(val guestPlayerId: String?, val memberPlayerId: String?, val transferFromGuest: Boolean)
