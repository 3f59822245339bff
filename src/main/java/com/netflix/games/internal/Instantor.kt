package com.netflix.games.internal

/** The clock under the name the auth-code request reads it by. */
typealias Instantor = Clock
