/*
 * Shows a centred title and a primary add-friends button, spaced 12dp apart, for a friends list
 * with nothing in it; the button only calls the callback it is given.
 */
package com.netflix.games.social.ui.components.friends.empty

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.nfgsdk.R

/** What the friends list shows while the member has no friends and no requests. */
@Composable
fun EmptyFriendsState(onButtonClick: () -> Unit, modifier: Modifier = Modifier) {
    Column(modifier, Arrangement.spacedBy(12.dp), Alignment.CenterHorizontally) {
        HawkinsText(stringResource(R.string.social_friends_screen_empty_title))
        // Reuses the add-friends label; the caller decides where a press leads.
        HawkinsButton(HawkinsButtonType.Primary, stringResource(R.string.social_friends_screen_add_friends_cta_button), onButtonClick)
    }
}
