package com.netflix.mediaclient.ui.kids

import android.content.Context
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgentImpl

/** Kids mode: on while the current profile is a kids profile. */
class KidsConfigImpl(private val context: Context) {
    fun isKidsModeEnabled() =
        NetflixPlatformProvider.netflixPlatformProperty?.getAgent(UserAgentImpl::class.java)?.getCurrentProfile()?.isKidsProfile() == true
}
