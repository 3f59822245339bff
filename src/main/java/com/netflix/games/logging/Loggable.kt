package com.netflix.games.logging

import com.netflix.games.cl.ClLogger

typealias Logger = ClLogger

/** A service that names itself and logs through a client logger. */
interface Loggable {
    val logger: Logger
    val serviceName: String
}
