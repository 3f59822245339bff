package com.netflix.games.social

import java.time.OffsetDateTime

/** Reads the server's ISO-8601 date-times. */
object DateTimeParser {
    fun parseMillis(text: String): Long = OffsetDateTime.parse(text).toInstant().toEpochMilli()
}
