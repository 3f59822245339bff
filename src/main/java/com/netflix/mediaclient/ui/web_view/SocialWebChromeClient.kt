package com.netflix.mediaclient.ui.web_view

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import com.netflix.mediaclient.Log

/** Passes the social page's console messages to the SDK log. */
class SocialWebChromeClient : WebChromeClient() {
    override fun onConsoleMessage(message: ConsoleMessage): Boolean {
        Log.d("nf_SocialWebChromeClient", "${message.sourceId()}:${message.lineNumber()} ${message.message()}")
        return true
    }
}
