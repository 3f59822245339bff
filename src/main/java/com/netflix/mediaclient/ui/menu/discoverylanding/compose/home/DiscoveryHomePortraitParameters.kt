/*
 * Groups the inputs for the portrait discovery home into one immutable value. Only userType has no
 * default, and it may be null.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home

import com.netflix.games.social.ui.SocialFeatureFlags
import com.netflix.mediaclient.service.user.UserType
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryViewState
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.InternetState

/**
 * Because this is a data class, copy can change a single flag while keeping every other value.
 */
internal data class DiscoveryHomePortraitParameters(
    val userType: UserType?,
    val socialFeatureFlags: SocialFeatureFlags = SocialFeatureFlags.createDefault(),
    val showAchievements: Boolean = true,
    val allowUpsellToRegisteredGuest: Boolean = true,
    val allowSignUp: Boolean = false,
    val internetState: InternetState = InternetState.ONLINE,
    val discoveryViewState: DiscoveryViewState = DiscoveryViewState()
)
