// Stand-in for Google Play services' reCAPTCHA client (not served by any registry): a sign-in service
// that is not rebuilt. Every call fails, as on a device without the service; see README.
package com.google.android.gms.recaptcha

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object Recaptcha {
    @JvmStatic
    fun getClient(activity: Activity) = RecaptchaClient()
}

class RecaptchaClient {
    fun init(siteKey: String): Task<RecaptchaHandle> = Tasks.forException(unavailable())

    fun execute(handle: RecaptchaHandle, action: RecaptchaAction): Task<RecaptchaResultData> = Tasks.forException(unavailable())

    fun close(handle: RecaptchaHandle): Task<Boolean> = Tasks.forException(unavailable())

    private fun unavailable() = IllegalStateException("reCAPTCHA is not served here")
}

class RecaptchaHandle

class RecaptchaAction(val action: String)

class RecaptchaResultData(val tokenResult: String)
