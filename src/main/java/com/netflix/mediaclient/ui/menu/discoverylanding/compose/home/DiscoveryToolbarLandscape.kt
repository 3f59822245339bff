/*
 * Draws a landscape top app bar with no title: the profile button sits in the leading slot and the
 * games logo sits at the trailing end. The caller passes every input in as a StateFlow. Only the
 * logo text is collected here. The profile, user type and visibility flows go to ProfileIcon
 * unchanged. The caller's scroll behavior drives how the bar reacts to scrolling. The normal and
 * scrolled container colors use the same background token, so the bar's color does not change when
 * content scrolls under it.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.netflix.image.NetflixLogo
import com.netflix.games.social.ui.models.OnlineVisibilitySettingWrapper
import com.netflix.hawkins.consumer.tokens.HawkinsToken
import com.netflix.hawkins.consumer.tokens.color.resolveColor
import com.netflix.mediaclient.service.user.UserType
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.testTag
import com.netflix.nfgsdk.R
import kotlinx.coroutines.flow.StateFlow

/**
 * This show the toolbar in Landscape mode only with Profile and Games Logo.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiscoveryToolbarLandscape(
    userProfile: StateFlow<UserProfile?>,
    userType: StateFlow<UserType?>,
    logoText: StateFlow<String>,
    scrollBehavior: TopAppBarScrollBehavior,
    visibility: StateFlow<OnlineVisibilitySettingWrapper?>,
    onProfileClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collection only runs while the lifecycle is at least STARTED. A StateFlow always has a
    // value, so the logo starts with the current text. Reading gamesLogo.value inside the actions
    // lambda means only that slot recomposes when new text is emitted.
    val gamesLogo = logoText.collectAsStateWithLifecycle()
    // The empty title lambda leaves the middle of the bar blank. The caller's modifier gets zero
    // horizontal padding added, so its own padding is kept as it is.
    TopAppBar(
        title = { },
        modifier = modifier.padding(horizontal = 0.dp),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = resolveColor(HawkinsToken.Color.Background),
            scrolledContainerColor = resolveColor(HawkinsToken.Color.Background),
        ),
        scrollBehavior = scrollBehavior,
        navigationIcon = {
            ProfileIcon(
                primaryProfile = userProfile,
                userType = userType,
                onlineVisibilitySettings = visibility,
                onClick = { onProfileClick() },
                modifier = Modifier.testTag("DiscoveryToolbarLandscape_profile_button"),
            )
        },
        actions = {
            Box(modifier = Modifier.fillMaxSize()) {
                // The Box fills the actions slot so that align(CenterEnd) can push the logo to the
                // far trailing edge. Padding comes before size, so it sits outside the fixed logo
                // area. The logo therefore takes 8 + 70 + 8 = 86dp of width and 30dp of height.
                // ContentScale.Fit scales the logo to fit inside 70x30dp without cropping it.
                NetflixLogo(
                    logoMark = gamesLogo.value,
                    contentDescription = stringResource(R.string.netflix_games_brand_logo_a11y),
                    modifier = Modifier
                        .padding(
                            horizontal = 8.dp,
                        )
                        .align(Alignment.CenterEnd)
                        .size(70.dp, 30.dp)
                        .testTag("DiscoveryToolbarLandscape_games_logo"),
                    contentScale = ContentScale.Fit,
                )
            }
        },
    )
}
