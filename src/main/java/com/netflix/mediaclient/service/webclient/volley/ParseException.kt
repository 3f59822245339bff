package com.netflix.mediaclient.service.webclient.volley

import com.android.volley.VolleyError
import com.netflix.mediaclient.StatusCode

/** An answer that could not be read. */
open class ParseException(message: String?) : VolleyError(message)

/** An answer read as a failure whose message names its status code. */
class ParsingException(message: String?) : ParseException(message) {
    companion object {
        fun statusCodeOf(message: String?) = StatusCode.entries.firstOrNull { it.name == message } ?: StatusCode.RESPONSE_PARSE_ERROR
    }
}

/** A request failure with the status code it ended in. */
class StatusCodeError(val statusCode: StatusCode) : VolleyError(statusCode.name)
