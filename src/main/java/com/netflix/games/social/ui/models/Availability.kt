package com.netflix.games.social.ui.models

enum class Availability { Available, Away, NA }

typealias PresenceStatus = Availability

/** How a player's online status shows on his avatar. */
fun com.netflix.games.social.PresenceStatus.toAvailability() = if (this == com.netflix.games.social.PresenceStatus.ONLINE) Availability.Available else Availability.NA
