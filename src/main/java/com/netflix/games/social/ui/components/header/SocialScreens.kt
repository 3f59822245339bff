/*
 * Builds the header chrome for social screens: a simple title bar, a titled bar with a logo, and a
 * logo bar above a tab row driven by a PagerState. Every back arrow sends
 * BaseUiEvent.NavigationBack to the given UiEventHandler, so the caller decides how to navigate.
 * The body and pager headers sit inside a scrim surface whose black backdrop fades between alpha 0
 * and 0.8 as visible changes. They also report a measured pixel height through onHeightChanged
 * during layout, so a caller can offset content beneath them. All app bars use a transparent
 * container so the scrim shows through.
 */
package com.netflix.games.social.ui.components.header

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.netflix.games.social.ui.components.tabs.CompositeMetrics as PagerTabBar
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.TypographyToken as TypographyTokens
import com.netflix.mediaclient.ui.common.compose.BackToGameButton
import com.netflix.mediaclient.ui.common.compose.BaseUiEvent
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import com.netflix.nfgsdk.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenTopBar(
    title: String?,
    uiEventHandler: UiEventHandler,
    modifier: Modifier = Modifier,
    showBackToGameButton: Boolean = false
) {
    // This bar has no scrim of its own, so whatever lies behind it shows through.
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent
    )
    CenterAlignedTopAppBar(
        title = {
            if (title != null) {
                // A null title leaves the slot empty, and maxLines = 1 stops a long title from
                // growing the bar.
                HawkinsText(title, style = TypographyTokens.Style.Title, maxLines = 1)
            }
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = { uiEventHandler.onUiEvent(BaseUiEvent.NavigationBack) }) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            if (showBackToGameButton) {
                // The back-to-game action is opt-in and sits 8 dp in from the bar's end edge.
                BackToGameButton(uiEventHandler, Modifier.padding(end = 8.dp))
            }
        },
        colors = colors,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenBody(
    visible: Boolean,
    uiEventHandler: UiEventHandler,
    modifier: Modifier = Modifier,
    title: String? = null,
    onHeightChanged: ((Int) -> Unit)? = null,
) {
    // onHeightChanged is called once per measure pass, with the top bar's height from barModifier.
    ScrimColumn(visible = visible, onHeightChanged = null, modifier = modifier) {
        // Reports the measured height of the top bar
        val barModifier = Modifier.layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)
            // Only the top bar's height is reported, in pixels, because the scrim column is given
            // a null callback and stays silent.
            onHeightChanged?.invoke(placeable.height)
            // The bar keeps its own measured size and is placed at the origin, so this modifier
            // only observes layout and does not change it.
            layout(placeable.width, placeable.height) {
                placeable.place(0, 0)
            }
        }
        val colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent
        )
        TopAppBar(
            title = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // A null title becomes empty text, but the weight still reserves its share of
                    // the row.
                    HawkinsText(title ?: "", modifier = Modifier.weight(1f), style = TypographyTokens.Style.Title)
                    // The logo's height is fixed at 31 dp, and FillHeight scales the vector to
                    // that height so its width follows the drawable's aspect ratio.
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_logo_netflix_games),
                        contentDescription = null,
                        modifier = Modifier.height(31.dp),
                        contentScale = ContentScale.FillHeight
                    )

                    // The two weight-1 children split the leftover width equally, which keeps the
                    // logo centred between the title's start and the trailing spacer. For example,
                    // a 300 dp row with a 60 dp logo and a 48 dp trailing spacer gives this spacer
                    // and the title 96 dp each, so the logo spans 96 to 156 dp.
                    Spacer(Modifier.weight(1f))

                    // Same size as the navigation icon button.
                    Spacer(
                        modifier = Modifier
                            .minimumInteractiveComponentSize()
                            .size(40.dp),
                    )
                }
            },
            modifier = barModifier,
            navigationIcon = {
                IconButton(onClick = { uiEventHandler.onUiEvent(BaseUiEvent.NavigationBack) }) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            },
            colors = colors,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PagerHeader(
    visible: Boolean,
    uiEventHandler: UiEventHandler,
    pagerState: PagerState,
    tabTitles: List<String>,
    modifier: Modifier = Modifier,
    headerText: String? = null,
    onHeightChanged: (Int) -> Unit,
) {
    // Unlike ScreenBody, this passes the callback to the scrim column, so the reported height
    // covers the app bar, the optional header text and the tab row together.
    ScrimColumn(visible = visible, onHeightChanged = onHeightChanged, modifier = modifier) {
        CenterAlignedTopAppBar(
            title = {
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_logo_netflix_games),
                    contentDescription = null,
                    modifier = Modifier.height(31.dp),
                    contentScale = ContentScale.FillHeight
                )
            },
            navigationIcon = {
                IconButton(onClick = { uiEventHandler.onUiEvent(BaseUiEvent.NavigationBack) }) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color.Transparent
            ),
        )
        // Without headerText, the tab row sits directly under the app bar and the reported height
        // is smaller.
        if (headerText != null) {
            HawkinsText(headerText, style = TypographyTokens.Style.Subtitle)
        }
        // The tab bar gets the caller's PagerState and titles, spans the full width and has 12 dp
        // of padding on every side.
        PagerTabBar(
            pagerState,
            tabTitles,
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 12.dp)
        )
    }
}

/**
 * Gives the same fading backdrop and height reporting as ScrimColumn, but stacks content in a Box
 * instead of a centred Column.
 */
@Composable
fun Scrim(
    visible: Boolean,
    onHeightChanged: ((Int) -> Unit)?,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The alpha moves linearly over 300 ms toward 0.8 when visible and 0 when hidden. If the
    // target changes mid-animation, it continues from the current value.
    val scrimAlpha by animateFloatAsState(
        targetValue = if (visible) 0.8f else 0f,
        animationSpec = tween(durationMillis = 300, easing = LinearEasing)
    )

    // The black is drawn behind a transparent Surface at the animated alpha, so only the backdrop
    // fades and the content stays fully opaque.
    Surface(modifier = modifier.drawBehind {
        drawRect(
            color = Color.Black.copy(alpha = scrimAlpha)
        )
    }, color = Color.Transparent) {
        // Reports the measured height of the content
        Box(
            modifier = Modifier.layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // This runs on every measure pass, so a caller may get the same height many times
                // and should handle repeats.
                onHeightChanged?.invoke(placeable.height)
                layout(placeable.width, placeable.height) {
                    placeable.place(0, 0)
                }
            }
        ) {
            content()
        }
    }
}

/**
 * Wraps ScreenBody and PagerHeader in a fading black backdrop around a column that centres its
 * children horizontally.
 */
@Composable
private fun ScrimColumn(
    visible: Boolean,
    onHeightChanged: ((Int) -> Unit)?,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The alpha is read only inside drawBehind, so each animation frame triggers a redraw rather
    // than recomposing the content.
    val scrimAlpha by animateFloatAsState(
        targetValue = if (visible) 0.8f else 0f,
        animationSpec = tween(durationMillis = 300, easing = LinearEasing)
    )

    Surface(modifier = modifier.drawBehind {
        drawRect(
            color = Color.Black.copy(alpha = scrimAlpha)
        )
    }, color = Color.Transparent) {
        // Reports the measured height of the content
        Column(
            modifier = Modifier.layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // Reports the whole column's height in pixels, including padding that children
                // add. With a null callback, nothing is reported.
                onHeightChanged?.invoke(placeable.height)
                layout(placeable.width, placeable.height) {
                    placeable.place(0, 0)
                }
            },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()
        }
    }
}
