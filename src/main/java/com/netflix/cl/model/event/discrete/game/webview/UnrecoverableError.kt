/*
 * Records a web view error that cannot be recovered from, by passing every argument unchanged to
 * ErrorOccurred.
 */
package com.netflix.cl.model.event.discrete.game.webview

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.model.game.GameSdkType
import com.netflix.cl.model.game.webview.ErrorReason

/**
 * An error the social web view cannot recover from.
 */
class UnrecoverableError(
    reserved: Nothing?,
    errorReason: ErrorReason?,
    errorType: ErrorType?,
    details: Any?,
    requestId: String?,
    errorDetails: ErrorDetails?,
    appId: Long?,
    sdkVersion: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    timestamp: Long?,
    trackingInfo: TrackingInfo?,
) : ErrorOccurred(
    reserved,
    errorReason,
    errorType,
    details,
    requestId,
    errorDetails,
    appId,
    sdkVersion,
    gamePlaySessionId,
    gameSdkType,
    timestamp,
    trackingInfo,
) {
    /**
     * Kotlin runs the init blocks of WebViewDebug, then ErrorOccurred, then this one. So the event
     * gets all three context types, with this one added last.
     */
    init {
        addContextType("game.webview.UnrecoverableError")
    }
}
