/*
 * Builds the error text shown to users: a message and a localized error-code line joined by
 * SEPARATOR, plus a description of a status code that varies with the build type.
 */
package com.netflix.mediaclient.util

import android.content.Context
import androidx.annotation.StringRes
import com.netflix.mediaclient.StatusCode
import com.netflix.nfgsdk.R

/** What separates an error's message from its code on screen. */
object ErrorFormat {
    const val SEPARATOR = "\n"
}

/**
 * The alias names the same object, so SEPARATOR can be reached through either name.
 */
typealias StringConstants = ErrorFormat

object ErrorMessages {

    @JvmStatic
    fun formatErrorRes(context: Context, @StringRes resId: Int, errorCode: String): String =
        context.getString(resId) + ErrorFormat.SEPARATOR +
            context.getString(R.string.error_code, errorCode)

    @JvmStatic
    fun formatErrorText(context: Context, text: String?, errorCode: String?): String =
        when {
            text != null && errorCode != null ->
                text + ErrorFormat.SEPARATOR + context.getString(R.string.error_code, errorCode)
            errorCode != null ->
                context.getString(R.string.error_code, errorCode)
            else -> text ?: ""
        }

    @JvmStatic
    fun describeStatus(status: StatusCode): String {
        // Debug builds show both the numeric value and the name, while other builds rely on the
        // status's toString.
        return if (DebugUtils.isDebugBuild()) {
            "StatusCode: [code: ${status.value}, name: ${status.name}]"
        } else {
            status.toString()
        }
    }
}
