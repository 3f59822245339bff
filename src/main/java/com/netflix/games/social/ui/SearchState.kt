/*
 * Models a handle search as idle, loading, or failed with the search's error.
 */
package com.netflix.games.social.ui

import com.netflix.games.Error

/** Where a handle search stands. */
sealed interface SearchState<out T> {
    data object Idle : SearchState<Nothing>
    data object Loading : SearchState<Nothing>
    data class Failure(val error: Error) : SearchState<Nothing>
}
