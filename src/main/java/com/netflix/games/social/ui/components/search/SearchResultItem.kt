package com.netflix.games.social.ui.components.search

/** The handles a search list shows. */
data class SearchResultItem(val handles: List<String>)
