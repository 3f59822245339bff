package com.netflix.games.social.ui.components.common

/** Whether a screen shows its error dialog, and the error's code. */
data class ShowError(val show: Boolean, val code: Int? = null)
