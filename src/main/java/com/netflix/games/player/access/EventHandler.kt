package com.netflix.games.player.access

/**
 * Receives SDK UI visibility, player access and player transfer events.
 */
interface EventHandler {
    fun onNetflixUiShown()

    fun onNetflixUiHidden()

    fun onPlayerAccessChanged(event: PlayerAccessEvent)

    fun onPlayerTransfer(transferInfo: PlayerTransferInfo)
}
