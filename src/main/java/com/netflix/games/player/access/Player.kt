package com.netflix.games.player.access

/**
 * The player that has access to the game.
 */
data class Player(val playerId: String)
