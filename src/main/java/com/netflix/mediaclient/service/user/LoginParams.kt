/*
 * Sign-in input forms a closed hierarchy. Credentials carries the two auto flags. Password adds
 * e-mail, password and recaptcha results, and EmailPassword adds timing, country, caller and
 * attempt counts on top. Token carries a one-time token with optional state, while Fake carries a
 * ready LoginResult instead of credentials.
 */
package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.service.user.metrics.LoginResult

/** Where a sign-in was asked for. */
enum class LoginCaller { CALLING_FROM_UI, CALLING_FROM_API }

/** What a sign-in is made with: credentials (e-mail and password, or a one-time token), or a test's ready result. */
sealed class LoginParams {
    abstract class Credentials(private val autoSelectProfile: Boolean, private val autoSetHandle: Boolean) : LoginParams() {
        fun getAutoSelectProfile() = autoSelectProfile
        fun getAutoSetHandle() = autoSetHandle
    }

    /**
     * Open so EmailPassword can extend it; the defaults leave recaptcha fields null and both auto
     * flags off.
     */
    open class Password(
        val email: String,
        val password: String,
        val recaptchaToken: String? = null,
        val recaptchaError: String? = null,
        autoSelectProfile: Boolean = false,
        autoSetHandle: Boolean = false
    ) : Credentials(autoSelectProfile, autoSetHandle)

    class EmailPassword(
        email: String,
        password: String,
        recaptchaToken: String?,
        recaptchaError: String?,
        val recaptchaTimedOut: Boolean,
        val recaptchaResponseTime: Long,
        val countryCode: String?,
        val countryIsoCode: String?,
        val caller: LoginCaller,
        autoSelectProfile: Boolean,
        autoSetHandle: Boolean,
        val attempt: Int,
        val retryCount: Int
    ) : Password(email, password, recaptchaToken, recaptchaError, autoSelectProfile, autoSetHandle)

    /**
     * Selects a profile automatically by default, and never sets a handle, since autoSetHandle is
     * fixed to false.
     */
    class Token(val token: String, val state: String? = null, autoSelectProfile: Boolean = true) :
        Credentials(autoSelectProfile, false)

    class Fake(private val result: LoginResult) : LoginParams() {
        fun loginResult() = result
    }
}
