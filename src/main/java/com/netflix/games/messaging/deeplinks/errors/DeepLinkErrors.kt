package com.netflix.games.messaging.deeplinks.errors

import com.netflix.games.Error
import com.netflix.games.messaging.deeplinks.requests.LinkContextFetcher.Companion.isInvalidBase64Error
import com.netflix.games.messaging.deeplinks.requests.LinkGenerator.Companion.isMalformedUrlError

/** A created link whose URL could not be read. */
object MalformedUrlError {
    fun matches(error: Error) = error.isMalformedUrlError()
}

/** A link context whose payload could not be decoded. */
object MalformedPayloadError {
    fun matches(error: Error) = error.isInvalidBase64Error()
}
