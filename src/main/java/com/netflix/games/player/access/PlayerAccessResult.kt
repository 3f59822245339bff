package com.netflix.games.player.access

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.ui.api.ProfileGateReason

/** What the SDK does next to give the player access. */
enum class PlayerAccessAction { SHOW_PROFILE_GATE, SHOW_LOGIN_SCREEN, SHOW_ERROR }

/** The outcome of an access step: the next action, its status, and why. */
class PlayerAccessResult(
    val action: PlayerAccessAction,
    val status: Status,
    val message: String? = null,
    val profileGateReason: ProfileGateReason? = null
)
