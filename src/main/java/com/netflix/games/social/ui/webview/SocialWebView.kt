package com.netflix.games.social.ui.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity
import com.netflix.mediaclient.net.NetworkConfig

/** The social web experience: a WebView host opened on the server's social page for a view and player. */
object SocialWebView {
    private const val EXTRA_VIEW = "extra_social_view"
    private const val EXTRA_PLAYER = "extra_player_id"

    fun openFriends(context: Context) = open(context, "friends", null)
    fun openSocialPlayer(context: Context, playerId: String) = open(context, "player", playerId)
    fun openBlockConfirmation(context: Context, playerId: String) = open(context, "block", playerId)
    fun openReportConfirmation(context: Context, playerId: String) = open(context, "report", playerId)
    fun openBlockedPlayers(context: Context) = open(context, "blocked", null)
    fun openPrivacySettings(context: Context) = open(context, "privacy", null)

    private fun open(context: Context, view: String, playerId: String?) = context.startActivity(
        Intent(context, Host::class.java).putExtra(EXTRA_VIEW, view).putExtra(EXTRA_PLAYER, playerId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )

    class Host : ComponentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val page = Uri.parse(System.getProperty(NetworkConfig.ENDPOINT_SETTING).orEmpty()).buildUpon()
                .path("social/" + intent.getStringExtra(EXTRA_VIEW))
            intent.getStringExtra(EXTRA_PLAYER)?.let { page.appendQueryParameter("playerId", it) }
            setContentView(WebView(this).apply { loadUrl(page.build().toString()) })
        }
    }
}
