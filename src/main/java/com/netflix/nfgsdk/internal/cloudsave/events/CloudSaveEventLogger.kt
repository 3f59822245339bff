/*
 * Turns cloud-save activity into analytics events: each request, result, error and database
 * summary becomes one event object passed to the shared ClLogger. Request methods log status sent
 * and result methods log status received. Conflict-resolution calls go through the write-request
 * and write-result paths, with a write type picked from the resolution. Every event carries the
 * issuer from the optional provider and the platform's game SDK type.
 */
package com.netflix.nfgsdk.internal.cloudsave.events

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.event.discrete.game.SummarizeCloudSaveDB
import com.netflix.cl.model.event.discrete.game.mobile.CloudSaveReadRequest
import com.netflix.cl.model.event.discrete.game.mobile.CloudSaveWriteRequest
import com.netflix.cl.model.game.CloudSaveDbRecord
import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.cl.model.game.CloudSaveRequestStatus
import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.model.game.SlotStatus
import com.netflix.games.cl.ClLogger
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveStatus
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveHelpers
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.SlotState
import com.netflix.nfgsdk.internal.issuer.IssuerProvider

/**
 * Keeps no state beyond the logger and provider, so calls may come in any order; a null
 * metricsProvider sends every event with a null issuer.
 */
internal class CloudSaveEventLogger(
    private val logger: ClLogger,
    private val metricsProvider: IssuerProvider?
) : CloudSaveEvents {
    /**
     * Logs the outgoing read with status sent. The positions that logReadResult fills from a
     * response (snapshot ids, error code and name, decoded size) stay null here, and slot id, read
     * type and request id are the fields it shares with the result event.
     */
    override fun logReadRequest(
        slotId: String?,
        readType: CloudSaveReadType,
        requestId: String?,
        lastModifiedSnapshotId: String?,
        content: ByteArray?
    ) {
        val hashedContent = CloudSaveHelpers.encodeBase64(null)
        val readRequest = CloudSaveReadRequest(
            null,
            null,
            hashedContent.length.toDouble(),
            null,
            slotId,
            null,
            null,
            CloudSaveRequestStatus.sent,
            readType,
            requestId,
            metricsProvider?.issuer(),
            NetflixPlatformProvider.gameSdkType,
            null
        )
        logger.logEvent(readRequest)
    }

    /**
     * Sends one summary event for the whole list rather than one per row, so an empty list still
     * sends an event with an empty record array. Content length counts characters of the stored
     * string, and a row with no content logs a null length.
     */
    override fun logDbSummary(records: List<Slot>) {
        val summaryFields = records.map {
            val remoteSnapshotId: String? = it.lastSnapshotId
            val contentLen: Double? = it.content?.length?.toDouble()
            // Both pending states collapse to local, and any ordinal outside SlotState also
            // reports local instead of failing, so a new enum entry needs its own branch here to
            // be told apart.
            val slotState: SlotStatus? = when (it.state) {
                SlotState.LOCAL_IN_FLIGHT.ordinal,
                SlotState.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal -> SlotStatus.local
                SlotState.REMOTE.ordinal -> SlotStatus.remote
                SlotState.CONFLICT.ordinal -> SlotStatus.conflict
                else -> SlotStatus.local
            }
            val profileGuid: String? = it.profileGuid
            val requestUuid: String? = it.requestUuid
            val slotId: String? = it.slotId
            CloudSaveDbRecord(
                remoteSnapshotId,
                contentLen,
                slotState,
                profileGuid,
                requestUuid,
                slotId
            )
        }
        logger.logEvent(
            SummarizeCloudSaveDB(
                summaryFields.toTypedArray(),
                metricsProvider?.issuer(),
                NetflixPlatformProvider.gameSdkType,
                null
            )
        )
    }

    /**
     * The status name and its numeric code, as a string, fill the error details; a stack trace is
     * attached only when a throwable is passed, otherwise that field is null.
     */
    override fun logError(
        exception: CloudSaveStatus,
        throwable: Throwable?,
        requestId: String?
    ) {
        val errorStringTrace = throwable?.let { Log.getStackTraceString(it) }
        logger.logEvent(
            ErrorOccurred(
                null,
                ErrorType.cloudSave,
                requestId,
                ErrorDetails(
                    exception.name,
                    exception.code().toString(),
                    null,
                    errorStringTrace,
                    null
                ),
                metricsProvider?.issuer(),
                NetflixPlatformProvider.gameSdkType,
                null
            )
        )
    }

    /**
     * Logs both the encoded length of the payload and its raw byte count for the same content;
     * with null content the byte count is null.
     */
    override fun logWriteRequest(
        slotId: String?,
        writeType: CloudSaveWriteType,
        requestId: String?,
        lastModifiedSnapshotId: String?,
        content: ByteArray?
    ) {
        val hashedContent = CloudSaveHelpers.encodeBase64(content)
        logger.logEvent(
            CloudSaveWriteRequest(
                null,
                lastModifiedSnapshotId,
                hashedContent?.length?.toDouble(),
                null,
                slotId,
                content?.size?.toDouble(),
                null,
                CloudSaveRequestStatus.sent,
                writeType,
                requestId,
                metricsProvider?.issuer(),
                NetflixPlatformProvider.gameSdkType,
                null
            )
        )
    }

    /**
     * Only KEEP_REMOTE maps to resolveSlotRemote, and every other resolution is logged as
     * resolveSlotLocal. The event goes out through logWriteRequest with null content, so no raw
     * payload size is reported. logConflictResult repeats this mapping, and the two must agree.
     */
    override fun logConflictResolution(
        slotId: String?,
        resolution: ConflictResolution,
        requestId: String?,
        lastModifiedSnapshotId: String?
    ) {
        val writeType = when (resolution) {
            ConflictResolution.KEEP_REMOTE -> CloudSaveWriteType.resolveSlotRemote
            else -> CloudSaveWriteType.resolveSlotLocal
        }
        logWriteRequest(
            slotId,
            writeType,
            requestId,
            lastModifiedSnapshotId,
            null
        )
    }

    /**
     * The response is measured twice: its length as text and its byte count after Base64 decoding.
     * These are logged with status received and the outcome's name and code; a null response gives
     * a null text length.
     */
    override fun logReadResult(
        slotId: String?,
        readType: CloudSaveReadType,
        requestId: String?,
        lastModifiedSnapshotId: String?,
        exception: CloudSaveStatus,
        response: String?,
        remoteSnapshotId: String?
    ) {
        val hashedContent = CloudSaveHelpers.decodeBase64(response)
        logger.logEvent(
            CloudSaveReadRequest(
                remoteSnapshotId,
                lastModifiedSnapshotId,
                response?.length?.toDouble(),
                exception.code().toString(),
                slotId,
                hashedContent?.size?.toDouble(),
                exception.name,
                CloudSaveRequestStatus.received,
                readType,
                requestId,
                metricsProvider?.issuer(),
                NetflixPlatformProvider.gameSdkType,
                null
            )
        )
    }

    /**
     * Mirrors logReadResult field for field but builds a write event, so its fields line up with
     * logWriteRequest for the same request id.
     */
    override fun logWriteResult(
        slotId: String?,
        writeType: CloudSaveWriteType,
        requestId: String?,
        lastModifiedSnapshotId: String?,
        exception: CloudSaveStatus,
        response: String?,
        remoteSnapshotId: String?
    ) {
        val hashedContent = CloudSaveHelpers.decodeBase64(response)
        logger.logEvent(
            CloudSaveWriteRequest(
                remoteSnapshotId,
                lastModifiedSnapshotId,
                response?.length?.toDouble(),
                exception.code().toString(),
                slotId,
                hashedContent?.size?.toDouble(),
                exception.name,
                CloudSaveRequestStatus.received,
                writeType,
                requestId,
                metricsProvider?.issuer(),
                NetflixPlatformProvider.gameSdkType,
                null
            )
        )
    }

    /**
     * Picks the write type exactly as logConflictResolution does, then reports the outcome through
     * logWriteResult.
     */
    override fun logConflictResult(
        slotId: String?,
        resolution: ConflictResolution,
        requestId: String?,
        lastModifiedSnapshotId: String?,
        exception: CloudSaveStatus,
        response: String?,
        remoteSnapshotId: String?
    ) {
        val writeType = when (resolution) {
            ConflictResolution.KEEP_REMOTE -> CloudSaveWriteType.resolveSlotRemote
            else -> CloudSaveWriteType.resolveSlotLocal
        }
        logWriteResult(
            slotId,
            writeType,
            requestId,
            lastModifiedSnapshotId,
            exception,
            response,
            remoteSnapshotId
        )
    }
}
