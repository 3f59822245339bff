/*
 * Runs cloud-save requests one at a time for each user and slot pair. Read, write, delete and
 * resolveConflict each launch a coroutine that stores the request in a RequestQueue and its
 * callback in a CallbackStore, both under the request key, then calls processQueue for that pair.
 * processQueue takes the pair's next entry, removes it from both stores, and hands it to
 * CloudSaveSync with the lateinit database, so start must run before any queued work executes.
 * listIds goes straight to CloudSaveSync and skips the queue. replay swaps in a temporary callback
 * so a caller can suspend until a stored request produces its result.
 */
package com.netflix.nfgsdk.internal.cloudsave.queue

import android.content.Context
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.network.NetworkMonitor
import com.netflix.games.internal.Clock
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.games.storage.blobs.DeletePlayerBlobResult
import com.netflix.games.storage.blobs.ReadPlayerBlobResult
import com.netflix.games.storage.blobs.WritePlayerBlobResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.db.DatabaseManager
import com.netflix.nfgsdk.internal.cloudsave.events.CloudSaveEvents
import com.netflix.nfgsdk.internal.cloudsave.queue.db.CallbackStore
import com.netflix.nfgsdk.internal.cloudsave.queue.db.RequestEntry
import com.netflix.nfgsdk.internal.cloudsave.queue.db.RequestQueue
import com.netflix.nfgsdk.internal.cloudsave.sync.CloudSaveDispatch
import com.netflix.nfgsdk.internal.cloudsave.sync.CloudSaveSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class OperationQueueManager(
  config: NetworkMonitor,
  context: Context,
  private val scopeContext: CoroutineContext,
  api: CloudSaveEvents
) : OperationQueue, CoroutineScope {

  companion object {
    private const val MTAG = "nf_cloudsave_operationQueueManager"
  }

  /**
   * CloudSaveSync receives scopeContext through the coroutineContext getter, which already works
   * here because scopeContext is a constructor property set before this initializer runs.
   */
  private val cloudSave = CloudSaveSync(config, context, coroutineContext, api)
  private val requestDb = RequestQueue(context)
  private val callbackDb = CallbackStore()
  /**
   * Serializes every enqueue, across all pairs, so the insert into the request store and the
   * callback registration happen as one step.
   */
  private val mutex = Mutex()
  lateinit var user: UserAgent
  lateinit var database: DatabaseManager
  /**
   * Holds one Mutex per (user, slot) pair, guarded by synchronized, because processQueue can run
   * on several threads at once. Entries are created on first use and never removed.
   */
  private val processReqMutex = mutableMapOf<Pair<String, String>, Mutex>()
  private val queueReader = QueueReader(this, coroutineContext)

  private fun enqueueLater(
      user: String,
      slot: String,
      type: OperationType,
      payload: String?,
      callback: Any?,
      key: String) {
    launch {
      enqueue(user, slot, type, payload, callback, key)
      processQueue(user, slot)
    }
  }

  private suspend fun enqueue(
      user: String,
      slot: String,
      type: OperationType,
      payload: String?,
      callback: Any?,
      key: String) {
    // The request key given by the caller is also the callback key, so a repeated key replaces the
    // earlier callback's slot in the store.
    mutex.withLock {
      val timestamp = Clock.now()
      val rEntry = RequestEntry(
          user = user,
          slot = slot,
          payload = payload,
          timestamp = timestamp,
          key = key,
          type = type.ordinal)

      requestDb.insertEntry(rEntry)
      callbackDb.add(rEntry.key, callback)

      val entryKey = rEntry.key
      val entryTimestamp = rEntry.timestamp
      val reqSize = requestDb.countEntries()
      val cbSize = callbackDb.size()

      val msg = "queuing operation $user, $slot, $type, $entryKey,$entryTimestamp, reqDb.size: $reqSize callback.size: $cbSize}"
      Log.d(MTAG, msg)
    }
  }

  override suspend fun processQueue(user: String, slot: String) {
    // The same pair is handled strictly one call at a time, while different pairs can proceed
    // concurrently.
    val userSlotLock = synchronized(processReqMutex) { processReqMutex.getOrPut(Pair(user, slot), { Mutex() }) }
    userSlotLock.withLock {
      val req = requestDb.getEntry(user, slot)
      if (req == null) {
        Log.d(MTAG, "no entry to dequeue. $user $slot")
        return
      }
      val reqKey = req.key
      val type = req.type
      Log.d(MTAG, "got lock $user $slot, $reqKey, $type, reqDb.size: ${requestDb.countEntries()}, callback.size: ${callbackDb.size()}")

      // The missing-callback check throws only when logging is enabled. Otherwise a null callback
      // is passed on to the dispatch.
      val cb = callbackDb.take(reqKey)
      if (cb == null && Log.isEnabled()) {
        throw IllegalStateException(
            "entry present but callback is null $reqKey, $req, ${requestDb.countEntries()}keys: ${callbackDb.keys()}")
      }
      val slotEntry = CloudSaveDispatch.createSlot(user, slot, reqKey, req.timestamp, req.payload)
      Log.d(MTAG, "processing $user, $slot, $reqKey, callback.size: ${callbackDb.size()}")
      // The entry is removed before dispatch, so the lookup below sees the following request. For
      // example, with two SAVEs queued, the first write gets moreSavesQueued = true.
      requestDb.removeEntry(reqKey)
      callbackDb.remove(reqKey)

      // The type is compared as a stored ordinal, so an ordinal matching no branch dispatches
      // nothing, yet its entry has already been removed.
      when (type) {
        OperationType.SAVE.ordinal -> {
          // tells the write whether another save for the same slot is already queued
          val next = requestDb.getEntry(user, slot)
          val moreSavesQueued = next != null && next.type == OperationType.SAVE.ordinal
          cloudSave.write(slotEntry, moreSavesQueued, database, cb as Callback<WritePlayerBlobResult>)
        }
        OperationType.READ.ordinal ->
          cloudSave.read(
              user,
              slot,
              slotEntry.key ?: CloudSaveDispatch.defaultKey(),
              database,
              cb as Callback<ReadPlayerBlobResult>)
        OperationType.DELETE.ordinal -> cloudSave.delete(slotEntry, database, cb as Callback<DeletePlayerBlobResult>)
        OperationType.RESOLVE_CONFLICT_LOCAL.ordinal ->
          cloudSave.resolve(
              slotEntry.key ?: CloudSaveDispatch.defaultKey(),
              user,
              slot,
              ConflictResolution.KEEP_LOCAL,
              database,
              cb as Callback<Unit>)
        OperationType.RESOLVE_CONFLICT_REMOTE.ordinal ->
          cloudSave.resolve(
              slotEntry.key ?: CloudSaveDispatch.defaultKey(),
              user,
              slot,
              ConflictResolution.KEEP_REMOTE,
              database,
              cb as Callback<Unit>)
        // GET_IDS never reaches the queue from this class because listIds calls CloudSaveSync
        // directly.
        OperationType.GET_IDS.ordinal -> throw IllegalStateException("GetIds should not be in the queue $user, $slot")
      }
    }
  }

  override val coroutineContext: CoroutineContext
    get() = scopeContext

  /** Runs the slot's queue with the stored request answering here, then gives the request's own callback back. */
  override suspend fun replay(request: RequestEntry): NetflixResult<*> {
    // Sets the request's own callback aside so the temporary one can sit under the same key.
    val own = callbackDb.take(request.key)
    // Stays suspended until the temporary callback fires. processQueue dispatches whichever entry
    // the store returns first for the pair, which need not be this request.
    val result = suspendCoroutine { c ->
      callbackDb.add(request.key, Callback<Any?> { c.resume(it) })
      launch { processQueue(request.user, request.slot) }
    }
    // Puts the original callback back under the key after the result arrives.
    callbackDb.add(request.key, own)
    return result
  }

  /**
   * Delegates to the single-argument replay, so the resolution argument does not change what runs.
   */
  override suspend fun replay(request: RequestEntry, resolution: ConflictResolution): NetflixResult<*> = replay(request)

  /**
   * Empties both stores. The per-pair mutexes stay in the map.
   */
  fun flush() {
    requestDb.clearDatabase()
    callbackDb.clear()
  }

  fun resolveConflict(
      key: String,
      user: String,
      slot: String,
      resolution: ConflictResolution,
      cb: Callback<Unit>) {
    // Only KEEP_REMOTE maps to the remote operation; any other resolution is queued as the local
    // one.
    val opType =
        if (resolution == ConflictResolution.KEEP_REMOTE)
            OperationType.RESOLVE_CONFLICT_REMOTE
        else OperationType.RESOLVE_CONFLICT_LOCAL

    enqueueLater(user, slot, opType, null, cb, key)
  }

  fun read(key: String, user: String, slot: String, callback: Callback<ReadPlayerBlobResult>) {
    enqueueLater(user, slot, OperationType.READ, null, callback, key)
  }

  fun write(
      key: String,
      user: String,
      slot: String,
      data: String,
      callback: Callback<WritePlayerBlobResult>) {
    enqueueLater(user, slot, OperationType.SAVE, data, callback, key)
  }

  /**
   * Stores user and database before init, then gives QueueReader both stores.
   */
  fun start(user: UserAgent, database: DatabaseManager) {
    this.user = user
    this.database = database
    cloudSave.init(user, database)
    queueReader.initialize(user, requestDb, callbackDb)
  }

  /**
   * Not queued, so it is not ordered against pending operations for the same user, and it reads
   * database directly.
   */
  fun listIds(key: String, user: String, callback: Callback<List<String>>) {
    cloudSave.listIds(user, key, database, callback)
  }

  fun delete(key: String, user: String, slot: String, callback: Callback<DeletePlayerBlobResult>) {
    enqueueLater(user, slot, OperationType.DELETE, null, callback, key)
  }
}
