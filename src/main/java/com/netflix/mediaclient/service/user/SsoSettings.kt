package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.service.NetflixPlatformProvider

/** Single sign-on between the maker's apps, as the SDK config sets it (on unless the config turns it off). */
object SsoSettings {
    fun isSsoDisabled(): Boolean = NetflixPlatformProvider.netflixPlatformProperty?.getConfig()?.isSsoDisabled() ?: false
}
