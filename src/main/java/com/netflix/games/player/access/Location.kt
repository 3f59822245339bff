package com.netflix.games.player.access

/** The corner of the game's screen where the menu button shows. */
enum class Location { TopLeft, TopRight, BottomLeft, BottomRight }
