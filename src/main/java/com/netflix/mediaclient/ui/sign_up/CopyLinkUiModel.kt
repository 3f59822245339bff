/*
 * FallbackString pairs a server string with a bundled resource. CopyLinkUiModel holds one
 * FallbackString per text, and Event lists the screen's actions.
 */
package com.netflix.mediaclient.ui.sign_up

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import kotlinx.collections.immutable.ImmutableList

/** The server's text, or the bundled string when it sent none. */
data class FallbackString(val text: String?, @StringRes val fallback: Int) {
    /**
     * Composable because stringResource needs the composition. The resource is read only when text
     * is null.
     */
    @Composable
    fun resolve() = text ?: stringResource(fallback)
}

/**
 * Each feature pairs an icon with its text.
 */
data class CopyLinkUiModel(
    val title: FallbackString,
    val description: FallbackString,
    val signOut: FallbackString,
    val features: ImmutableList<Pair<HawkinsIcon, FallbackString>>,
    val doItLater: FallbackString,
    val copyLink: FallbackString,
    val copyLinkInstruction: FallbackString,
)

sealed class Event {
    object DoItLaterClick : Event()
    object SignOutClick : Event()
    object MemberRegistered : Event()
    data class OpenLink(val url: String) : Event()
}

/**
 * 5 × 60 × 1000 = 300000 ms, which is five minutes.
 */
const val TOKEN_REFRESH_DELAY_MS = 5 * 60 * 1000L
