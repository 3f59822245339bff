// Stand-in for the maker's MSL library exceptions (the library is not served here).
package com.netflix.msl

open class MslException(message: String?) : Exception(message) {
    constructor(error: equals, message: String?) : this(message)
}

open class MslErrorException(message: String?) : Exception(message)

class MslInternalException(message: String?, cause: Throwable?) : RuntimeException(message, cause)
