package com.netflix.mediaclient.ui.impl

import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.service.NetflixPlatformProvider

/** The client log of the game's calls into the SDK's screens and menu button. */
class SdkUICL(private val clLogger: ClLogger) {
    fun logHideNetflixAccessButtonApi() = clLogger.logEvent(object : GameEvent(NetflixPlatformProvider.getGamePlaySessionId(),
        NetflixPlatformProvider.getGameSdkType(), null) {
        init { addContextType("game.HideNetflixAccessButtonApi") }
    })
}
