package com.netflix.nfgsdk.internal.qoe.api.navigation

/** Told once how a view's render (an image load) ended. */
fun interface RenderCompletionListener {
    fun onRenderEnded(reason: RenderCompletionReason)
}
