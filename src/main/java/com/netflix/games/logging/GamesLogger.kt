/*
 * Lets callers name the client logger GamesLogger.
 */
package com.netflix.games.logging

typealias GamesLogger = com.netflix.games.cl.ClLogger
