package com.netflix.mediaclient.ui

import java.util.UUID

/** A key that names one opening of an SDK screen, so its result finds its caller. */
object NetflixActivitySessionKeyGenerator {
    fun generate(name: String): String = "$name-${UUID.randomUUID()}"
}
