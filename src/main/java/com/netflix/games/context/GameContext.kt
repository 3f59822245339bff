package com.netflix.games.context

/** The game's app context, as the achievements' background refresh names it. */
typealias GameContext = com.netflix.nfgsdk.internal.GameAppContext
