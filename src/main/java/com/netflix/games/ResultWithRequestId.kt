package com.netflix.games

/** A server call's result with the id of its request, when a response came. */
data class ResultWithRequestId<T>(val result: NetflixResult<T>, val requestId: String?)
