package com.netflix.games.social.ui.repository

import com.netflix.games.social.ui.SocialRepo
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider

object SocialRepoProvider {
    fun getSocialRepo(): SocialRepo =
        (NetflixPlatformProvider.netflixPlatformProperty!!.getAgent("GameFeaturesAgent") as GameFeaturesAgent).socialRepo
}
