package com.netflix.mediaclient.ui.common.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonSize
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.color.resolveColor
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R

data class ActionButtonProperties(
    val shimmerEnabled: Boolean = false,
    val showProgress: Boolean = true,
    val enableMetricsLogging: Boolean = false,
    val autoDismiss: Boolean = false,
    val fullWidth: Boolean = false,
)

/** A button that shows a spinner while its action runs, a check once it succeeded, and can take taps while disabled. */
@Composable
fun ActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    type: HawkinsButtonType = HawkinsButtonType.Primary,
    isLoading: Boolean = false,
    isEnabled: Boolean = true,
    isSelected: Boolean = false,
    properties: ActionButtonProperties = ActionButtonProperties(),
    testTag: String? = null,
    onDisabledClick: (() -> Unit)? = null,
    showSuccess: Boolean = false,
) {
    var m = if (properties.fullWidth) modifier.fillMaxWidth() else modifier
    if (testTag != null) m = m.withTestTag(testTag)
    Box(m, contentAlignment = Alignment.Center) {
        val spinner = isLoading && properties.showProgress
        HawkinsButton(
            type, if (spinner) "" else text, { if (!isLoading) onClick() }, Modifier.fillMaxWidth(),
            enabled = isEnabled, icon = if (showSuccess || isSelected) HawkinsIcon.Check else null,
        )
        if (spinner) CircularProgressIndicator(Modifier.size(20.dp), resolveColor(type.foreground), 2.dp)
        if (!isEnabled && onDisabledClick != null) Box(Modifier.matchParentSize().clickable(onClick = onDisabledClick))
    }
}

@Composable
fun ActionButton(
    text: String,
    modifier: Modifier = Modifier,
    type: HawkinsButtonType = HawkinsButtonType.Primary,
    loading: Boolean = false,
    properties: ActionButtonProperties = ActionButtonProperties(),
    onClick: () -> Unit,
    testTag: String? = null,
) = ActionButton(text, onClick, modifier, type, isLoading = loading, properties = properties, testTag = testTag)

@Composable
fun <T> ActionButton(
    titleText: String,
    action: T,
    modifier: Modifier = Modifier,
    buttonType: HawkinsButtonType = HawkinsButtonType.Primary,
    showSuccessAnimation: Boolean = false,
    showSpinner: Boolean = false,
    properties: ActionButtonProperties = ActionButtonProperties(),
    testTag: String? = null,
    onAction: (T) -> Unit,
) = ActionButton(titleText, { onAction(action) }, modifier, buttonType, isLoading = showSpinner, properties = properties, testTag = testTag, showSuccess = showSuccessAnimation)

@Composable
fun BackToGameButton(uiEventHandler: UiEventHandler, modifier: Modifier = Modifier) = HawkinsButton(
    HawkinsButtonType.Tertiary, stringResource(R.string.back_to_game), { uiEventHandler.onUiEvent(BaseUiEvent.BackToGame) },
    modifier, HawkinsButtonSize.Small, icon = HawkinsIcon.Play,
)
