/*
 * Builds the landing header by collecting three flows from DiscoveryViewModel and reading counts
 * and profile state from MenuSettingsViewModel. It passes them into CustomAppBar's title, action
 * and navigation slots. The title slot branches on parameters.userType, and every click inside it
 * goes to the shared handler. The action slot is recomputed from the shared scrollBehavior's
 * collapsedFraction, so scrolling alone switches between the logo and the compact play button. The
 * flows are collected with the lifecycle, so they stop updating while the host is below its active
 * state.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.TypographyToken
import com.netflix.hawkins.consumer.tokens.color.resolveColor
import com.netflix.image.AsyncImage
import com.netflix.image.NetflixLogo
import com.netflix.mediaclient.service.user.UserType
import com.netflix.mediaclient.ui.menu.MenuSettingsViewModel
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryViewModel
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.CustomAppBar
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.TopAppBarColors
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.TopAppBarScrollBehavior
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.home.guest.MembershipRegisterUpsell
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.home.guest.MembershipUpsell
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.home.guest.MembershipUpsellType
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameAction

/**
 * The landing's header, a collapsing app bar: the profile icon and the games logo stay; under them a member gets the
 * current game's billboard (hero image, play, friends and achievements with their counts), a guest the membership
 * upsells. Collapsed, a member's logo gives way to the play button.
 */
@Composable
internal fun DiscoveryHomePortrait(
    parameters: DiscoveryHomePortraitParameters,
    discoveryViewModel: DiscoveryViewModel,
    menuViewModel: MenuSettingsViewModel,
    scrollBehavior: TopAppBarScrollBehavior,
    handler: DiscoveryMenuFragmentEventHandler,
    onProfileClick: () -> Unit,
) {
    // game.title is read below without a null check, so this flow's value is treated as non-null
    // here.
    val game by discoveryViewModel.currentGameState.collectAsStateWithLifecycle()
    // The billboard can be null, for example before it loads. Its hero image URL then reaches
    // AsyncImage as null, and the empty error slot draws nothing in its place.
    val billboard by discoveryViewModel.billboardState.collectAsStateWithLifecycle()
    // Feeds NetflixLogo in the action slot whenever the bar is not showing the collapsed play
    // button.
    val logo by discoveryViewModel.gamesLogoState.collectAsStateWithLifecycle()
    // Resolved once and passed as both the first and second colour of TopAppBarColors, so the
    // bar's background matches this token.
    val background = resolveColor(ColorToken.Background)
    // Only gates the collapsed play button; the title's when switches on userType itself.
    val member = parameters.userType == UserType.MEMBER
    // The billboard's buttons: play, then the friends and achievements buttons, each shown when its feature is on.
    val actions = remember {
        // Each action wraps one type name with a null first argument. remember with no keys keeps
        // one list instance across recompositions, so ContinuePlayingExpanded receives the same
        // list each time.
        listOf("PinotStartGameAction", "PinotNavigateToFriendsAction", "PinotNavigateToAchievementsAction").map { GameAction(null, GameAction.Details(it)) }
    }
    // The bar gets zero window insets, a 64 dp collapsed height and an unspecified expanded
    // height. It shares scrollBehavior with the action-slot check below.
    CustomAppBar(
        title = {
            when (parameters.userType) {
                // The test tag marks the billboard box for UI tests.
                UserType.MEMBER -> Box(Modifier.withTestTag("DiscoveryHome_billboard")) {
                    // matchParentSize does not size the Box, so the image stretches to whatever
                    // size ContinuePlayingExpanded gives it. Crop fills that area without
                    // letterboxing.
                    AsyncImage(billboard?.heroImageAsset?.url, null, Modifier.matchParentSize(), error = { }, contentScale = ContentScale.Crop)
                    // Achievements appear only when parameters.showAchievements is set. The
                    // friends, invites and achievements counts come from menuViewModel, not from
                    // the billboard.
                    ContinuePlayingExpanded(game.title, R.string.gdp_play, parameters.showAchievements, actions, menuViewModel.achievementCount,
                        parameters.socialFeatureFlags, menuViewModel.availableFriendsCount, menuViewModel.invitesCount, handler)
                }
                // Both guest kinds share one padded column; only its contents differ.
                UserType.GUEST, UserType.REGISTERED_GUEST -> Column(Modifier.padding(16.dp)) {
                    // For example, GUEST gives GUEST_TO_SIGN_IN whatever allowSignUp is.
                    // REGISTERED_GUEST with allowSignUp true gives REGISTERED_GUEST_TO_SIGN_UP,
                    // and with it false gives REGISTERED_GUEST_TO_SIGN_IN.
                    val type = when {
                        parameters.userType == UserType.GUEST -> MembershipUpsellType.GUEST_TO_SIGN_IN
                        parameters.allowSignUp -> MembershipUpsellType.REGISTERED_GUEST_TO_SIGN_UP
                        else -> MembershipUpsellType.REGISTERED_GUEST_TO_SIGN_IN
                    }
                    // A guest always sees the upsell card. A registered guest sees it only when
                    // allowUpsellToRegisteredGuest is set; otherwise the column stays empty apart
                    // from its padding.
                    if (parameters.userType == UserType.GUEST || parameters.allowUpsellToRegisteredGuest) MembershipUpsell(type, handler)
                    // The register upsell, 12 dp below the card, is shown only to a GUEST.
                    if (parameters.userType == UserType.GUEST) {
                        Spacer(Modifier.height(12.dp))
                        MembershipRegisterUpsell(handler)
                    }
                }
                // A null user type leaves the title slot empty.
                null -> Unit
            }
        },
        titleStyle = TypographyToken.Title.style,
        titleStartPaddingDp = 0.dp,
        subtitle = { },
        subtitleStyle = TypographyToken.Body.style,
        actionIconContent = {
            if (member && scrollBehavior.state.collapsedFraction > 0.5f) {
                // Fixed at 48 by 140 dp, with 8 dp of end padding inside that width.
                ContinuePlayingCollapsed(R.string.gdp_play, handler, Modifier.height(48.dp).width(140.dp).padding(end = 8.dp))
            } else {
                // The logo gets a localized accessibility description and a fixed 70 by 30 dp box.
                NetflixLogo(logo, stringResource(R.string.netflix_games_brand_logo_a11y), Modifier.padding(horizontal = 8.dp).size(70.dp, 30.dp))
            }
        },
        navigationIcon = {
            ProfileIcon(menuViewModel.currentProfileState, menuViewModel.userType, menuViewModel.onlineVisibilitySettingState, onProfileClick)
        },
        windowInsets = WindowInsets(0),
        colors = TopAppBarColors(background, background, resolveColor(ColorToken.Primary), resolveColor(ColorToken.Secondary), resolveColor(ColorToken.Primary)),
        collapsedHeight = 64.dp,
        expandedHeight = Dp.Unspecified,
        scrollBehavior = scrollBehavior,
    )
}
