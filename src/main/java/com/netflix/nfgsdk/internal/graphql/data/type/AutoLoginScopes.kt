package com.netflix.nfgsdk.internal.graphql.data.type

/** What an auto-login token is for: the page it signs the profile in to. */
object SocialActionKt {
    const val ACCOUNT_LITE_SESSION_TRANSFER = "ACCOUNT_LITE_SESSION_TRANSFER"
}

const val ANDROID_SIGNUP_VIA_SMS_OR_IN_APP_LINK = "ANDROID_SIGNUP_VIA_SMS_OR_IN_APP_LINK"
