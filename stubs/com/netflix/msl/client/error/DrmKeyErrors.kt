// Stand-in for the message-security layer's DRM key errors (the maker's library, hidden): the exception types its crypto throws.
package com.netflix.msl.client.error

class KeyRequestFailedException(message: String?, cause: Throwable? = null) : Exception(message, cause)

class ProvideKeyResponseFailedException(message: String?, cause: Throwable? = null) : Exception(message, cause)

class RestoreKeyFailedException(message: String?, cause: Throwable? = null) : Exception(message, cause)
