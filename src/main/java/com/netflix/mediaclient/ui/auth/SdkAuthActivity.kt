package com.netflix.mediaclient.ui.auth

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity

/** The host of the sign-in and sign-up screens (the screens themselves come with the sign-in screens). */
class SdkAuthActivity : ComponentActivity() {
    companion object {
        fun startSdkAuthActivity(context: Context, sessionKey: String) = context.startActivity(
            Intent(context, SdkAuthActivity::class.java).putExtra("sessionKey", sessionKey).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
