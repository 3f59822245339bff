package com.netflix.games.social.ui.components.friends

import com.netflix.games.social.ui.models.FriendListItem
import kotlinx.collections.immutable.ImmutableList

enum class FriendsSectionType { Request, MyFriend }

/** A part of the friends list: its header (and [note] after it) and its players; SocialPlayersList shows it. */
data class FriendsSection(val type: FriendsSectionType, val headerId: Int, val items: ImmutableList<FriendListItem>, val note: String? = null) {
    fun players() = items.map { it.user }

    fun sectionKey() = type
}
