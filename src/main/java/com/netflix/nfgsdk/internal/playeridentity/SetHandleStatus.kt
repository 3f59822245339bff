package com.netflix.nfgsdk.internal.playeridentity

import com.netflix.nfgsdk.internal.playeridentity.network.AutoHandleRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest

/** How a handle check or save ended. */
enum class SetHandleStatus { Ok, NetworkError, ServerInternalError, ServerUnavailableError, Unknown, ModerationError, UnavailableError, ValidationError }

typealias getMetric = SetHandleStatus

/** How a handle suggestion request ended. */
enum class AutoHandleStatus { Ok, Unknown, NetworkError, ServerInternalError, NoMoreSuggestHandlesError, ThrottledError }

typealias putMetric = AutoHandleStatus

/** Suggests handles for the profiles that still need one. */
interface AutoHandleAgent {
    suspend fun autoHandle(): AutoHandleRequest.Result
    suspend fun fetchAutoHandle(): AutoHandleRequest.Result
    fun onSetHandleResult(request: SetHandleRequest.Result)
    fun suggestHandleTooltipShown()
}
