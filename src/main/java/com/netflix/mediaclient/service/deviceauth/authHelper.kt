package com.netflix.mediaclient.service.deviceauth

import com.netflix.mediaclient.service.webclient.AuthorizationProvider
import com.netflix.nfgsdk.internal.PlatformClientContext

/** Authorizes the SDK's direct HTTPS requests with the device's identity. */
class authHelper(private val platformContext: PlatformClientContext) : AuthorizationProvider
