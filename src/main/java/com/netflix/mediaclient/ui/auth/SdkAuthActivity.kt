package com.netflix.mediaclient.ui.auth

import android.content.Context
import android.content.Intent
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.ui.NetflixActivity.Companion.addNetflixActivitySessionKey
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity

/** The host of the sign-in and sign-up screens (the screens themselves come with the sign-in screens). */
class SdkAuthActivity : SdkBaseActivity() {
    override val uiScreen = AppView.signUpOrCheckAccount
    override val netflixActivityName = NetflixActivityStateManager.NetflixActivityName.SdkAuthActivity
    override val netflixActivityResult: NetflixActivityResult = NetflixActivityResult.EndUiFlow

    companion object {
        fun startSdkAuthActivity(context: Context, sessionKey: String) = context.startActivity(
            Intent(context, SdkAuthActivity::class.java).addNetflixActivitySessionKey(sessionKey).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
