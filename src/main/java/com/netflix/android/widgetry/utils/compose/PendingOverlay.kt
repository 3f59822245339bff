package com.netflix.android.widgetry.utils.compose

import androidx.compose.runtime.Composable

/** An overlay waiting its turn on [ComposeViewOverlayManager]: its content, and what to call when it is replaced. */
class PendingOverlay(val content: @Composable () -> Unit, val onDispose: () -> Unit)
