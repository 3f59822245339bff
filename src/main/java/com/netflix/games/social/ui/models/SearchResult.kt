package com.netflix.games.social.ui.models

/** A player a handle search or a suggestion found. */
data class SearchResult(val playerId: String, val handle: String)
