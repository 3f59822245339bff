package com.netflix.games.social.ui

import com.netflix.hawkins.consumer.component.button.HawkinsButtonType

/** A button a player's row offers: its label and kind, whether its action runs now, and what a press does. */
data class ActionItem<T>(val label: Int, val type: HawkinsButtonType, val inProgress: Boolean, val onClick: () -> T)
