/*
 * Shows the discovery profile gate for landscape screens, driven by the view-state and profile
 * flows. The view state picks one of two layouts. When loading failed and no data exists, the
 * profile gate and an error notice share a Box, with the notice pinned to the bottom. Otherwise
 * the screen is split into two columns, with the profile gate on the left and the discovery page
 * on the right. In the error layout, the notice's measured height is stored in local state and fed
 * back as the gate's bottom padding.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.profilegate

import android.content.res.Resources
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.netflix.hawkins.consumer.tokens.ColorTokens
import com.netflix.hawkins.consumer.tokens.theme.resolveColor
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryViewState
import com.netflix.mediaclient.ui.menu.discoverylanding.LoadingState
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.DiscoveryDeppPage
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.ErrorLandscapeWithGradient
import com.netflix.mediaclient.util.withTag
import kotlinx.coroutines.flow.StateFlow

@Composable
fun DiscoveryProfileGateLandscape(
    flow: StateFlow<DiscoveryViewState>,
    profileFlow: StateFlow<UserProfile?>,
    handler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier = Modifier
) {
    // Recomposes on every new view state; collection pauses while the lifecycle is below its
    // active state.
    val viewState by flow.collectAsStateWithLifecycle()

    // Measured height of the error notice in pixels; the profile gate is padded by it at the bottom.
    var errorHeight by remember { mutableStateOf(0) }

    // The error layout needs both conditions. An ERROR state that still holds earlier data falls
    // through to the normal two-column layout.
    if (viewState.pageLoadingState == LoadingState.ERROR && viewState.data == null) {
        // The error notice is aligned to the bottom of this Box, so it sits over the gate's lower
        // area rather than following it.
        Box (
            modifier = modifier
                .fillMaxSize()
                .padding(top = 36.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Converts the stored pixel height to dp using the system display density. For
            // example, 240 px at density 3.0 gives 80 dp of bottom padding. On the first pass
            // errorHeight is still 0, so the padding starts at 0 dp until the notice has been
            // measured.
            ProfileGateExpanded(
                userProfileStateFlow = profileFlow,
                handler = handler,
                modifier = Modifier.padding(
                    horizontal = 16.dp
                ).withTag("DiscoveryProfileGate_landscape_profile_gate"),
                bottomInset = PaddingValues(
                    bottom = (errorHeight / Resources.getSystem().displayMetrics.density).dp
                )
            )

            // Each layout pass writes the notice's pixel height into errorHeight. A changed value
            // recomposes the gate with the new padding, and an unchanged value leaves the state as
            // it is. The navigation bar insets are passed so the notice can keep clear of the
            // system bar.
            ErrorLandscapeWithGradient(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        errorHeight = coordinates.size.height
                    }.align(Alignment.BottomCenter).withTag("DiscoveryProfileGate_landscape_error"),
                values = WindowInsets.navigationBars.asPaddingValues()
            )
        }
    } else {
        // Both columns have weight 1f, so each one takes half of the row's width.
        Row(
            modifier = modifier
                .fillMaxSize()
                .withTag("DiscoveryProfileGate_landscape"),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // Centres the profile gate vertically within the left half.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(
                        weight = 1f
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // No error notice is shown in this layout, so the profile gate gets no bottom
                // padding.
                ProfileGateExpanded(
                    userProfileStateFlow = profileFlow,
                    handler = handler,
                    modifier = Modifier.padding(
                        horizontal = 16.dp
                    ).withTag("DiscoveryProfileGate_landscape_profile_gate"),
                    bottomInset = PaddingValues(
                        bottom = 0.dp
                    )
                )
            }
            // Top-aligns the discovery page in the right half.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(
                        weight = 1f
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The same Background token is given for both gradient colours, so the start and
                // end colours of the page's gradient match.
                DiscoveryDeppPage(
                    viewState = viewState,
                    handler = handler,
                    modifier = Modifier.fillMaxSize().withTag("DiscoveryProfileGate_landscape_depp"),
                    gradientColors = listOf(
                        resolveColor(ColorTokens.Token.Background),
                        resolveColor(ColorTokens.Token.Background)
                    )
                )
            }
        }
    }
}
