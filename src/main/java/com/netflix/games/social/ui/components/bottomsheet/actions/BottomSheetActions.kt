/*
 * Holds, as one immutable value, the settings for a bottom sheet's primary and secondary buttons,
 * each with its own enabled, progress, success and callback fields.
 */
package com.netflix.games.social.ui.components.bottomsheet.actions

import com.netflix.hawkins.consumer.component.button.PrimaryButtonAction
import com.netflix.hawkins.consumer.component.button.SecondaryButtonAction

/**
 * Defaults leave both actions null, keep the buttons enabled and visible, and set no callbacks, so
 * callers pass only what differs.
 */
data class BottomSheetActions(
    val primaryAction: PrimaryButtonAction? = null,
    val primaryActionEnabled: Boolean = true,
    val primaryActionInProgress: Boolean = false,
    val primaryActionSuccess: Boolean = false,
    val primaryActionActionAfterSuccess: (() -> Unit)? = null,
    val secondaryAction: SecondaryButtonAction? = null,
    val secondaryActionEnabled: Boolean = true,
    val secondaryActionInProgress: Boolean = false,
    val secondaryActionSuccess: Boolean = false,
    val secondaryActionActionAfterSuccess: (() -> Unit)? = null,
    val secondaryActionVisible: Boolean = true,
    val onPrimaryDisabledClick: (() -> Unit)? = null,
    val onSecondaryDisabledClick: (() -> Unit)? = null,
)
