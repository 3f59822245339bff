package com.netflix.games.player.access

/** The screen corner where the game places the Netflix menu button. */
enum class Location { TopLeft, TopRight, BottomLeft, BottomRight }
