/*
 * Shows a web page inside an SDK screen. The companion's startActivity puts the url, the parent
 * screen and a player id into the intent and adds the session key. onCreate makes a web view with
 * JavaScript on and sets it as the content. onPostCreate then loads the url, after any subclass
 * setup has run. The parent-view extra becomes the screen's uiScreen.
 */
package com.netflix.mediaclient.ui.web_view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivityStateManager.NetflixActivityName
import com.netflix.mediaclient.ui.SdkBaseActivity

/** A web page opened from an SDK screen: the intent's url in a web view. */
open class ExternalLinkActivity : SdkBaseActivity() {
    protected lateinit var webView: WebView

    /**
     * This is read on each access. The cast throws if the intent lacks the extra, so the activity
     * must be started through startActivity below or with the same key.
     */
    override val uiScreen: AppView
        get() = intent.getSerializableExtra(EXTRA_PARENT_VIEW) as AppView

    override val netflixActivityName = NetflixActivityName.Unknown

    override val netflixActivityResult: NetflixActivityResult? = NetflixActivityResult.EndUiFlow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            // This setContentView is the activity's, called inside apply with the new web view as
            // its argument.
            setContentView(this)
        }
    }

    /** The page loads once subclasses have set the web view up (a JS bridge added later would miss it). */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The !! throws when the intent has no url extra.
        webView.loadUrl(intent.getStringExtra("url")!!)
    }

    companion object {
        private const val EXTRA_PARENT_VIEW = "parentView"

        fun startActivity(activity: Activity, url: String, playerId: String?, parentView: AppView, netflixActivitySessionKey: String) {
            // The intent always targets this class, never a subclass. The player id may be null.
            val intent = Intent(activity, ExternalLinkActivity::class.java).putExtra("url", url).putExtra(EXTRA_PARENT_VIEW, parentView)
                .putExtra("playerId", playerId)
            activity.startActivity(NetflixActivity.addNetflixActivitySessionKey(intent, netflixActivitySessionKey))
        }
    }
}
