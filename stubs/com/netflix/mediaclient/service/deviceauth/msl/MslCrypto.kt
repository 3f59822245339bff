// Stand-in for the message-security layer's DRM-backed crypto (the maker's, hidden): it only tells when it is ready.
package com.netflix.mediaclient.service.deviceauth.msl

import com.netflix.mediaclient.android.app.Status

object MslCrypto {
    fun interface Callback {
        fun onCryptoReady(status: Status)
    }
}
