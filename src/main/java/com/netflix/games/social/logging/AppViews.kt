package com.netflix.games.social.logging

import com.netflix.cl.model.AppView
import com.netflix.games.social.db.SocialRelationship

/** The view a player card is logged under, by the member's relationship with the player. */
fun appViewFor(relationship: SocialRelationship): AppView = when (relationship) {
    SocialRelationship.CONNECTED -> AppView.gameSocialFriendsList
    SocialRelationship.BLOCKED -> AppView.gameSocialBlockedPlayersList
    SocialRelationship.INCOMING_INVITE, SocialRelationship.MUTUAL_INVITE -> AppView.incomingFriendRequest
    else -> AppView.addFriendsButton
}
