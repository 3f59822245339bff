package com.netflix.games.social.ui.models

typealias SocialUser = SocialPlayer

/** A player's row on the friends list. */
sealed interface FriendListItem {
    val user: SocialUser

    data class Friend(override val user: SocialUser) : FriendListItem
}
