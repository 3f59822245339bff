package com.netflix.mediaclient.service.webclient

/** What authorizes the SDK's direct (non-MSL) HTTPS requests. */
interface AuthorizationProvider
