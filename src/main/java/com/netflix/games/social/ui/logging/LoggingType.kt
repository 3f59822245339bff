package com.netflix.games.social.ui.logging

/** What a logged social error came from. */
enum class LoggingType { NETWORK }
