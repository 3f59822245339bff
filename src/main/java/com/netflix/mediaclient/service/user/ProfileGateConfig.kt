package com.netflix.mediaclient.service.user

import com.netflix.nfgsdk.internal.graphql.data.type.ExperimentationPlayerConfigGetError

/** Where a sign-in leads: the profile gate or the menu, as the config's post-login navigation says. */
class ProfileGateConfig(private val navigation: () -> ExperimentationPlayerConfigGetError?) {
    fun shouldShowProfileGate() = navigation() == ExperimentationPlayerConfigGetError.PROFILE_GATE
    fun shouldShowMenu() = navigation() == ExperimentationPlayerConfigGetError.DISCOVERY_HOME
}
