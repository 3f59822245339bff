package com.netflix.mediaclient.ui

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import com.netflix.mediaclient.util.scrimColor

/** The SDK's dimmed backdrop behind a screen's own views. */
fun setSDKBackground(activity: Activity) = activity.window.setBackgroundDrawable(ColorDrawable(scrimColor()))
