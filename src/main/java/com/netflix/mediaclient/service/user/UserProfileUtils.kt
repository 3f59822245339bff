package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

object UserProfileUtils {
    /** The profile has no game handle yet but needs one. */
    fun hasCreateHandle(profile: UserProfile) = profile.fullHandle.isNullOrEmpty() && profile.isHandleRequired
}
