package com.netflix.mediaclient.service.user.ngp

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status

/** The status of an access denial: its action (or exceeded limit) names the status code; an unknown one is NGP_ACCESS_DENIED_UNKNOWN_ACTION. */
object NgpAccessStatusMapper {
    fun fromModeration(type: String, reason: String?) = status(type)

    fun fromAccessError(code: String?, subCode: String?) = status(code)

    private fun status(code: String?) = Status(StatusCode.entries.firstOrNull { it.name == "NGP_ACCESS_$code" || it.name == "NGP_LIMIT_$code" }
        ?: StatusCode.NGP_ACCESS_DENIED_UNKNOWN_ACTION)
}
