// Part of the auto-login token request's stand-in (api/auth/AutoLoginTokenRequest.kt): how a request ended.
package com.netflix.nfgsdk.internal.api

enum class StatusCode { Ok, Failed, NetworkError, Unknown }
