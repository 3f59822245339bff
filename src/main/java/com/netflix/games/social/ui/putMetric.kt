/*
 * Reads per-action states from a possibly null map and treats a null map like an empty one, so
 * missing actions read as Idle and both checks return true.
 */
package com.netflix.games.social.ui

import com.netflix.games.social.db.SocialAction
import kotlinx.collections.immutable.ImmutableMap

// Actions without a recorded state count as idle.
internal fun ImmutableMap<SocialAction, ActionState<Unit>>?.metricFor(action: SocialAction): ActionState<Unit> {
    return this?.get(action) ?: ActionState.Idle
}

internal fun ImmutableMap<SocialAction, ActionState<Unit>>?.hasNoSuccess(): Boolean {
    return this?.values?.none { it is ActionState.Success } ?: true
}

internal fun ImmutableMap<SocialAction, ActionState<Unit>>?.hasNoLoading(): Boolean {
    // Equality suffices because Loading is a single data object instance.
    return this?.values?.none { it == ActionState.Loading } ?: true
}
