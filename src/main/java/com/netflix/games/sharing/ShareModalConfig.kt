package com.netflix.games.sharing

import java.io.Serializable

/** What the game shares: the text sent with the link, and the payload the link carries back into the game. */
data class ShareModalConfig(val message: String?, val payload: String?) : Serializable
