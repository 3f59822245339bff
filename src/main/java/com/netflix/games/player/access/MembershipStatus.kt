package com.netflix.games.player.access

/** The player's membership, as the game is told it. */
enum class MembershipStatus { GUEST, REGISTERED_GUEST, MEMBER }
