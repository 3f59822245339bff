/*
 * A two-value connectivity flag, where isOnline is true only for ONLINE.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

enum class InternetState {
    ONLINE, OFFLINE;

    fun isOnline() = this == ONLINE
}
