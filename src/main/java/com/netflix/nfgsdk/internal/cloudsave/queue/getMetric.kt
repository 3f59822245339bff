/*
 * Replays cloud-save requests that were saved in a PendingOperationStore, once the current profile
 * is active. initialize must run first because it sets the lateinit stores and user agent,
 * registers a status listener and starts the first flush. Each flush runs as a coroutine in the
 * supplied context and skips rows that already have a callback. For every other row it registers a
 * logging callback under the row's key, then launches a child coroutine that replays the row
 * through the OperationQueue and delivers the result to that callback. Rows are matched by their
 * stored Int type against OperationType ordinals.
 */
package com.netflix.nfgsdk.internal.cloudsave.queue

import com.netflix.games.NetflixResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.queue.db.CallbackStore
import com.netflix.nfgsdk.internal.cloudsave.queue.db.PendingOperationStore
import com.netflix.nfgsdk.internal.cloudsave.queue.db.RequestEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * [triggerFlush] fires off each request stored in the [database] that has no pending entry in
 * [callbacks], hooking it up to [callbacks] before sending it through the queue.
 */
internal class getMetric(
    private val queue: OperationQueue,
    override val coroutineContext: CoroutineContext
) : CoroutineScope {
  /**
   * Reading this before initialize throws UninitializedPropertyAccessException; the same holds for
   * userAgent and database.
   */
  lateinit var callbacks: CallbackStore
    private set
  lateinit var userAgent: UserAgent
  lateinit var database: PendingOperationStore
    private set

  /**
   * This returns without launching anything when there is no profile GUID or the profile is not
   * activated, so nothing queued is replayed until a later call.
   */
  private fun triggerFlush(reason: String) {
    val activeProfile: String? = userAgent.currentProfileGuid
    if (activeProfile == null || !userAgent.isCurrentProfileActivated()) {
      Log.debug(
          "nf_cloudsave_requestQueueFlush",
          "triggerFlush $reason - Skip, currentProfile not active"
      )
      return
    }

    // The counts and the dispatch run asynchronously, so the caller returns before any request is
    // registered or replayed.
    launch {
      val dbSize = database.countEntries()
      val cbSize = callbacks.size()
      Log.debug(
          "nf_cloudsave_requestQueueFlush",
          "triggerFlush reason: $reason, db.size:$dbSize, callbacks.size:$cbSize"
      )
      // skip when the database holds no more requests than are already pending
      if (dbSize <= cbSize) return@launch

      // For example, with 3 stored rows and 1 callback, the flush goes ahead and checks all 3
      // rows; a row whose key already yields a callback from take is skipped.
      database.getAllEntries().forEach { request ->
        if (callbacks.take(request.key) != null) {
          // Skip due to duplicate request
          return@forEach
        }

        // Register into the callbacks first, then send it off
        dispatchRequest(request)

        // not currently pending - send it through
        launch {
          // The stored type is an Int matched against OperationType ordinals, so reordering
          // that enum changes how stored rows are read.
          when (request.type) {
            OperationType.DELETE.ordinal -> {
              // DELETE and READ go through queue.replay(request); both conflict resolutions
              // through queue.replay(request, resolution).
              val result = queue.replay(request)
              // deliver passes the replay result to the callback that dispatchRequest registered
              // under the same key, and that callback logs it.
              callbacks.deliver(request.key, result)
            }

            OperationType.SAVE.ordinal -> {
              val result = queue.replay(request)
              callbacks.deliver(request.key, result)
            }

            OperationType.READ.ordinal -> {
              val result = queue.replay(request)
              callbacks.deliver(request.key, result)
            }

            OperationType.RESOLVE_CONFLICT_LOCAL.ordinal -> {
              val result = queue.replay(request, com.netflix.games.storage.blobs.ConflictResolution.KEEP_LOCAL)
              callbacks.deliver(request.key, result)
            }

            OperationType.RESOLVE_CONFLICT_REMOTE.ordinal -> {
              val result = queue.replay(request, com.netflix.games.storage.blobs.ConflictResolution.KEEP_REMOTE)
              callbacks.deliver(request.key, result)
            }

            // A stored type that matches no branch gets no callback in dispatchRequest, and its
            // child coroutine does nothing.
            OperationType.GET_IDS.ordinal -> {
              error("GetIds should not be in the queue ${request}")
            }
          }
        }
      }
    }
  }

  /**
   * This must finish before the replay is launched, so that deliver finds a callback under
   * request.key. Both conflict types share the same logger. The handler gets the slot, the
   * timestamp as a string, and the key.
   */
  private suspend fun dispatchRequest(request: RequestEntry) {
    val reqId = request.key
    val payload = request.slot
    val reqTime = request.timestamp.toString()
    when (request.type) {
      OperationType.DELETE.ordinal -> {
        callbacks.add(reqId) { result ->
          logDeleteSlotResult(payload, reqTime, reqId, result)
        }
      }

      OperationType.SAVE.ordinal -> {
        callbacks.add(reqId) { result ->
          logSaveSlotResult(payload, reqTime, reqId, result)
        }
      }

      OperationType.READ.ordinal -> {
        callbacks.add(reqId) { result ->
          logReadSlotResult(payload, reqTime, reqId, result)
        }
      }

      OperationType.RESOLVE_CONFLICT_LOCAL.ordinal -> {
        callbacks.add(reqId) { result ->
          logResolveConflictResult(payload, reqTime, reqId, result)
        }
      }

      OperationType.RESOLVE_CONFLICT_REMOTE.ordinal -> {
        callbacks.add(reqId) { result ->
          logResolveConflictResult(payload, reqTime, reqId, result)
        }
      }

      OperationType.GET_IDS.ordinal -> {
        error("GetIds should not be in the queue $payload, $reqTime, $reqId")
      }
    }
  }

  /**
   * The fields are assigned before the listener is registered and the first flush starts, because
   * both read them.
   */
  fun initialize(
      userAgent: UserAgent,
      database: PendingOperationStore,
      callbacks: CallbackStore
  ) {
    this.userAgent = userAgent
    this.database = database
    this.callbacks = callbacks

    userAgent.addListener(statusListener(this))

    triggerFlush("onPlatformInit")
  }

  companion object {
    /**
     * This lets code that holds an instance start a flush even though the instance method is
     * private.
     */
    fun triggerFlush(queueManager: getMetric, reason: String) = queueManager.triggerFlush(reason)

    /**
     * The four loggers differ only in their message text. Their dbKey and metadata parameters
     * receive the request's slot and timestamp string from dispatchRequest.
     */
    private fun logReadSlotResult(
      dbKey: String,
      metadata: String,
      requestId: String,
      result: NetflixResult<*>
    ) {
      Log.debug(
          "nf_cloudsave_requestQueueFlush",
          "pending readSlot req result:${result.error}, $dbKey, $metadata, $requestId"
      )
    }

    private fun logResolveConflictResult(
      dbKey: String,
      metadata: String,
      requestId: String,
      result: NetflixResult<*>
    ) {
      Log.debug(
          "nf_cloudsave_requestQueueFlush",
          "pending resolveConflict result:${result.error}, $dbKey, $metadata, $requestId"
      )
    }

    private fun logSaveSlotResult(
      dbKey: String,
      metadata: String,
      requestId: String,
      result: NetflixResult<*>
    ) {
      Log.debug(
          "nf_cloudsave_requestQueueFlush",
          "pending saveSlot req result:${result.error}, $dbKey, $metadata, $requestId"
      )
    }

    private fun logDeleteSlotResult(
      dbKey: String,
      metadata: String,
      requestId: String,
      result: NetflixResult<*>
    ) {
      Log.debug(
          "nf_cloudsave_requestQueueFlush",
          "pending deleteSlot req result:${result.error}, $dbKey, $metadata, $requestId"
      )
    }
  }
}

/**
 * This lets other code refer to this class under the name QueueReader.
 */
internal typealias QueueReader = getMetric
