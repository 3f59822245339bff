package com.netflix.nfgsdk.internal

import android.content.Context

/** The game app the SDK runs in. */
class GameAppContext(val context: Context)
