package com.netflix.games.player.access

/** How the parental gate ended. */
enum class ParentalGateResult { Passed, Failed }
