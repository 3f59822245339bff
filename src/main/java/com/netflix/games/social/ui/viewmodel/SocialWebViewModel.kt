/*
 * Points the shared social web view at the page for a requested view and player, then asks for a
 * fresh auto-login token off the main thread.
 */
package com.netflix.games.social.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netflix.games.social.ui.webview.SocialViewType
import com.netflix.games.social.ui.webview.SocialWebView
import com.netflix.games.social.ui.webview.SocialWebViewBridge
import com.netflix.games.social.ui.webview.createAutoLoginToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The social web view's page: the view asked for, opened with a new auto-login token. */
class SocialWebViewModel(private val webView: SocialWebViewBridge) : ViewModel() {
    val viewStates = webView.bridgeState()

    fun setView(type: SocialViewType, playerId: String?) {
        // setView needs the bridge to be a SocialWebView; any other bridge fails this cast.
        val view = webView as SocialWebView
        // PLAYER_ACTION with player p1 gives social/player/p1; without a player the id part is
        // left out.
        view.urlPath = "social/" + type.path + (playerId?.let { "/$it" } ?: "")
        viewModelScope.launch(Dispatchers.IO) { view.createAutoLoginToken(showErrors = true) }
    }
}

class SocialWebViewModelFactory(private val webView: SocialWebViewBridge) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SocialWebViewModel(webView) as T
}
