package com.netflix.mediaclient.ui.auth

import androidx.activity.ComponentActivity
import com.netflix.mediaclient.android.app.Status

/** Runs one reCAPTCHA check for a sign-in and hands its answer (a token, or an error code) to the caller. */
class RecaptchaManager(private val activity: ComponentActivity) {
    data class RecaptchaResponse(val token: String?, val errorCode: String?, val perfMs: Int, val status: Status)

    fun interface RecaptchaResponseCallback {
        fun onRecaptchaResponse(response: RecaptchaResponse)
    }

    fun execute(callback: RecaptchaResponseCallback) = RecaptchaRequestHandler(activity, callback).execute()
}
