/*
 * Shows an account settings page in a web view and lets the loaded page close this screen. Callers
 * launch it through the companion's startActivity, which checks the URL, puts it in the "url"
 * extra and adds a session key before starting. The JavaScript bridge is registered after the base
 * onCreate has run.
 */
package com.netflix.mediaclient.ui.web_view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.LogTag
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.util.StringUtils

class AccountWebViewActivity : ExternalLinkActivity() {
    override val uiScreen: AppView
        get() = AppView.accountSettings

    override val netflixActivityResult: NetflixActivityResult
        get() = NetflixActivityResult.EndUiFlow

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Lets the page close this screen through the "nfandroid" JS object
        webView.addJavascriptInterface(ResponseToastJSBridge(), "nfandroid")
    }

    inner class ResponseToastJSBridge {
        @JavascriptInterface
        fun exit() {
            // The page may call exit more than once, so finish runs only while the activity is not
            // already finishing.
            if (!isFinishing) {
                finish()
            }
        }
    }

    companion object : LogTag("AccountWebViewActivity") {
        // Generate Intent that will be used to launch this Activity
        private fun createStartIntent(context: Context, url: String): Intent {
            // A URL that StringUtils.isEmpty rejects throws IllegalArgumentException before any
            // launch.
            require(!StringUtils.isEmpty(url)) { "URL is empty!" }
            // Only http or https URLs pass, so a file: URL also throws IllegalArgumentException.
            require(URLUtil.isNetworkUrl(url)) { "Url $url is not a network URL!" }

            return Intent(context, AccountWebViewActivity::class.java).apply {
                putExtra("url", url)
            }
        }

        fun startActivity(activity: Activity, url: String, netflixActivitySessionKey: String) {
            createStartIntent(activity, url).apply {
                // The session key goes into the same intent as the URL, so the started activity
                // receives both.
                NetflixActivity.addNetflixActivitySessionKey(this, netflixActivitySessionKey)
                activity.startActivity(this)
            }
        }
    }
}
