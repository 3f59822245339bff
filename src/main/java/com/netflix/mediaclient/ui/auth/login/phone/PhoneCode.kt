package com.netflix.mediaclient.ui.auth.login.phone

/** A country's phone prefix, as picked for sign-up. */
data class PhoneCode(val id: String, val name: String, val code: String) {
    val formattedCountryCode get() = "$name ($code)"
}
