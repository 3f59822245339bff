package com.netflix.mediaclient.service.config

import com.netflix.mediaclient.Log

/** Reports what went wrong with the SDK's config. */
class ConfigErrorReporter {
    fun report(message: String, e: Exception) {
        Log.e("nf_config_agent", message, e)
    }

    companion object {
        @JvmField
        val shared = ConfigErrorReporter()
    }
}
