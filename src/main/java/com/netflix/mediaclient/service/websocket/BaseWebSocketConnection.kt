/*
 * Delegates connection status, sending and snapshot updates to an AuthCollector built from other
 * service agents. Until initCollector runs, status reads CLOSED and sendMessage returns false.
 * snapshotStore is created with this object and handed to the collector, so updateSnapshot works
 * before or after init.
 */
package com.netflix.mediaclient.service.websocket

import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.service.ServiceAgent
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.deviceauth.api.MslProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.HandlerUtils
import com.netflix.nfgsdk.internal.PlatformClientContext

abstract class BaseWebSocketConnection(private val platformContext: PlatformClientContext, reasons: List<String>, logger: ClLogger) : ServiceAgent(platformContext, reasons, logger), WebSocketConnection {
    private var collector: AuthCollector? = null
    private val snapshotStore = SnapshotStore()

    /**
     * Agents are looked up by name and cast; a missing or differently typed agent makes the cast
     * throw.
     */
    fun initCollector() {
        collector = CollectorFactory.create(
            platformContext.getContext(),
            HandlerUtils.handler,
            (getState().getAgent("DeviceAuthAgent") as DeviceAuthAgent).getDeviceId(),
            getState().getAgent("UserAgent") as UserAgent,
            getState().getAgent("MSLAgent") as MslProvider,
            getState().getConfig(),
            snapshotStore
        )
    }

    final override fun getConnectionStatus(): ConnectionState.Status {
        return collector?.connectionStatus() ?: ConnectionState.Status.CLOSED
    }

    final override fun updateSnapshot(snapshot: Snapshot) {
        snapshotStore.update(snapshot)
    }

    /**
     * The collector reference is kept after stop, so the status still comes from it.
     */
    fun stopCollector() {
        collector?.stop()
    }

    final override fun sendMessage(ngpServerPayload: String): Boolean {
        return collector?.sendMessage(ngpServerPayload) ?: false
    }
}
