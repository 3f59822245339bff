// Stand-in for the message-security layer's crypto set-up (the maker's, hidden): no DRM session is opened, so the crypto is ready at once.
package com.netflix.mediaclient.service.deviceauth.msl

import android.content.Context
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.deviceauth.DeviceAuthProvider

object MslCryptoInitializer {
    fun initialize(context: Context, errorReporter: ErrorReporter, deviceAuth: DeviceAuthProvider, config: SdkConfigAgent?, callback: MslCrypto.Callback) =
        callback.onCryptoReady(CommonStatus.OK)
}
