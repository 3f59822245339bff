/*
 * Checks connectivity, then asks the social repository for an auto-login token. On success it
 * builds a page URL from urlPath, the token and the game-play session id, and passes it to
 * showResult on the main dispatcher. Otherwise it reports an error code through reportError. The
 * network check comes first, so no token request is made while offline.
 */
package com.netflix.games.social.ui.webview

import com.netflix.games.social.ui.logging.LoggingType
import com.netflix.games.social.ui.repository.SocialRepoProvider
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.util.ConnectivityUtils
import com.netflix.mediaclient.util.UrlBuilder
import com.netflix.nfgsdk.internal.api.StatusCode as ResultStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches an auto-login token and builds the page URL from it; reports an error code when
 * there is no network or the token request fails.
 */
suspend fun SocialWebView.createAutoLoginToken(showErrors: Boolean) {
    Log.d(SocialWebView.logTag, "createAutoLoginToken")
    val context = getContext()
    // Offline returns early with code 8006 under the NETWORK logging type.
    if (!ConnectivityUtils.isNetworkAvailable(context)) {
        Log.d(SocialWebView.logTag, "createAutoLoginToken  result ERROR NO NETWORK")
        reportError(8006, LoggingType.NETWORK)
        return
    }

    val result = SocialRepoProvider.getSocialRepo().fetchAutoLoginToken()
    // Any status other than Ok falls through to the 8004 report.
    if (result.status == ResultStatus.Ok) {
        Log.d(SocialWebView.logTag, "createAutoLoginToken  result OK")
        val autoLoginUrl = UrlBuilder.buildUrl(
            urlPath,
            result.token,
            embedded = false,
            gamePlaySessionId = NetflixPlatformProvider.getGamePlaySessionId(),
        )
        // Adding Dispatchers.Main to scopeContext keeps that context's other elements and swaps
        // only the dispatcher, so showResult runs on the main thread.
        withContext(scopeContext + Dispatchers.Main) {
            showResult(autoLoginUrl, showErrors)
        }
    } else {
        Log.d(SocialWebView.logTag, "createAutoLoginToken  result ERROR EXCEPTION")
        reportError(8004)
    }
}
