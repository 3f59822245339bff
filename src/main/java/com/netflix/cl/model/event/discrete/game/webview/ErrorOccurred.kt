/*
 * Records a social web view error. Its reason, area, free-form details, request id and error
 * details go up as pairs through WebViewDebug, which adds the app id, SDK version and timestamp.
 * The class is open, so UnrecoverableError reuses the whole constructor. reserved takes only null
 * and is not forwarded.
 */
package com.netflix.cl.model.event.discrete.game.webview

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.model.game.GameSdkType
import com.netflix.cl.model.game.webview.ErrorReason

/**
 * An error in the social web view.
 */
open class ErrorOccurred(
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
) : WebViewDebug(
    appId,
    sdkVersion,
    gamePlaySessionId,
    gameSdkType,
    timestamp,
    trackingInfo,
    "errorReason" to errorReason,
    "errorType" to errorType,
    "details" to details,
    "requestId" to requestId,
    "errorDetails" to errorDetails,
) {
    init {
        addContextType("game.webview.ErrorOccurred")
    }
}
