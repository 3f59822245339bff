/*
 * Renders the home screen's profile entry as one clickable row: the primary profile's avatar, an
 * optional online-status dot, the profile name with a chevron, and the handle when it has text.
 * Three StateFlows are collected with lifecycle awareness, so the row recomposes whenever the
 * profile, user type or visibility setting emits. When the profile has no name, a guest or member
 * string resource stands in, and that name together with the handle builds the spoken description
 * set on the outer Box. Test tags on each element let UI tests find the avatar, dot, name, chevron
 * and handle separately.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.netflix.image.AsyncImage
import com.netflix.games.social.ui.models.OnlineVisibilitySettingWrapper
import com.netflix.hawkins.consumer.component.icon.HawkinsIconSize
import com.netflix.hawkins.consumer.component.icon.Icon
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.Tokens
import com.netflix.hawkins.consumer.tokens.color.resolveColor
import com.netflix.mediaclient.service.user.UserType
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R
import kotlinx.coroutines.flow.StateFlow

@Composable
fun ProfileIcon(
    primaryProfile: StateFlow<UserProfile?>,
    userType: StateFlow<UserType?>,
    onlineVisibilitySettings: StateFlow<OnlineVisibilitySettingWrapper?>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collection pauses while the lifecycle is below STARTED, and the last collected value stays
    // in use until collection resumes.
    val primaryProfileState by primaryProfile.collectAsStateWithLifecycle()
    val userTypeState by userType.collectAsStateWithLifecycle()

    // The fallback applies only when the profile or its name is null, and an empty name is kept as
    // it is. For example, no profile with a GUEST user type gives the guest name, while a null or
    // any other user type gives the member fallback.
    val profileName = primaryProfileState?.profileName
        ?: stringResource(
            id = if (userTypeState == UserType.GUEST) {
                R.string.guest_mode_guest_name
            } else {
                R.string.guest_mode_member_profile_name_fallback
            },
        )

    val onlineVisibilitySettingsState by onlineVisibilitySettings.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // Rebuilt whenever the name, handle or context changes. The handle formatter is used
    // whenever fullHandle is non-null, even if it is blank. Otherwise the formatter takes the name
    // alone.
    val profileDescription = remember(profileName, primaryProfileState?.fullHandle, context) {
        primaryProfileState?.fullHandle?.let {
            context.getString(
                R.string.accessibility_select_profile_with_handle_formatter,
                profileName,
                it,
            )
        }
            ?: context.getString(
                R.string.accessibility_select_profile_formatter,
                profileName,
            )
    }

    // The whole row is a single click target. Because the avatar and chevron pass null content
    // descriptions, profileDescription is the text accessibility services get for this element.
    Box(
        modifier = modifier
            .semantics { contentDescription = profileDescription }
            .clickable(onClick = { onClick() })
            .withTestTag("Test Tag ProfileIcon"),
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .withTestTag("ProfileIcon"),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 40dp box holds a 36dp avatar anchored bottom-start, which leaves 4dp free at the
            // top and end. The 12dp dot in the top-end corner therefore overlaps the avatar's
            // corner by 8dp in each direction.
            Box(modifier = Modifier.size(40.dp)) {
                // The error slot is an empty composable, so no replacement content is supplied
                // when the avatar fails to load.
                AsyncImage(
                    model = primaryProfileState?.avatarUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(36.dp)
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(6.dp))
                        .align(Alignment.BottomStart)
                        .withTestTag("ProfileIcon_profile_image"),
                    error = { },
                    contentScale = ContentScale.Crop,
                )

                // Online status dot in the top end corner of the avatar
                val visibilitySettingsValue = onlineVisibilitySettingsState
                // While the visibility flow holds null, no dot is drawn at all.
                if (visibilitySettingsValue != null) {
                    // RoundedCornerShape(50) means 50 percent corners, which turns the 12dp square
                    // into a circle. The 2dp black border outlines the dot where it overlaps the
                    // avatar.
                    Box(
                        modifier = Modifier
                            .background(
                                color = resolveColor(visibilitySettingsValue.indicatorColor),
                                shape = RoundedCornerShape(50),
                            )
                            .border(
                                width = 2.dp,
                                color = Color.Black,
                                shape = RoundedCornerShape(50),
                            )
                            .align(Alignment.TopEnd)
                            .size(12.dp)
                            .withTestTag(visibilitySettingsValue.indicatorTestTag),
                    )
                }
            }

            // maxWidth comes from the constraints this box receives. Because widthIn is applied
            // before padding, the 8dp start padding counts inside the cap: with 300dp available
            // the column is at most 150dp, leaving 142dp for the text.
            BoxWithConstraints {
                // The name column takes at most half of the available width
                Column(
                    modifier = Modifier
                        .widthIn(max = maxWidth * 0.5f)
                        .padding(start = 8.dp)
                        .padding(vertical = 4.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // A long name wraps onto at most two lines and is then cut off with an
                        // ellipsis, which shrinks the space left for the chevron beside it.
                        HawkinsText(
                            text = profileName,
                            modifier = Modifier.withTestTag("ProfileIcon_profile_name"),
                            color = Tokens.Colors.Primary,
                            typography = Tokens.Typography.Title,
                            fontSize = 15.sp,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = true,
                            maxLines = 2,
                        )
                        // The chevron is decorative. Its own CenterVertically alignment overrides
                        // the row's Top alignment, so it stays centred against a name that spans
                        // two lines.
                        Icon(
                            icon = HawkinsIcon.Chevron,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .align(Alignment.CenterVertically)
                                .withTestTag("ProfileIcon_chevron"),
                            size = HawkinsIconSize.Small,
                            color = Tokens.Colors.IconPrimary,
                        )
                    }
                    val profileHandle = primaryProfileState?.fullHandle
                    // A blank handle is hidden here, yet the description above still uses the
                    // handle formatter for it. The two checks differ, so sighted and spoken output
                    // can disagree for a blank handle.
                    if (!profileHandle.isNullOrBlank()) {
                        HawkinsText(
                            text = profileHandle,
                            modifier = Modifier.withTestTag("ProfileIcon_handle_name"),
                            color = Tokens.Colors.Secondary,
                            typography = Tokens.Typography.Body,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = true,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * This value matches the literal tag on the outer Box. The two must stay equal, or lookups by this
 * constant will not find the row.
 */
const val TEST_TAG_PROFILE_ICON = "Test Tag ProfileIcon"
