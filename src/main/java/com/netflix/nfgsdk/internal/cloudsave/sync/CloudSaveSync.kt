/*
 * Runs cloud-save operations for dequeued requests and passes each result to its callback through
 * CloudSaveHelpers.runCallback. init must run first: it stores the user agent that every operation
 * uses and registers a network callback. Whenever a network becomes available while a profile is
 * current, that callback launches a pending-sync run in this scope. write, read, delete and
 * resolve are suspend functions that run in the caller's coroutine, while listIds launches its
 * own. A request without a key gets a fresh id from CloudSaveDispatch.
 */
package com.netflix.nfgsdk.internal.cloudsave.sync

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.network.NetworkMonitor
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.games.storage.blobs.DeletePlayerBlobResult
import com.netflix.games.storage.blobs.ReadPlayerBlobResult
import com.netflix.games.storage.blobs.WritePlayerBlobResult
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.db.DatabaseManager
import com.netflix.nfgsdk.internal.cloudsave.events.CloudSaveEvents
import com.netflix.nfgsdk.internal.cloudsave.operation.DeleteSlotOperation
import com.netflix.nfgsdk.internal.cloudsave.operation.OperationGetIds
import com.netflix.nfgsdk.internal.cloudsave.operation.OperationSaveSlot
import com.netflix.nfgsdk.internal.cloudsave.operation.ResolveConflictOperation
import com.netflix.nfgsdk.internal.cloudsave.operations.SlotReader
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** A dequeued request's slot: its profile, slot name, request key and payload. */
class SlotEntry(val user: String, val slot: String, val key: String?, val timestamp: Long, val payload: String?)

/**
 * Builds SlotEntry values and fresh request keys for callers that have none.
 */
object CloudSaveDispatch {
    fun createSlot(user: String, slot: String, key: String?, timestamp: Long, payload: String?) = SlotEntry(user, slot, key, timestamp, payload)

    fun defaultKey(): String = CloudSaveHelpers.newId()
}

/**
 * Runs each dequeued request as its operation and answers its callback on the main thread; once
 * started, uploads the profile's offline saves whenever the network comes back.
 */
class CloudSaveSync(
    private val network: NetworkMonitor,
    private val context: Context,
    override val coroutineContext: CoroutineContext,
    private val events: CloudSaveEvents
) : CoroutineScope {
    /**
     * Calling any operation before init throws, because this property is unset until then.
     */
    private lateinit var userAgent: UserAgent

    fun init(user: UserAgent, database: DatabaseManager) {
        userAgent = user
        // When the ConnectivityManager is null, no callback is registered, so network returns
        // never trigger an upload.
        context.getSystemService(ConnectivityManager::class.java)?.registerNetworkCallback(NetworkRequest.Builder().build(),
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(n: Network) {
                    // Without a current profile there is nothing to upload, so the callback
                    // returns.
                    val profile = user.currentProfileGuid ?: return
                    // Each network arrival launches a separate sync coroutine in this scope's
                    // coroutineContext.
                    launch { CloudSavePendingSync(profile, user, database, events, network).syncPending() }
                }
            })
    }

    suspend fun write(entry: SlotEntry, skipNetwork: Boolean, database: DatabaseManager, cb: Callback<WritePlayerBlobResult>) =
        reply(cb, OperationSaveSlot(entry.user, entry.slot, entry.key ?: CloudSaveDispatch.defaultKey(), userAgent, database, entry.payload!!, events, skipNetwork, network).saveSlot())

    suspend fun read(user: String, slot: String, key: String, database: DatabaseManager, cb: Callback<ReadPlayerBlobResult>) =
        reply(cb, SlotReader(user, slot, userAgent, database, events, key, network).read())

    suspend fun delete(entry: SlotEntry, database: DatabaseManager, cb: Callback<DeletePlayerBlobResult>) =
        reply(cb, DeleteSlotOperation(entry.user, entry.slot, userAgent, database, events, entry.key ?: CloudSaveDispatch.defaultKey(), false, network).execute().netflixResult())

    suspend fun resolve(key: String, user: String, slot: String, resolution: ConflictResolution, database: DatabaseManager, cb: Callback<Unit>) =
        reply(cb, ResolveConflictOperation(key, user, slot, userAgent, database, resolution, events, network).resolveConflict())

    fun listIds(user: String, key: String, database: DatabaseManager, cb: Callback<List<String>>) {
        // Not a suspend function: it starts the read in this scope and returns at once, with the
        // result arriving through the callback.
        launch { reply(cb, OperationGetIds(user, userAgent, database, events, key, network).getIds()) }
    }

    /**
     * Every operation's result reaches its callback through this one path.
     */
    private fun <T> reply(cb: Callback<T>, result: NetflixResult<T>) = CloudSaveHelpers.runCallback { cb.onResult(result) }
}
