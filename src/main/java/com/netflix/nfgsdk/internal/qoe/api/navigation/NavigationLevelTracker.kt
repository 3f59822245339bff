package com.netflix.nfgsdk.internal.qoe.api.navigation

/** A screen that times how long it takes to render. */
interface NavigationLevelTracker {
    fun startRenderNavigationLevelSession()

    fun endRenderNavigationLevelSession(endReason: RenderCompletionReason)
}

enum class RenderCompletionReason { Success, Failed, Canceled }
