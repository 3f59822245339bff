package com.netflix.nfgsdk.internal.issuer

/** Names the session that the SDK's events are logged under. */
fun interface IssuerProvider {
    fun issuer(): String?
}
