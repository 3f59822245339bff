package com.netflix.mediaclient.service.error.category

/** The area a reported error comes from: msl covers the DRM and crypto under the message security. */
enum class ErrorCategory { msl }
