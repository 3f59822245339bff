package com.netflix.games.player.access

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.moderation.models.ModerationMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Where an access check leaves the player: access, or the screen the SDK shows next. */
enum class PlayerAccessState {
    PLAYER_ACCESS_OK, PLAYER_ACCESS_LOST, SHOW_PROFILE_GATE, SHOW_LOGIN_SCREEN, SHOW_REGISTRATION_SCREEN, SHOW_COPY_LINK,
    SHOW_DISCOVERY_HOME, SHOW_DISCOVERY_PROFILE_GATE, MODERATION_ENFORCEMENT, TRY_OFFLINE_ON_NETWORK_ERROR, SHOW_ERROR
}

/** An access check's outcome: the state, its status, why, and what the next screen needs. */
class CheckAccessResult(
    val state: PlayerAccessState,
    val status: Status,
    val message: String? = null,
    val profileGateReason: ProfileGateReason? = null,
    val offline: Boolean = false,
    val traceId: String? = null,
    val moderationMessage: ModerationMessage? = null
) {
    fun status(): PlayerAccessState = state

    override fun toString() = "CheckAccessResult($state, $status, $message, $profileGateReason, offline=$offline, $traceId)"
}

// The same outcome under the names the user agent and the deep links read it by.
typealias PlayerAccessResult = CheckAccessResult
typealias PlayerAccessAction = PlayerAccessState
typealias AccessResult = CheckAccessResult
typealias AccessStatus = PlayerAccessState

/** The access checks' outcomes as they come, the last one replayed to a new reader. */
class AccessStates {
    private val results = MutableSharedFlow<AccessResult>(replay = 1, extraBufferCapacity = 8)

    fun accessFlow(): Flow<AccessResult> = results

    fun emit(result: AccessResult) = results.tryEmit(result)
}
