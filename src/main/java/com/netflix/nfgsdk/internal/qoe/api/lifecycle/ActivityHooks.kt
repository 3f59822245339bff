package com.netflix.nfgsdk.internal.qoe.api.lifecycle

/** Told when the SDK's UI resumes and pauses. */
interface ActivityHooks {
    fun onPause()

    fun onResume()
}
