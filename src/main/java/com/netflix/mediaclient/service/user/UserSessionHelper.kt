package com.netflix.mediaclient.service.user

import android.content.Context
import com.netflix.games.internal.Clock
import com.netflix.games.player.access.CheckAccessResult
import com.netflix.mediaclient.util.PreferenceUtils

/** The player's session as the access checks leave it: when access was last checked, and with what outcome. */
class UserSessionHelper(private val context: Context) {
    fun onAccessChecked(result: CheckAccessResult) {
        PreferenceUtils.putLong(context, "nf_last_access_check_time", Clock.now())
        PreferenceUtils.putString(context, "nf_last_access_check_state", result.state.name)
    }
}
