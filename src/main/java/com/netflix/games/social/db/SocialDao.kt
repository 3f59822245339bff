/*
 * Keeps one row per profile and player, read back as SocialPlayer models, notifications or flows
 * of either. Server data, realtime relationship and presence events, and notification marks are
 * merged into rows by the default methods here. Each of these reads the stored row, builds the new
 * one and passes both to insertAndTriggerOnUpdate. That method writes the row and tells the
 * SocialEventHandler only when the row changed. The suspend function argument supplies the current
 * game id and is only called when a handler is told.
 */
package com.netflix.games.social.db

import com.netflix.games.social.PresenceStatus
import com.netflix.games.social.SocialEventHandler
import com.netflix.games.social.db.SocialNotificationState.NOTIFY_ON_INCOMING_INVITE
import com.netflix.games.social.db.SocialNotificationState.NOTIFY_ON_OUTGOING_INVITE_ACCEPTED
import com.netflix.games.social.network.ServerPlayerEntry
import com.netflix.games.social.notification.NotificationType
import com.netflix.games.social.notification.SocialNotification
import com.netflix.games.social.ui.models.SocialPlayer
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** social_player_table; the queries are SocialDao_Impl's, the merge of server data into rows is here. */
interface SocialDao {
    fun insertEntry(entry: SocialPlayerEntry)

    suspend fun getEntriesByRelationship(profileUcid: String, relationship: List<SocialRelationship>): List<SocialPlayerEntry>

    fun getEntriesByRelationshipFlow(profileUcid: String, relationship: SocialRelationship): Flow<List<SocialPlayerEntry>>

    suspend fun getEntry(profileUcid: String, ucid: String): SocialPlayerEntry?

    suspend fun getAll(): List<SocialPlayerEntry>

    suspend fun getAllEntries(profileUcid: String): List<SocialPlayerEntry>

    fun getEntryFlow(profileUcid: String, ucid: String): Flow<SocialPlayerEntry?>

    fun getEntryByHandleFlow(profileUcid: String, handle: String): Flow<SocialPlayerEntry?>

    /**
     * The overload below fills in the two NOTIFIED_ states.
     */
    suspend fun getUnacknowledgedNotifications(profileUcid: String, state1: SocialNotificationState, state2: SocialNotificationState): List<SocialPlayerEntry>

    /** Notifications shown but not yet acknowledged to the server. */
    suspend fun getUnacknowledgedNotifications(profileUcid: String): List<SocialPlayerEntry> = getUnacknowledgedNotifications(profileUcid,
        SocialNotificationState.NOTIFIED_ON_INCOMING_INVITE, SocialNotificationState.NOTIFIED_ON_OUTGOING_INVITE_ACCEPTED)

    suspend fun hasEntries(): Boolean

    fun getNotificationsInternalFlow(profileUcid: String, relationships: List<SocialRelationship>, notificationState: SocialNotificationState,
        otherRelationship: SocialRelationship, otherNotificationState: SocialNotificationState): Flow<List<SocialPlayerEntry>>

    suspend fun getNotificationsInternal(profileUcid: String, relationships: List<SocialRelationship>, notificationState: SocialNotificationState,
        otherRelationship: SocialRelationship, otherNotificationState: SocialNotificationState): List<SocialPlayerEntry>

    /**
     * Logs every stored row across all profiles, one line per row, under nf_socialDao.
     */
    suspend fun printAll(profile: UserProfile) {
        getAll().forEach { Log.d("nf_socialDao", "${it.profileUcid} -> ${it.ucid} ${it.handle} ${it.relationship} ${it.notificationState}") }
    }

    /**
     * Asks for incoming or mutual invites in NOTIFY_ON_INCOMING_INVITE, and connected players in
     * NOTIFY_ON_OUTGOING_INVITE_ACCEPTED. Each row becomes a SocialNotification typed by its
     * state.
     */
    fun getNotificationsFlow(profileUcid: String): Flow<List<SocialNotification>> = getNotificationsInternalFlow(profileUcid, INVITES,
        NOTIFY_ON_INCOMING_INVITE, SocialRelationship.CONNECTED, NOTIFY_ON_OUTGOING_INVITE_ACCEPTED).map { it.map(::notificationOf) }

    /**
     * One-shot form of the flow above, with the same arguments and mapping.
     */
    suspend fun getNotifications(profileUcid: String): List<SocialNotification> = getNotificationsInternal(profileUcid, INVITES,
        NOTIFY_ON_INCOMING_INVITE, SocialRelationship.CONNECTED, NOTIFY_ON_OUTGOING_INVITE_ACCEPTED).map(::notificationOf)

    /**
     * These wrappers map rows to SocialPlayer. A missing row stays null in the single-player
     * forms.
     */
    fun getSocialPlayersFlow(profileUcid: String, relationship: SocialRelationship): Flow<List<SocialPlayer>> =
        getEntriesByRelationshipFlow(profileUcid, relationship).map { it.map(SocialPlayer::from) }

    suspend fun getSocialPlayer(profileUcid: String, ucid: String): SocialPlayer? = getEntry(profileUcid, ucid)?.let(SocialPlayer::from)

    fun getSocialPlayerFlow(profileUcid: String, ucid: String): Flow<SocialPlayer?> = getEntryFlow(profileUcid, ucid).map { it?.let(SocialPlayer::from) }

    fun getSocialPlayerByHandleFlow(profileUcid: String, handle: String): Flow<SocialPlayer?> =
        getEntryByHandleFlow(profileUcid, handle).map { it?.let(SocialPlayer::from) }

    /**
     * An unknown player writes nothing and returns null. For example, a stored INCOMING_INVITE
     * meeting an OUTGOING_INVITE event becomes MUTUAL_INVITE, while a CONNECTED player getting
     * BLOCKED becomes BLOCKED. The built row is returned even when it did not change.
     */
    suspend fun updateOnNrtsRelationshipEvent(profileUcid: String, ucid: String, relationship: SocialRelationship, handler: SocialEventHandler,
        function: suspend () -> Int?): SocialPlayerEntry? {
        val existing = getEntry(profileUcid, ucid) ?: return null
        return existing.copy(relationship = existing.relationship.onRelationshipEvent(relationship))
            .also { insertAndTriggerOnUpdate(it, existing, handler, true, function) }
    }

    suspend fun updateOnNrtsPresenceEvent(profileUcid: String, ucid: String, presence: PresenceStatus, presenceTimestamp: Long?, presenceAppId: Int?,
        handler: SocialEventHandler, function: suspend () -> Int?): SocialPlayerEntry? {
        val existing = getEntry(profileUcid, ucid) ?: return null
        // All three presence fields are replaced, so a null timestamp or app id clears the stored
        // one.
        return existing.copy(presence = presence, presenceLatestTimestamp = presenceTimestamp, presenceAppId = presenceAppId)
            .also { insertAndTriggerOnUpdate(it, existing, handler, true, function) }
    }

    suspend fun insertServerEntry(serverEntry: ServerPlayerEntry, handler: SocialEventHandler, function: suspend () -> Int?) {
        val existing = getEntry(serverEntry.profileUcid, serverEntry.ucid)
        // Merges the server entry with the stored row, if any. The notification state is derived
        // from both. A player not stored before always differs from null, so the handler is told.
        val entry = SocialPlayerEntry.fuseDbAndServerData(serverEntry, existing, SocialNotificationState.onServerEntry(existing, serverEntry))
        insertAndTriggerOnUpdate(entry, existing, handler, true, function)
    }

    /** The server's whole list of one relationship: stored players it no longer lists lose that relationship. */
    suspend fun insertServerList(profileUcid: String, serverEntries: List<ServerPlayerEntry>, handler: SocialEventHandler,
        relationship: SocialRelationship, function: suspend () -> Int?) {
        // Kept as a set for the membership test. Example: if friends A and B are stored and the
        // server lists B and C, A is reset with scrubToDefault first, then B and C are merged.
        val listed = serverEntries.map { it.ucid }.toSet()
        getEntriesByRelationship(profileUcid, listOf(relationship)).filter { it.ucid !in listed }
            .forEach { insertAndTriggerOnUpdate(it.scrubToDefault(), it, handler, true, function) }
        serverEntries.forEach { insertServerEntry(it, handler, function) }
    }

    suspend fun onNotified(profileUcid: String, notifications: List<SocialNotification>, handler: SocialEventHandler, function: suspend () -> Int?) {
        for (notification in notifications) {
            // Notifications about players with no stored row are skipped.
            val existing = getEntry(profileUcid, notification.player().ucid) ?: continue
            // notify is false, so marking a notification as shown never calls the handler.
            insertAndTriggerOnUpdate(existing.copy(notificationState = existing.notificationState.onNotified(notification.type())),
                existing, handler, false, function)
        }
    }

    suspend fun insertAndTriggerOnUpdate(entry: SocialPlayerEntry, existingEntry: SocialPlayerEntry?, handler: SocialEventHandler, notify: Boolean,
        function: suspend () -> Int?) {
        // The row is written even when unchanged. The handler fires only if notify is set and the
        // row differs by data-class equality. Repeating identical presence values therefore writes
        // without a callback, and function() is only evaluated for a callback.
        insertEntry(entry)
        if (notify && entry != existingEntry) handler.onSocialPlayerUpdated(entry, function())
    }

    companion object {
        /**
         * The relationships that can carry a pending incoming-invite notification.
         */
        private val INVITES = listOf(SocialRelationship.INCOMING_INVITE, SocialRelationship.MUTUAL_INVITE)

        private fun notificationOf(entry: SocialPlayerEntry) = SocialNotification(
            if (entry.notificationState == NOTIFY_ON_INCOMING_INVITE) NotificationType.INCOMING_INVITE else NotificationType.OUTGOING_INVITE_ACCEPTED, entry)
    }
}
