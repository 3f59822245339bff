/*
 * Turns the callback-based shared-storage read back into the suspended coroutine in
 * DeviceAuthAgent.readDeviceIdFromSharedStorage. It logs the time elapsed since startTime, caches
 * the raw blob on the agent and resumes the caller with the device ID token or null.
 */
package com.netflix.mediaclient.service.deviceauth

import com.netflix.games.internal.Clock
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent.Companion.TAG
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class IsValidCallback(
    private val startTime: Long,
    private val agent: DeviceAuthAgent,
    private val continuation: Continuation<String?>
) : DeviceIdStorage.ReadCallback {
    override fun onResult(blob: NgpStoreApi.NgpDeviceIdStoreBlob?) {
        val took = Clock.now() - startTime
        Log.d(
            TAG, "${agent.logPrefix()} ngp_store read done. Took: $took, data: $blob"
        )
        agent.cacheDeviceIdBlob(blob)
        // A null blob and a blob without a token are treated alike: the agent traces the missing
        // ID, and the caller gets null.
        if (blob?.deviceIdToken != null) {
            Log.d(
                TAG,
                "${agent.logPrefix()} onDeviceIdFromSharedStorage:: deviceIdToken found"
            )
            continuation.resume(blob.deviceIdToken)
        } else {
            Log.i(
                TAG, "${agent.logPrefix()} onDeviceIdFromSharedStorage:: deviceIdToken is NOT found."
            )
            agent.onDeviceIdMissing()
            continuation.resume(null)
        }
    }
}
