package com.netflix.mediaclient.util

import android.os.Bundle
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status

/** A [Status] carried in a Bundle, to the error screen and its fragment. */
object ErrorStatusArguments {
    private const val CODE = "statusCode"
    private const val MESSAGE = "statusMessage"

    fun write(status: Status) = Bundle().apply {
        putInt(CODE, status.statusCode.value)
        putString(MESSAGE, status.getMessage())
    }

    /** The status in [bundle], or one of [defaultCode] where it holds none. */
    fun read(bundle: Bundle, defaultCode: Int) =
        Status(StatusCode.fromValue(bundle.getInt(CODE, defaultCode)) ?: StatusCode.INTERNAL_ERROR, bundle.getString(MESSAGE))
}
