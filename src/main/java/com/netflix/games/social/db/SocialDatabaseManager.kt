/*
 * Lazily opens one encrypted Room database of social player entries and sends every read and write
 * through its DAO. Each access goes through accessDatabase, which runs on the IO dispatcher under
 * a mutex so that the database is built only once; if no encryption key is stored, the old
 * database file is deleted first. Most player actions work out a new relationship from the entry's
 * current one, reset the entry with scrubToDefault, and write it back with insertEntry. Server
 * lists and real-time events hand the event handler and game id provider to the DAO. Flow getters
 * open the database only when they are collected.
 */
package com.netflix.games.social.db

import android.content.Context

import androidx.room.Room

import com.netflix.games.social.PresenceStatus
import com.netflix.games.social.SocialEventHandler
import com.netflix.games.social.notification.SocialNotification
import com.netflix.games.social.network.ServerPlayerEntry
import com.netflix.games.social.ui.models.SocialPlayerModel
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.storage.security.DatabaseSecurity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The game id provider defaults to currentGameId() and is passed unchanged to every DAO call that
 * also takes the event handler.
 */
class SocialDatabaseManager(
        private val context: Context,
        private val socialEventHandler: SocialEventHandler,
        private val currentGameIdProvider: suspend () -> Int? = { currentGameId() },
    ) : SocialDatabaseEventsApi, SocialDbServiceApi {

    companion object {
        const val TAG = "nf_socialDbManager"
    }

    // Null until the first accessDatabase call, then kept and reused; it is only assigned while
    // the mutex is held.
    private var socialDatabase: SocialDatabase? = null

    private val _databaseName = "social_db"
    private val _dbEncryptionKeyName = "social_db_encryption_key"
    // Supplies the encryption applied in createDatabase and reports whether a key is already
    // stored under the key name.
    private val databaseSecurity = DatabaseSecurity(context, _dbEncryptionKeyName)
    private val mutex = Mutex()

    private suspend fun accessDatabase(): SocialDatabase {
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                // The check runs inside the lock, so two coroutines that ask at the same time
                // cannot both build a database.
                if (socialDatabase == null) {
                    // Database not opened yet
                    if (!databaseSecurity.hasEncryptionKey()) {
                        // No encryption key: clear the stored database before it is recreated
                        Log.w(TAG, "Database key not found. Clear social player database.")
                        // Deleting the file before createDatabase means the rebuilt database
                        // starts empty whenever no key is stored.
                        context.deleteDatabase(_databaseName)
                    }
                    socialDatabase = createDatabase(context)
                }

                // The assertion holds because the branch above assigns the field inside the same
                // lock.
                socialDatabase!!
            }
        }
    }

    private fun createDatabase(context: Context): SocialDatabase {
        val builder = databaseSecurity.applyEncryption(
            Room.databaseBuilder(
                context,
                SocialDatabase::class.java,
                _databaseName
            )
        )
        // With destructive fallback, a schema version change that has no migration drops and
        // recreates the tables, which loses all stored entries.
        return builder
            .fallbackToDestructiveMigration()
            .build()
    }

    // A cold flow, so the database is opened only on collection; it emits the DAO once, and the
    // flatMapConcat callers below then switch to the DAO's own flow.
    private fun getDaoFlow(): Flow<SocialDao> = flow {
        emit(accessDatabase().socialPlayerDao())
    }

    suspend fun printDbForLog(profileUcid: String?, source: String? = null) {
        // A null profile logs nothing and does not open the database.
        if (profileUcid == null) {
            return
        }

        val socialDao = accessDatabase().socialPlayerDao()

        val entries = socialDao.getAllEntries(profileUcid)
        Log.d(TAG, "------------------------------------------------")
        Log.d(TAG, "CurrentProfile: $profileUcid, entries.size = ${entries.size}, source = $source")
        for (entry in entries) {
            Log.d(TAG, "${entry.ucid} : ${entry.handle} - ${entry.relationship}, ${entry.notificationState}  <--  ${entry.profileUcid} ")
        }
    }

    suspend fun acceptIncomingInvite(entry: SocialPlayerEntry) {
        // The stored relationship is whatever onRelationshipEvent maps the current one to, so it
        // is not forced to CONNECTED; the other fields are kept as they are.
        val newRel = entry.relationship.onRelationshipEvent(SocialRelationship.CONNECTED)
        val updatedEntry = entry
            .copy(relationship = newRel)
        accessDatabase().socialPlayerDao().insertEntry(updatedEntry)
    }

    suspend fun blockPlayer(entry: SocialPlayerEntry) {
        // The entry is scrubbed to defaults and set to BLOCKED, whatever its previous relationship
        // was.
        accessDatabase().socialPlayerDao().insertEntry(
            entry.scrubToDefault()
                .copy(relationship = SocialRelationship.BLOCKED)
        )
    }

    fun close() {
        // runBlocking holds the calling thread until the IO work ends; if the database was never
        // opened, it is created here only to be closed.
        runBlocking {
            accessDatabase().close()
        }
    }

    override suspend fun getAllEntries(profileUcid: String): List<SocialPlayerEntry> {
        return accessDatabase().socialPlayerDao().getAllEntries(profileUcid)
    }

    suspend fun getNotifications(profileUcid: String): List<SocialNotification> {
        // Dumps every entry for the profile to the log before each read.
        printDbForLog(profileUcid, source = "getNotifications")
        return accessDatabase().socialPlayerDao().getNotifications(profileUcid)
    }

    fun getNotificationsFlow(profileUcid: String): Flow<List<SocialNotification>> {
        // getDaoFlow emits once, so the result behaves as the DAO's notification flow for this
        // profile.
        return getDaoFlow().flatMapConcat { dao -> dao.getNotificationsFlow(profileUcid) }
    }

    fun getSocialPlayerByHandleFlow(profileUcid: String, handle: String): Flow<SocialPlayerModel?> {
        return getDaoFlow().flatMapConcat { dao -> dao.getSocialPlayerByHandleFlow(profileUcid, handle) }
    }

    override suspend fun getSocialPlayerEntry(profileUcid: String, ucid: String): SocialPlayerEntry? {
        return accessDatabase().socialPlayerDao().getEntry(profileUcid, ucid)
    }

    fun getSocialPlayerFlow(profileUcid: String, playerUcid: String): Flow<SocialPlayerModel?> {
        return getDaoFlow().flatMapConcat { dao -> dao.getSocialPlayerFlow(profileUcid, playerUcid) }
    }

    fun getSocialPlayersFlow(profileUcid: String, socialRelationship: SocialRelationship): Flow<List<SocialPlayerModel>> {
        return getDaoFlow().flatMapConcat {
            dao -> dao.getSocialPlayersFlow(profileUcid, socialRelationship)
        }
    }

    suspend fun getUnacknowledgedNotifications(profileUcid: String): List<SocialPlayerEntry> {
        return accessDatabase().socialPlayerDao().getUnacknowledgedNotifications(profileUcid)
    }

    suspend fun insertServerEntry(player: ServerPlayerEntry)
    {
        // The handler and provider are passed so that the DAO can raise social events while it
        // merges the server data.
        accessDatabase().socialPlayerDao().insertServerEntry(player, socialEventHandler, currentGameIdProvider)
    }

    suspend fun insertServerList(profileUcid: String, friends: List<ServerPlayerEntry>, serverListType: SocialRelationship)
    {
        accessDatabase().socialPlayerDao().insertServerList(profileUcid, friends, socialEventHandler, serverListType, currentGameIdProvider)
    }

    suspend fun invitePlayer(entry: SocialPlayerEntry) {
        // Unlike the scrubbing actions below, this keeps all of the entry's other fields and
        // changes only the relationship.
        val newRel = entry.relationship.onRelationshipEvent(SocialRelationship.OUTGOING_INVITE)
        val updatedEntry = entry
            .copy(relationship = newRel)
        accessDatabase().socialPlayerDao().insertEntry(updatedEntry)
    }

    override suspend fun printDb(currentProfile: UserProfile) {
        val socialDao = accessDatabase().socialPlayerDao()
        socialDao.printAll(currentProfile)
    }

    suspend fun unblockPlayer(entry: SocialPlayerEntry) {
        accessDatabase().socialPlayerDao().insertEntry(
            entry.scrubToDefault()
                .copy(relationship = SocialRelationship.NONE)
        )
    }

    suspend fun rejectPlayerInvite(entry: SocialPlayerEntry) {
        // The relationship is worked out first because the notification state's onRejectInvite
        // takes the new relationship as input.
        val newRelationship: SocialRelationship = entry.relationship.onRejectInvite()
        val newNotificationState: SocialNotificationState = entry.notificationState.onRejectInvite(newRelationship)

        accessDatabase().socialPlayerDao().insertEntry(
            entry.scrubToDefault().copy(
                relationship = newRelationship,
                notificationState = newNotificationState
            )
        )
    }

    suspend fun removeFriendship(entry: SocialPlayerEntry) {
        // Apart from the method name, this performs the same write as reportPlayer.
        val newRelationship: SocialRelationship = entry.relationship.onRelationshipEvent(SocialRelationship.NONE)
        accessDatabase().socialPlayerDao().insertEntry(
            entry.scrubToDefault().copy(
                relationship = newRelationship
            )
        )
    }

    suspend fun reportPlayer(entry: SocialPlayerEntry) {
        val newRelationship: SocialRelationship = entry.relationship.onRelationshipEvent(SocialRelationship.NONE)
        accessDatabase().socialPlayerDao().insertEntry(
            entry.scrubToDefault().copy(relationship = newRelationship)
        )
    }

    fun resetDatabase() {
        // Deletes the rows of every table for all profiles, and blocks the calling thread until
        // that is done.
        runBlocking {
            accessDatabase().clearAllTables()
        }
    }

    suspend fun setNotified(profileUcid: String, socialNotifications: List<SocialNotification>) {
        // The list must not be empty: the log line reads element 0, so an empty list throws before
        // anything is written.
        Log.d(TAG, "onNotified ${socialNotifications.size}, ${socialNotifications[0].type()}:${socialNotifications[0].player()}")
        accessDatabase().socialPlayerDao().onNotified(profileUcid, socialNotifications, socialEventHandler, currentGameIdProvider)
    }

    suspend fun updateEntry(player: SocialPlayerEntry) {
        // Writes the entry exactly as given, with no relationship transition or scrubbing.
        accessDatabase().socialPlayerDao().insertEntry(player)
    }

    override suspend fun updateOnNrtsPresenceEvent(
        profileUcid: String,
        ucid: String,
        presenceStatus: PresenceStatus,
        updatedAt: Long,
        gameId: Int?
    ): SocialPlayerEntry? {
        // Returns the DAO's result, which may be null; the event handler and provider go along so
        // the DAO can report the change.
        return accessDatabase().socialPlayerDao().updateOnNrtsPresenceEvent(
            profileUcid,
            ucid,
            presenceStatus,
            updatedAt,
            gameId,
            socialEventHandler,
            currentGameIdProvider
        )
    }

    override suspend fun updateOnNrtsRelationEvent(
        profileUcid: String,
        ucid: String,
        newRelationship: SocialRelationship
    ): SocialPlayerEntry? {
        // Like the presence update, this delegates the merge to the DAO and returns its possibly
        // null entry.
        return accessDatabase().socialPlayerDao().updateOnNrtsRelationshipEvent(profileUcid, ucid, newRelationship,
            socialEventHandler, currentGameIdProvider)
    }
}
