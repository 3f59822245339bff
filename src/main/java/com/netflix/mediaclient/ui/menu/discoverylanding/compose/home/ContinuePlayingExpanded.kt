/*
 * Renders an expanded continue-playing panel: a centered, scrollable column with the app icon and
 * game title, then one control for each recognized game action. Achievement counts arrive as
 * LiveData, are de-duplicated, and become null when nothing is visible. They are then formatted
 * with ICU MessageFormat into a visible label and an accessibility label. Friend and
 * friend-request counts are collected from StateFlows in a lifecycle-aware way and shown beside
 * the friends button. Clicks and play-button impressions go to the event handler, and the title is
 * measured twice so its width shrinks to its widest wrapped line.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home

import android.content.Context
import android.icu.text.MessageFormat
import android.widget.ImageView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.games.social.ui.SocialFeatureFlags
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonSize
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.component.text.LocalHawkinsTypography
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.HawkinsTokens
import com.netflix.hawkins.consumer.tokens.color.resolveColor
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.util.AppIconUtils
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameAction
import kotlin.math.ceil
import kotlinx.coroutines.flow.StateFlow

// Achievement counts without any visible achievements are treated as absent.
private fun AchievementCount.achievementsOrNull() =
    if (totalVisibleAchievements() > 0) this else null

/**
 * Fills the "unlocked" and "total" named arguments of the string resource. For example, 3 unlocked
 * of 10 visible passes 3 and 10. It returns null when the state holds no count, so no label is
 * shown.
 */
private fun ContinueLabel(achievements: State<AchievementCount?>, context: Context): String? {
    return achievements.value?.let {
        MessageFormat.format(
            context.getString(com.netflix.nfgsdk.R.string.achievement_count_unlock_over_total),
            mapOf(
                "unlocked" to it.totalUnlockedAchievements(),
                "total" to it.totalVisibleAchievements()
            )
        )
    }
}

/**
 * Uses the same arguments as ContinueLabel but a separate accessibility string, so screen readers
 * get their own phrasing. It is also null when there is no count.
 */
private fun achievementsA11yLabel(achievements: State<AchievementCount?>, context: Context): String? {
    return achievements.value?.let {
        MessageFormat.format(
            context.getString(com.netflix.nfgsdk.R.string.achievement_count_label_with_count_a11y_2),
            mapOf(
                "unlocked" to it.totalUnlockedAchievements(),
                "total" to it.totalVisibleAchievements()
            )
        )
    }
}

@Composable
fun ContinuePlayingExpanded(
    gameTitle: String,
    buttonTextRes: Int,
    showAchievements: Boolean,
    actions: List<GameAction>,
    achievementCount: LiveData<AchievementCount>,
    socialFeatureFlags: SocialFeatureFlags,
    friendCount: StateFlow<Int>,
    friendRequestCount: StateFlow<Int>,
    eventHandler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
) {
    // The context resolves the icon resource here and the string resources inside both label
    // functions.
    val context = LocalContext.current
    val friendCountState = friendCount.collectAsStateWithLifecycle()
    val friendRequestCountState = friendRequestCount.collectAsStateWithLifecycle()
    // The icon id is computed once and kept across recompositions. Both the factory and the update
    // block of the AndroidView below reuse it.
    val iconResId = remember { AppIconUtils.getAppIconResId(context) }
    // De-duplication runs before mapping, so an equal count does not re-emit. The map turns a
    // count with zero visible achievements into null, which makes both derived labels null.
    val achievements = achievementCount
        .distinctUntilChanged()
        .map(AchievementCount::achievementsOrNull)
        .observeAsState()
    // The remember is keyed on the current value, so the derived label is rebuilt whenever the
    // count changes. The derivedStateOf reads achievements.value through the state itself.
    val unlockedLabel = remember(achievements.value) {
        derivedStateOf { ContinueLabel(achievements, context) }
    }
    val unlockedA11yLabel = remember(achievements.value) {
        derivedStateOf { achievementsA11yLabel(achievements, context) }
    }

    Box(modifier = modifier.fillMaxWidth().wrapContentHeight()) {
        val scrollState = rememberScrollState()
        // The column is capped at 500dp and centered inside the full-width Box. It scrolls
        // vertically when its content is taller than the space available.
        Column(
            modifier = Modifier
                .padding(horizontal = 28.dp)
                .wrapContentHeight()
                .widthIn(max = 500.dp)
                .align(Alignment.Center)
                .verticalScroll(scrollState)
                .withTestTag("ContinuePlayingExpanded"),
            verticalArrangement = Arrangement.Center,
        ) {
            // The top padding is a spacer inside the scrolling content, so it scrolls away with
            // the content instead of staying fixed.
            Spacer(Modifier.height(contentPadding.calculateTopPadding()))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Center,
            ) {
                // The app icon is a plain ImageView hosted in Compose, 60dp square. The update
                // block sets the resource again whenever the view is updated.
                AndroidView(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .width(60.dp)
                        .aspectRatio(1f)
                        .align(Alignment.CenterVertically)
                        .withTestTag("ContinuePlayingExpanded_game_icon"),
                    factory = { viewContext ->
                        ImageView(viewContext).apply { setImageResource(iconResId) }
                    },
                    update = { view -> view.setImageResource(iconResId) },
                )
                // The title wraps to at most two lines and takes only the width of its longest
                // line. This keeps the icon and title centered together as a group.
                WidestLineText(
                    text = gameTitle,
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(horizontal = 8.dp)
                        .align(Alignment.CenterVertically)
                        .withTestTag("ContinuePlayingExpanded_game_name"),
                    typography = HawkinsTokens.Typography.Title,
                    color = resolveColor(HawkinsTokens.ColorToken.Primary),
                    maxLines = 2,
                )
            }
            // Controls appear in the order of the actions list. Each known typename yields its own
            // control, so duplicated actions yield duplicated controls, and unknown typenames
            // render nothing.
            for (action in actions) {
                when (action.details.typename) {
                    "PinotStartGameAction" -> {
                        // Keyed on Unit, the impression fires once when this branch enters
                        // composition, not on each recomposition. If both a start and a resume
                        // action are present, it fires once for each.
                        LaunchedEffect(Unit) {
                            eventHandler.handleEvent(DiscoveryMenuFragmentEventHandler.Event.OpenContinueToPlayImpression)
                        }
                        // The label falls back to buttonTextRes when the action label is null or
                        // blank. A click sends OpenContinueToPlay(true).
                        HawkinsButton(
                            HawkinsButtonType.Primary,
                            action.label?.takeUnless { it.isBlank() } ?: stringResource(buttonTextRes),
                            { eventHandler.handleEvent(DiscoveryMenuFragmentEventHandler.Event.OpenContinueToPlay(true)) },
                            Modifier
                                .align(Alignment.CenterHorizontally)
                                .fillMaxWidth()
                                .padding(top = 12.dp)
                                .withTestTag("ContinuePlayingExpanded_play_game_button"),
                            size = HawkinsButtonSize.Large,
                        )
                    }

                    "PinotResumeGameAction" -> {
                        // This is the same one-time impression as the start branch.
                        LaunchedEffect(Unit) {
                            eventHandler.handleEvent(DiscoveryMenuFragmentEventHandler.Event.OpenContinueToPlayImpression)
                        }
                        // It behaves like the start button, with the same fallback label and click
                        // event; only the test tag differs.
                        HawkinsButton(
                            HawkinsButtonType.Primary,
                            action.label?.takeUnless { it.isBlank() } ?: stringResource(buttonTextRes),
                            { eventHandler.handleEvent(DiscoveryMenuFragmentEventHandler.Event.OpenContinueToPlay(true)) },
                            Modifier
                                .align(Alignment.CenterHorizontally)
                                .fillMaxWidth()
                                .padding(top = 12.dp)
                                .withTestTag("ContinuePlayingExpanded_resume_game_button"),
                            size = HawkinsButtonSize.Large,
                        )
                    }

                    "PinotNavigateToFriendsAction" -> {
                        // The friends button appears only while the friends feature flag is
                        // enabled, and it animates in and out when the flag changes. A blank label
                        // falls back to the friends string resource.
                        AnimatedVisibility(socialFeatureFlags.friendsFeature.isEnabled) {
                            val name = action.label?.takeUnless { it.isBlank() }
                                ?: stringResource(com.netflix.nfgsdk.R.string.social_menu_friends_button)
                            BillboardActionButton(
                                name,
                                "ContinuePlayingExpanded_friends_button",
                                { eventHandler.handleEvent(DiscoveryMenuFragmentEventHandler.Event.OpenFriends) },
                                Modifier
                                    .fillMaxWidth()
                                    .padding(top = 8.dp)
                                    .withTestTag("ContinuePlayingExpanded_friends_button"),
                                HawkinsIcon.Friends,
                            ) {
                                // The counts come from lifecycle-collected states, so a new friend
                                // or request count updates this extra info.
                                FriendsExtraInfo(
                                    friendCountState.value,
                                    friendRequestCountState.value,
                                )
                            }
                        }
                    }

                    "PinotNavigateToAchievementsAction" -> {
                        // When showAchievements is false, both the 8dp spacer and the button are
                        // left out entirely.
                        if (showAchievements) {
                            Spacer(Modifier.height(8.dp))
                            BillboardActionButton(
                                action.label?.takeUnless { it.isBlank() }
                                    ?: stringResource(com.netflix.nfgsdk.R.string.g2g_discovery_achievements_button),
                                "ContinuePlayingExpanded_achievements_button",
                                { eventHandler.handleEvent(DiscoveryMenuFragmentEventHandler.Event.OpenAchievements) },
                                Modifier.fillMaxWidth(),
                                HawkinsIcon.Achievements,
                            ) {
                                // Either label can be null when the count has no visible
                                // achievements, so AchievementsExtraInfo receives nulls in that
                                // case.
                                AchievementsExtraInfo(
                                    unlockedLabel.value,
                                    unlockedA11yLabel.value
                                )
                            }
                        }
                    }

                    else -> Unit
                }
            }
            // The bottom padding is a spacer for the same reason as the top one, so it scrolls
            // with the content.
            Spacer(Modifier.height(contentPadding.calculateBottomPadding()))
            // A fixed 1dp spacer, tagged for tests, always follows the bottom padding.
            Spacer(Modifier.height(1.dp).withTestTag("ContinuePlayingExpanded_bottom_spacer"))
        }
    }
}

/**
 * Text that is first measured to find its widest line and then laid out at exactly that width,
 * so wrapped text does not take up the full available width.
 */
@Composable
private fun WidestLineText(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    typography: HawkinsTokens.Typography = LocalHawkinsTypography.current,
    fontSize: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    softWrap: Boolean = true,
    minLines: Int = 1,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // Runs two passes. The first composes the text under the incoming constraints only to read its
    // line widths. The second composes it again and measures it with its minimum and maximum width
    // both pinned to the widest line.
    SubcomposeLayout(modifier) { constraints ->
        val textContent: @Composable ((TextLayoutResult) -> Unit) -> Unit = { layoutCallback ->
            HawkinsText(
                text,
                color,
                Modifier,
                typography,
                fontSize,
                textDecoration,
                textAlign,
                lineHeight,
                overflow,
                softWrap,
                minLines,
                maxLines,
                layoutCallback
            )
        }
        // This is set from the layout callback during the first measure. The non-null assertion
        // below depends on that callback having run before measure returns.
        var maxLineWidth: Int? = null
        subcompose("measureView") {
            textContent { result ->
                maxLineWidth = (0 until result.lineCount).maxOf { line ->
                    ceil(result.getLineRight(line) - result.getLineLeft(line)).toInt()
                }
            }
        }[0].measure(constraints)
        val width = maxLineWidth!!
        // Only this second pass receives the caller's onTextLayout, so the caller sees the final
        // layout at the pinned width and never the measuring pass.
        val placeable = subcompose("content") {
            textContent(onTextLayout)
        }[0].measure(constraints.copy(minWidth = width, maxWidth = width))
        // The layout is the widest-line width by the height of the second pass, and the text is
        // placed at its origin.
        layout(width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}
