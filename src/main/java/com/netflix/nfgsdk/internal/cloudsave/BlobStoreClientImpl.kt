/*
 * Implements the blob store API by checking platform readiness and the current profile, then
 * handing each request to an operation queue. Each public call makes a request id, logs the
 * request at once, and launches a coroutine on the scope. That coroutine waits in ensurePlatform
 * and maps a bad state to an Error, which it logs as the result and returns through the callback.
 * Otherwise the queue takes over the request and its callback. A successful platform start starts
 * the queue with the user agent and database, and a logout triggers release, which clears the
 * database and flushes the queue.
 */
package com.netflix.nfgsdk.internal.cloudsave

import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.games.Callback
import com.netflix.games.Error
import com.netflix.games.NetflixResult
import com.netflix.games.network.NetworkMonitor
import com.netflix.games.storage.blobs.BlobContainer
import com.netflix.games.storage.blobs.BlobStoreApi
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.games.storage.blobs.DeletePlayerBlobResult
import com.netflix.games.storage.blobs.ReadPlayerBlobResult
import com.netflix.games.storage.blobs.WritePlayerBlobResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserStatusListener
import android.content.Context
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.InitializationListener
import com.netflix.nfgsdk.internal.cloudsave.db.CloudSaveDataSource
import com.netflix.nfgsdk.internal.cloudsave.db.DatabaseManagerImpl
import com.netflix.nfgsdk.internal.cloudsave.events.CloudSaveEvents
import com.netflix.nfgsdk.internal.cloudsave.queue.OperationQueueManager
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveHelpers
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BlobStoreClientImpl(
    private val store: CloudSaveEvents,
    gameContext: Context,
    private val platform: NetflixPlatform,
    private val metric: NetworkMonitor,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
) : BlobStoreApi {

    /**
     * This field is public and mutable. The queue is given whatever it holds when the platform
     * first succeeds.
     */
    @JvmField
    var database: CloudSaveDataSource = DatabaseManagerImpl(gameContext, store)
    /**
     * The queue runs in the same coroutine context as this client's calls.
     */
    private val queue = OperationQueueManager(metric, gameContext, scope.coroutineContext, store)

    /**
     * Serializes platform start so that concurrent first calls wait for one awaitReady instead of
     * each starting their own.
     */
    private val initMutex = Mutex()

    /**
     * Volatile so that the lock-free check in ensurePlatform on another thread sees values written
     * under the mutex.
     */
    @Volatile
    private var userAgent: UserAgent? = null
    @Volatile
    private var statusCode: StatusCode = StatusCode.UNKNOWN

    /**
     * Starts platform readiness eagerly, so the first API call often finds the status already OK
     * and skips the lock.
     */
    init {
        scope.launch {
            ensurePlatform()
        }
    }

    /**
     * Uses double-checked locking. OK returns at once; otherwise the check is repeated under the
     * lock because another coroutine may have finished while this one waited. A failure stores its
     * code, not OK, so the next call tries awaitReady again.
     */
    private suspend fun ensurePlatform(): StatusCode {
        if (statusCode == StatusCode.OK) {
            return statusCode
        }
        initMutex.withLock {
            if (statusCode != StatusCode.OK) {
                val status = platform.awaitReady()
                if (status.isSucceeded()) {
                    userAgent = platform.agentRegistry.getAgent(UserAgent::class.java)
                    queue.start(userAgent!!, database)
                    // The listener is added only on the successful pass, which happens at most
                    // once because later calls return early on OK.
                    userAgent!!.addListener(object : UserStatusListener {
                        override fun onLoggedOut(reason: UserAgent.LogoutReason) = release()
                    })
                    Log.i("nf_BlobStoreClientImpl", "Netflix platform init success")
                } else {
                    Log.e("nf_BlobStoreClientImpl", "Netflix platform init failed with ${status.statusCode}")
                }
                // Assigned after the queue is started, so no call can take the OK fast path and
                // reach the queue before start has run.
                statusCode = status.statusCode
            }
        }
        return statusCode
    }

    companion object ErrorMapper {
        // common errors checking for all APIs
        private fun toError(code: StatusCode, profileGuid: String?): Error? {
            // A platform failure takes precedence, giving Error(-2) with the status name. An OK
            // platform with no current profile gives Error(-3), and null means the request may
            // proceed. For example, OK with a null profile gives Error(-3).
            return if (code != StatusCode.OK) {
                Error(-2, code.toString())
            } else if (profileGuid == null) {
                Error(-3)
            } else {
                null
            }
        }
    }

    override fun deletePlayerBlob(name: String, callback: Callback<DeletePlayerBlobResult>) {
        // Created before launch so that the request log and the later result log share the same
        // id.
        val reqId = CloudSaveHelpers.newId()
        store.logWriteRequest(name, CloudSaveWriteType.deleteSlot, reqId, null, null)
        scope.launch {
            val code = ensurePlatform()
            // Read after readiness, when userAgent has been set on success.
            val profileGuid = userAgent?.currentProfileGuid
            val err = ErrorMapper.toError(code, profileGuid)

            if (err != null) {
                store.logWriteResult(name, CloudSaveWriteType.deleteSlot, reqId, null, CloudSaveStatus.fromCode(err.code), null, null)
                CloudSaveHelpers.runCallback { callback.onResult(NetflixResult.withError(err)) }
            } else {
                // From here the queue owns the callback and the result logging.
                queue.delete(reqId, profileGuid!!, name, callback)
            }
        }
    }

    /**
     * Called from the logout listener. It drops local data and then empties the queue.
     */
    fun release() {
        // when blobs client is released, release all internal components.
        database.clearDatabase()
        queue.flush()
    }

    override fun getPlayerBlobs(callback: Callback<List<String>>) {
        val reqId = CloudSaveHelpers.newId()
        store.logReadRequest(null, CloudSaveReadType.getIds, reqId, null, null)
        scope.launch {
            val code = ensurePlatform()
            val profileGuid = userAgent?.currentProfileGuid
            val err = ErrorMapper.toError(code, profileGuid)

            if (err != null) {
                store.logReadResult(null, CloudSaveReadType.getIds, reqId, null, CloudSaveStatus.fromCode(err.code), null, null)
                CloudSaveHelpers.runCallback { callback.onResult(NetflixResult.withError(err)) }
            } else {
                queue.listIds(reqId, profileGuid!!, callback)
            }
        }
    }

    override fun readPlayerBlob(name: String, callback: Callback<ReadPlayerBlobResult>) {
        val reqId = CloudSaveHelpers.newId()
        store.logReadRequest(name, CloudSaveReadType.readId, reqId, null, null)
        scope.launch {
            val code = ensurePlatform()
            val profileGuid = userAgent?.currentProfileGuid
            val err = ErrorMapper.toError(code, profileGuid)

            if (err != null) {
                // error occurred, fail the request.
                store.logReadResult(name, CloudSaveReadType.readId, reqId, null, CloudSaveStatus.fromCode(err.code), null, null)
                CloudSaveHelpers.runCallback { callback.onResult(NetflixResult.withError(err)) }
            } else {
                queue.read(reqId, profileGuid!!, name, callback)
            }
        }
    }

    override fun resolveConflict(name: String, resolution: ConflictResolution, callback: Callback<Unit>) {
        val reqId = CloudSaveHelpers.newId()
        store.logConflictResolution(name, resolution, reqId, null)
        scope.launch {
            val code = ensurePlatform()
            val profileGuid = userAgent?.currentProfileGuid
            val err = ErrorMapper.toError(code, profileGuid)
            if (err != null) {
                store.logConflictResult(name, resolution, reqId, null, CloudSaveStatus.fromCode(err.code), null, null)
                CloudSaveHelpers.runCallback { callback.onResult(NetflixResult.withError(err)) }
            } else {
                queue.resolveConflict(reqId, profileGuid!!, name, resolution, callback)
            }
        }
    }

    override fun writePlayerBlob(name: String, blob: BlobContainer, callback: Callback<WritePlayerBlobResult>) {
        val reqId = CloudSaveHelpers.newId()
        val type = CloudSaveWriteType.saveSlot
        // Read synchronously only for the request log; the coroutine calls getBlob again for
        // validation and encoding.
        val blobData = blob.getBlob()
        store.logWriteRequest(name, type, reqId, null, blobData)
        scope.launch {
            val code = ensurePlatform()
            val profileGuid = userAgent?.currentProfileGuid
            var err = ErrorMapper.toError(code, profileGuid)
            // an empty or missing blob is rejected as an invalid parameter
            if (err == null && blob.getBlob()?.isNotEmpty() != true) {
                // Checked only after the common errors, so an unready platform reports -2 even
                // when the blob is empty.
                err = Error(-1005)
            }

            if (err != null) {
                store.logWriteResult(name, type, reqId, null, CloudSaveStatus.fromCode(err.code), null, null)
                // The !! is needed because err is a var captured by the lambda, which blocks a
                // smart cast.
                CloudSaveHelpers.runCallback { callback.onResult(NetflixResult.withError(err!!)) }
            } else {
                // The blob goes to the queue as Base64.
                val data = CloudSaveHelpers.encodeBase64(blob.getBlob())
                queue.write(reqId, profileGuid!!, name, data, callback)
            }
        }
    }
}

/** The platform's start: OK once its user agent is ready, else the status it failed with. */
private suspend fun NetflixPlatform.awaitReady(): Status = suspendCoroutine { c ->
    addInitializationListener(object : InitializationListener {
        // Success is reported as OK only. The user agent passed here is not used; ensurePlatform
        // fetches it from the agent registry instead.
        override fun onInitialized(userAgent: UserAgent) = c.resume(CommonStatus.OK)

        // The failure status is passed through unchanged, so ensurePlatform logs and stores its
        // code.
        override fun onInitializationFailed(status: Status) = c.resume(status)
    })
}
