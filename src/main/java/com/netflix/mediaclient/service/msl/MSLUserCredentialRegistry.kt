package com.netflix.mediaclient.service.msl

/** Whose credentials an MSL request or logout is made with. */
interface MSLUserCredentialRegistry {
    fun getUserId(): String?
}
