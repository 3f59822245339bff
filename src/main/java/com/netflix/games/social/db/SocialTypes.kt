package com.netflix.games.social.db

import com.netflix.games.social.PresenceStatus
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

enum class SocialRelationship {
    NONE, SUGGESTED, INCOMING_INVITE, MUTUAL_INVITE, OUTGOING_INVITE, CONNECTED, BLOCKED;

    /** An invite meeting the other side's invite makes a mutual one; any other event sets the relationship. */
    fun onRelationshipEvent(relationship: SocialRelationship): SocialRelationship = when {
        this == INCOMING_INVITE && relationship == OUTGOING_INVITE -> MUTUAL_INVITE
        this == OUTGOING_INVITE && relationship == INCOMING_INVITE -> MUTUAL_INVITE
        else -> relationship
    }

    /** Declining the other side's invite leaves one's own invite standing. */
    fun onRejectInvite(): SocialRelationship = if (this == MUTUAL_INVITE) OUTGOING_INVITE else NONE
}

enum class SocialEvidence { NONE, SAME_ACCOUNT }

/** Column encodings of social_player_table. */
class SocialTypeConverters {
    fun fromSocialPlayerState(relationship: SocialRelationship): Int = relationship.ordinal

    fun toSocialPlayerState(value: Int): SocialRelationship? = SocialRelationship.entries.getOrNull(value)

    fun fromSocialNotificationState(state: SocialNotificationState): Int = state.value

    fun toSocialNotificationState(value: Int): SocialNotificationState =
        SocialNotificationState.entries.firstOrNull { it.value == value } ?: SocialNotificationState.NONE

    fun toSocialEvidenceList(evidences: List<SocialEvidence>): String = evidences.joinToString(",") { it.name }

    fun fromSocialEvidenceList(value: String): List<SocialEvidence> =
        value.split(",").filter { it.isNotEmpty() }.map { SocialEvidence.valueOf(it) }
}

interface SocialDbServiceApi {
    suspend fun getAllEntries(profileUcid: String): List<SocialPlayerEntry>

    suspend fun getSocialPlayerEntry(profileUcid: String, ucid: String): SocialPlayerEntry?

    suspend fun printDb(currentProfile: UserProfile)
}

interface SocialDatabaseEventsApi {
    suspend fun updateOnNrtsPresenceEvent(profileUcid: String, ucid: String, presenceStatus: PresenceStatus, updatedAt: Long, gameId: Int?): SocialPlayerEntry?

    suspend fun updateOnNrtsRelationEvent(profileUcid: String, ucid: String, newRelationship: SocialRelationship): SocialPlayerEntry?
}

/** The game a player's presence is compared with: the current platform game as the SDK config read it at the start. */
suspend fun currentGameId(): Int? = NetflixPlatformProvider.netflixPlatformProperty?.getAgent(SdkConfigAgent::class.java)?.getCurrentPlatformGame()?.gameId
