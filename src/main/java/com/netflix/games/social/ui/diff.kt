/*
 * Models a UI action as Loading, Success with data, Fail with an Error, or Idle; the aliases only
 * rename these same types, so matching on an alias matches the original.
 */
package com.netflix.games.social.ui

import androidx.compose.runtime.Immutable
import com.netflix.games.Error

/**
 * Compose may treat these values as stable and skip recomposition when an equal state arrives.
 */
@Immutable
sealed interface ActionState<out T> {

    data object Loading : ActionState<Nothing> {
        override fun toString(): String = "set"
    }
    data class Success<out T>(val data: T) : ActionState<T>
    data class Fail(val error: Error) : ActionState<Nothing>
    data object Idle : ActionState<Nothing> {
        override fun toString(): String = "CompositeMetrics"
    }
    typealias Loaded<T> = Success<T>
    typealias Metric<T> = Success<T>
    typealias Pending = Fail
    typealias InProgress = Fail
    typealias Single = Fail
    typealias Multiple = Loading
    typealias Composite = Idle
}

typealias ViewState<T> = ActionState<T>
typealias LoadState<T> = ActionState<T>
typealias SocialUiState<T> = ActionState<T>
typealias SheetState<T> = ActionState<T>
