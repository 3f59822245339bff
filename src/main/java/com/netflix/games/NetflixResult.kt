package com.netflix.games

/**
 * The outcome of an SDK call: [data] when it succeeded, [error] when it failed.
 */
data class NetflixResult<T>(val data: T?, val error: Error?) {

    companion object {
        @JvmStatic
        fun <T> withData(data: T?): NetflixResult<T> = NetflixResult(data, null)

        @JvmStatic
        @JvmOverloads
        fun <T> withError(code: Int, message: String? = null): NetflixResult<T> = NetflixResult(null, Error(code, message))

        @JvmStatic
        fun <T> withError(error: Error): NetflixResult<T> = NetflixResult(null, error)
    }
}
