package com.netflix.nfgsdk.internal.cloudsave

import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.games.Callback
import com.netflix.games.Error
import com.netflix.games.NetflixResult
import com.netflix.games.metrics.MetricsReporter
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
import com.netflix.nfgsdk.internal.GameAppContext
import com.netflix.nfgsdk.internal.cloudsave.db.CloudSaveDataSource
import com.netflix.nfgsdk.internal.cloudsave.db.CloudSaveDatabase
import com.netflix.nfgsdk.internal.cloudsave.logging.CloudSaveStore
import com.netflix.nfgsdk.internal.cloudsave.queue.CloudSaveQueue
import com.netflix.nfgsdk.internal.cloudsave.util.IdGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class BlobStoreClientImpl(
    private val store: CloudSaveStore,
    gameContext: GameAppContext,
    private val platform: NetflixPlatform,
    private val metric: MetricsReporter,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
) : BlobStoreApi {

    @JvmField
    var database: CloudSaveDataSource = CloudSaveDatabase(gameContext.androidContext, store)
    private val queue = CloudSaveQueue(store, gameContext.androidContext, metric, scope.coroutineContext)

    private val initMutex = Mutex()

    private var userAgent: UserAgent? = null
    private var statusCode: StatusCode = StatusCode.UNKNOWN

    /**
     * This starts initialisation early, so the first request usually finds the platform ready
     * instead of paying for init itself.
     */
    init {
        scope.launch {
            ensurePlatform()
        }
    }

    /**
     * Initialises the platform at most once at a time. The unlocked check is a fast path once
     * initialisation is OK. The check is repeated under the mutex so that callers waiting on the
     * lock do not call initialize again. A failed init leaves statusCode non-OK, so the next
     * request retries.
     */
    private suspend fun ensurePlatform(): StatusCode {
        if (statusCode == StatusCode.OK) {
            return statusCode
        }
        initMutex.withLock {
            if (statusCode != StatusCode.OK) {
                val status = platform.initialize()
                if (status.isSucceeded()) {
                    userAgent = platform.getAgentProvider().getAgent(UserAgent::class.java)
                    queue.attach(userAgent!!, database)
                    Log.i("nf_BlobStoreClientImpl", "Netflix platform init success")
                } else {
                    Log.e("nf_BlobStoreClientImpl", "Netflix platform init failed with ${status.statusCode}")
                }
                // This is set last, after the queue is attached, so a caller taking the fast path
                // never sees OK before the queue has its agent and database.
                statusCode = status.statusCode
            }
        }
        return statusCode
    }

    companion object ErrorMapper {
        // common errors checking for all APIs
        private fun toError(code: StatusCode, profileGuid: String?): Error? {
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
        // The same reqId is used for the initial record and any failure record, so the two entries
        // pair up.
        val reqId = IdGenerator.newId()
        store.record(reqId, CloudSaveWriteType.deleteSlot, name, null)
        scope.launch {
            val code = ensurePlatform()
            val profileGuid = userAgent?.currentProfileGuid
            val err = ErrorMapper.toError(code, profileGuid)

            if (err != null) {
                store.record(reqId, CloudSaveWriteType.deleteSlot, name, null, CloudSaveStatus.fromCode(err.code))
                IdGenerator.runCallback { callback.onResult(NetflixResult.withError(err)) }
            } else {
                // toError returns null only when profileGuid is non-null, so this assertion holds.
                queue.delete(reqId, profileGuid!!, name, callback)
            }
        }
    }

    /**
     * This clears the local database and flushes pending queue work. The coroutine scope is left
     * running.
     */
    fun release() {
        // when blobs client is released, release all internal components.
        database.clear()
        queue.flush()
    }

    override fun getPlayerBlobs(callback: Callback<List<String>>) {
        val reqId = IdGenerator.newId()
        store.record(reqId, CloudSaveReadType.getIds, null)
        scope.launch {
            val code = ensurePlatform()
            val profileGuid = userAgent?.currentProfileGuid
            val err = ErrorMapper.toError(code, profileGuid)

            if (err != null) {
                store.record(reqId, CloudSaveReadType.getIds, null, null, CloudSaveStatus.fromCode(err.code))
                IdGenerator.runCallback { callback.onResult(NetflixResult.withError(err)) }
            } else {
                queue.getIds(reqId, profileGuid!!, callback)
            }
        }
    }

    override fun readPlayerBlob(name: String, callback: Callback<ReadPlayerBlobResult>) {
        val reqId = IdGenerator.newId()
        store.record(reqId, CloudSaveReadType.readId, name)
        scope.launch {
            val code = ensurePlatform()
            val profileGuid = userAgent?.currentProfileGuid
            val err = ErrorMapper.toError(code, profileGuid)

            if (err != null) {
                // error occurred, fail the request.
                store.record(reqId, CloudSaveReadType.readId, name, null, CloudSaveStatus.fromCode(err.code))
                IdGenerator.runCallback { callback.onResult(NetflixResult.withError(err)) }
            } else {
                queue.read(reqId, profileGuid!!, name, callback)
            }
        }
    }

    override fun resolveConflict(name: String, resolution: ConflictResolution, callback: Callback<Unit>) {
        val reqId = IdGenerator.newId()
        store.recordConflict(reqId, resolution, name)
        scope.launch {
            val code = ensurePlatform()
            val profileGuid = userAgent?.currentProfileGuid
            val err = ErrorMapper.toError(code, profileGuid)
            if (err != null) {
                store.recordConflict(reqId, resolution, name, null, CloudSaveStatus.fromCode(err.code))
                IdGenerator.runCallback { callback.onResult(NetflixResult.withError(err)) }
            } else {
                queue.resolve(reqId, profileGuid!!, name, resolution, callback)
            }
        }
    }

    override fun writePlayerBlob(name: String, blob: BlobContainer, callback: Callback<WritePlayerBlobResult>) {
        val reqId = IdGenerator.newId()
        val type = CloudSaveWriteType.saveSlot
        val blobData = blob.getBlob()
        store.recordWrite(reqId, type, name, null, blobData)
        scope.launch {
            val code = ensurePlatform()
            val profileGuid = userAgent?.currentProfileGuid
            var err = ErrorMapper.toError(code, profileGuid)
            // an empty or missing blob is rejected as an invalid parameter
            if (err == null && blob.getBlob()?.isNotEmpty() != true) {
                err = Error(-1005)
            }

            if (err != null) {
                store.record(reqId, type, name, null, CloudSaveStatus.fromCode(err.code))
                IdGenerator.runCallback { callback.onResult(NetflixResult.withError(err!!)) }
            } else {
                // Only the checksum is handed to the queue here. The blob itself is passed to the
                // store by recordWrite above.
                val checksum = IdGenerator.checksum(blob.getBlob())
                queue.write(reqId, profileGuid!!, name, checksum, callback)
            }
        }
    }
}
