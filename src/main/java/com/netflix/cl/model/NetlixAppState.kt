package com.netflix.cl.model

/**
 * Whether the app was in the foreground or the background when a trace was reported.
 */
enum class NetlixAppState {
    background,
    foreground
}
