/*
 * Builds the action buttons for a discovery landing billboard. BillboardActionButton draws an icon
 * and label row over an empty Hawkins secondary button. Callers can add trailing content through
 * the extraInfo slot, which runs in that row's scope. FriendsExtraInfo and AchievementsExtraInfo
 * fill that slot: each pushes its content to the end with a weighted spacer and shows or hides it
 * with the shared spring scale-and-fade transitions. Because both extend RowScope, they can only
 * be called inside a Row, such as the one BillboardActionButton provides.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home

import android.icu.text.MessageFormat
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonSize
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.icon.HawkinsIcon
import com.netflix.hawkins.consumer.component.icon.HawkinsIconSize
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.HawkinsTokens
import com.netflix.hawkins.consumer.tokens.color.resolveColor
import com.netflix.mediaclient.ui.common.compose.Circle
import com.netflix.mediaclient.ui.menu.menu2.MenuStatusCounts
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R

/**
 * A damping ratio of 0.2 is well below 1, so the scale overshoots and bounces before it settles
 * instead of easing in smoothly.
 */
private val billboardSpring = spring<Float>(dampingRatio = 0.2f, stiffness = 400f)
/**
 * Content grows from 75% to full size while fading in, and the exit transition mirrors this by
 * shrinking back to 75% while fading out.
 */
private val billboardEnter =
    scaleIn(animationSpec = billboardSpring, initialScale = 0.75f) + fadeIn()
private val billboardExit =
    scaleOut(animationSpec = billboardSpring, targetScale = 0.75f) + fadeOut()

@Composable
fun BillboardActionButton(
    text: String,
    testTag: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: HawkinsIcon = HawkinsIcon.Default,
    extraInfo: (@Composable RowScope.() -> Unit)? = null
) {
    // mergeDescendants makes the box and its text read as one accessibility node. The clickable
    // here and the inner button both call the same onClick, so taps on the overlaid row reach it
    // too.
    Box(
        modifier = modifier.semantics(mergeDescendants = true) {}.clickable(onClick = onClick),
        contentAlignment = Alignment.CenterStart
    ) {
        // Label-less button drawn as the background; the row below supplies icon and text on top of it
        HawkinsButton(
            type = HawkinsButtonType.Secondary,
            text = "",
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .clearAndSetSemantics {}
                .withTestTag(testTag),
            size = HawkinsButtonSize.Large
        )

        Row(
            modifier = Modifier.fillMaxWidth().padding(
                horizontal = 12.dp
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start

        ) {
            // The description is null because the label text beside the icon already names the
            // action.
            HawkinsIcon(
                icon = icon,
                contentDescription = null,
                size = HawkinsIconSize.Standard,
                color = HawkinsTokens.Color.Primary
            )
            Spacer(modifier = Modifier.size(12.dp))
            // With maxLines set to 1, a long label is cut off with an ellipsis instead of wrapping
            // to a second line, even though softWrap is on.
            HawkinsText(
                text = text,
                color = HawkinsTokens.Color.Primary,
                style = HawkinsTokens.Typography.ButtonLabel,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = 1
            )
            // The slot is invoked with this row as its receiver, so its content can use weight and
            // share the row's alignment.
            extraInfo?.invoke(this)
        }
    }
}

@Composable
fun RowScope.FriendsExtraInfo(
    liveActivityCount: Int,
    availableCount: Int
) {
    // The status counts show only while the count is above zero; when it drops to 0, they animate
    // out with the spring exit.
    AnimatedVisibility(visible = liveActivityCount > 0, enter = billboardEnter, exit = billboardExit) {
        MenuStatusCounts(
            liveActivityCount,
            Modifier.padding(start = 12.dp)
        )
    }
    // The weighted spacer takes all leftover width, which pushes the available count to the right
    // edge of the button.
    Spacer(modifier = Modifier.weight(1f))
    val context = LocalContext.current
    // The message is keyed on availableCount, so it is reformatted only when the count changes.
    // For example, a count of 3 is substituted for the availableCount argument of the ICU pattern.
    val contentDescription = remember(availableCount) {
        MessageFormat.format(
            context.getString(R.string.menu_screen_friend_available_number_label),
            mapOf("availableCount" to availableCount)
        )
    }
    AnimatedVisibility(visible = availableCount > 0, enter = billboardEnter, exit = billboardExit) {
        FriendsCountText(
            availableCount = availableCount,
            description = contentDescription
        )

    }

}

@Composable
private fun FriendsCountText(
    availableCount: Int,
    description: String
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.End
    ) {
        // A 10dp dot in the indicator color sits before the number.
        Circle(
            resolveColor(HawkinsTokens.Color.Indicator),
            Modifier.size(10.dp)
        )
        // The formatted description replaces the bare digit, so screen readers announce the
        // sentence instead of just the number.
        HawkinsText(
            text = availableCount.toString(),
            style = HawkinsTokens.Typography.Label,
            modifier = Modifier
                .padding(start = 6.dp)
                .semantics { this.contentDescription = description }
        )
    }

}

@Composable
fun RowScope.AchievementsExtraInfo(
    title: String?,
    description: String?
) {
    // The minimum width of 12dp keeps a gap between the label and the title even when the row has
    // no spare width.
    Spacer(modifier = Modifier
        .weight(1f)
        .widthIn(min = 12.dp))
    // A null or empty title hides the text.
    AnimatedVisibility(
        visible = !title.isNullOrEmpty(),
        enter = billboardEnter,
        exit = billboardExit
    ) {
        AchievementsText(
            title = title,
            description = description
        )
    }
}

@Composable
private fun AchievementsText(
    title: String?,
    description: String?,
) {
    // The fallback to an empty string is needed because title is nullable. Since visibility
    // requires a non-empty title, the empty string can only appear while the exit animation runs.
    HawkinsText(
        text = title ?: "",
        style = HawkinsTokens.Typography.Label,
        modifier = Modifier
            .withTestTag("ContinuePlayingExpanded_achievements_text")
            .semantics { description?.let { this.contentDescription = it } },
        maxLines = 1
    )
}
