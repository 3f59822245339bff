package com.netflix.games

/** A result with the tag of the request it answers. */
data class TaggedResult<T>(val result: NetflixResult<T>, val tag: String?)

typealias ResultWrapper<T> = TaggedResult<T>
