/*
 * Maps a relationship to the player card's controls: a primary button, a second button only for
 * invites, and a dropdown.
 */
package com.netflix.games.social.db

/** What a member can do to another player, and which of it his relationship offers on the player card. */
enum class SocialAction { INVITE, INVITE_SENT, ACCEPT_INVITE, DECLINE_INVITE, UNBLOCK, BLOCK, REPORT, REMOVE_FRIEND }

/**
 * Connected players get no primary button; removing them is in the dropdown.
 */
fun getPrimarySocialAction(relationship: SocialRelationship): SocialAction? = when (relationship) {
    SocialRelationship.NONE, SocialRelationship.SUGGESTED -> SocialAction.INVITE
    SocialRelationship.OUTGOING_INVITE -> SocialAction.INVITE_SENT
    SocialRelationship.INCOMING_INVITE, SocialRelationship.MUTUAL_INVITE -> SocialAction.ACCEPT_INVITE
    SocialRelationship.BLOCKED -> SocialAction.UNBLOCK
    SocialRelationship.CONNECTED -> null
}

/**
 * Only incoming and mutual invites offer a decline next to accept.
 */
fun getSecondarySocialAction(relationship: SocialRelationship): SocialAction? =
    if (relationship == SocialRelationship.INCOMING_INVITE || relationship == SocialRelationship.MUTUAL_INVITE) SocialAction.DECLINE_INVITE else null

/**
 * A blocked player's dropdown has REPORT alone. A connected player's dropdown starts with
 * REMOVE_FRIEND. Every other relationship gets BLOCK and REPORT.
 */
fun getDropdownActions(relationship: SocialRelationship): List<SocialAction> = when (relationship) {
    SocialRelationship.CONNECTED -> listOf(SocialAction.REMOVE_FRIEND, SocialAction.BLOCK, SocialAction.REPORT)
    SocialRelationship.BLOCKED -> listOf(SocialAction.REPORT)
    else -> listOf(SocialAction.BLOCK, SocialAction.REPORT)
}
