/*
 * Builds an expanded profile-confirmation screen in Compose: the app icon and a title, then a
 * ConfirmProfile section fed by the caller's profile flow and event handler, then a tappable
 * "switch profile" row. User actions leave this code only through the handler. This file raises
 * only OpenProfileSelector itself, and any other events come from ConfirmProfile. The content sits
 * in a single vertically scrolling column. The top and bottom padding of bottomInset become
 * spacers at its start and end, so the inset space scrolls along with the content.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.profilegate

import android.widget.ImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.Tokens
import com.netflix.hawkins.consumer.tokens.color.resolveColor
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.util.AppIconUtils
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R
import kotlinx.coroutines.flow.StateFlow

/**
 * The userProfileStateFlow is passed straight to ConfirmProfile and is not read here. A null
 * profile value is handled entirely inside that call.
 */
@Composable
fun ProfileGateExpanded(
    userProfileStateFlow: StateFlow<UserProfile?>,
    handler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier = Modifier,
    bottomInset: PaddingValues = PaddingValues()
) {
    val context = LocalContext.current
    // The remember has no key, so the icon id is looked up once when this composable enters
    // composition. If the context changes later, the id is not looked up again.
    val appIcon = remember { AppIconUtils.getAppIconResId(context) }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // With verticalScroll, a screen too short for the content scrolls instead of clipping it.
        // wrapContentHeight lets the column be only as tall as its children.
        Column(
            modifier = Modifier.fillMaxWidth()
                .wrapContentHeight()
                .verticalScroll(rememberScrollState())
                .withTestTag("ProfileGateExpanded"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the top component of bottomInset is used here. With the default PaddingValues()
            // both spacers have zero size.
            Spacer(modifier = Modifier.size(bottomInset.calculateTopPadding()))

            Column(
                modifier = Modifier.fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The factory builds the ImageView once, and update sets the same id again on each
                // recomposition. Padding comes before width, so the 8dp margins sit outside a 64dp
                // square. That gives a footprint 80dp wide and 64dp tall, because aspectRatio(1f)
                // makes the height equal the width.
                AndroidView(
                    factory = { factoryContext ->
                        ImageView(factoryContext).apply {
                            setImageResource(appIcon)
                        }
                    },
                    modifier = Modifier.padding(horizontal = 8.dp)
                        .width(64.dp)
                        .aspectRatio(1f)
                        .align(Alignment.CenterHorizontally)
                        .withTestTag("ProfileGateExpanded_app_icon"),
                    update = {
                        it.setImageResource(appIcon)
                    }
                )

                Spacer(modifier = Modifier.size(8.dp))

                HawkinsText(
                    text = stringResource(R.string.g2g_discovery_confirm_profile_title),
                    color = resolveColor(Tokens.Color.Primary),
                    modifier = Modifier.padding(horizontal = 8.dp)
                        .align(Alignment.CenterHorizontally)
                        .withTestTag("ProfileGateExpanded_confirmation_title"),
                    style = Tokens.Typography.Title,
                    textAlign = TextAlign.Center,
                )
            }

            Spacer(modifier = Modifier.size(16.dp))

            // wrapContentWidth sizes this box to ConfirmProfile's own width, so the box can be
            // centred instead of stretching across the column.
            Box(
                modifier = Modifier.wrapContentWidth()
                    .align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.TopStart,
            ) {
                ConfirmProfile(
                    userProfileStateFlow = userProfileStateFlow,
                    handler = handler,
                    modifier = Modifier.withTestTag("ProfileGateExpanded_confirm_profile"),
                )
            }

            Spacer(modifier = Modifier.size(16.dp))

            // The whole row, both texts and the 4dp gap, is one touch target that sends
            // OpenProfileSelector. Because clickable comes after padding, the 8dp side margins do
            // not respond to taps.
            Row(
                modifier = Modifier.align(Alignment.CenterHorizontally)
                    .padding(horizontal = 8.dp)
                    .clickable {
                        handler.handleEvent(DiscoveryMenuFragmentEventHandler.Event.OpenProfileSelector)
                    }
                    .withTestTag("ProfileGateExpanded_switch_profile"),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                HawkinsText(
                    text = stringResource(R.string.g2g_discovery_not_you),
                    color = resolveColor(Tokens.Color.Secondary),
                    modifier = Modifier.wrapContentWidth(),
                    style = Tokens.Typography.Body,
                )

                Spacer(modifier = Modifier.size(4.dp))

                HawkinsText(
                    text = stringResource(R.string.g2g_discovery_switch_profile),
                    color = resolveColor(Tokens.Color.Secondary),
                    modifier = Modifier.wrapContentWidth(),
                    style = Tokens.Typography.BodyStrong,
                )
            }

            // This mirrors the top spacer, so the switch-profile row can scroll clear of the
            // bottom inset.
            Spacer(modifier = Modifier.size(bottomInset.calculateBottomPadding()))
        }
    }
}
