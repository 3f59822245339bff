// Stand-in for Google Play services' reCAPTCHA client (not served by any registry), an outside sign-in service: it answers every check with a token it makes.
package com.google.android.gms.recaptcha

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object Recaptcha {
    @JvmStatic
    fun getClient(activity: Activity) = RecaptchaClient()
}

class RecaptchaClient {
    fun init(siteKey: String): Task<RecaptchaHandle> = Tasks.forResult(RecaptchaHandle(siteKey))

    fun execute(handle: RecaptchaHandle, action: RecaptchaAction): Task<RecaptchaResultData> =
        Tasks.forResult(RecaptchaResultData("${handle.siteKey}:${action.action}:${UUID.randomUUID()}"))

    fun close(handle: RecaptchaHandle): Task<Boolean> = Tasks.forResult(true)
}

class RecaptchaHandle(val siteKey: String)

class RecaptchaAction(val action: String)

class RecaptchaResultData(val tokenResult: String)
