/*
 * Collects the current profile from the given StateFlow and draws its avatar above its name. One
 * click on the whole column sends the continue-to-play event through the handler.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.profilegate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.TypographyToken
import com.netflix.image.AsyncImage
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import kotlinx.coroutines.flow.StateFlow

/** The profile the game will play as: its avatar and name; a tap confirms it and goes back to the game. */
@Composable
fun ConfirmProfile(userProfileStateFlow: StateFlow<UserProfile?>, handler: DiscoveryMenuFragmentEventHandler, modifier: Modifier = Modifier) {
    // The profile may be null. The avatar then gets a null URL and the name shows as an empty
    // string.
    val profile by userProfileStateFlow.collectAsStateWithLifecycle()
    // The whole column is the click target. The event carries false, as given here.
    Column(modifier.clickable { handler.handleEvent(DiscoveryMenuFragmentEventHandler.Event.OpenContinueToPlay(false)) },
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The avatar is a 96 dp square clipped to 8 dp corners; Crop fills it without distortion.
        AsyncImage(profile?.avatarUrl, null, Modifier.size(96.dp).clip(RoundedCornerShape(8.dp)), error = { }, contentScale = ContentScale.Crop)
        // orEmpty keeps the text non-null while the profile is missing.
        HawkinsText(profile?.profileName.orEmpty(), Modifier.padding(top = 8.dp), typography = TypographyToken.TitleSmall)
    }
}
