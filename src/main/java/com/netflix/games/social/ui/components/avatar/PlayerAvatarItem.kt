/*
 * Draws a player's avatar with a presence dot overlaid at its top-start corner. PlayerAvatarItem
 * fixes the layout direction and delegates to PlayerAvatarBox. PlayerAvatarBox stacks the dot and
 * the avatar in one Box and picks padding, dot size and clipping from the size and the player's
 * connection state. PlayerAvatarContent then passes the image, name and finished modifier to
 * PlayerAvatar.
 */
package com.netflix.games.social.ui.components.avatar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.netflix.games.social.db.SocialRelationship
import com.netflix.games.social.ui.components.common.PresenceIndicator
import com.netflix.games.social.ui.models.PresenceStatus
import com.netflix.games.social.ui.models.SocialPlayer
import com.netflix.games.social.ui.models.toAvailability
import com.netflix.mediaclient.ui.common.compose.PlayerAvatar
import com.netflix.mediaclient.ui.common.compose.PlayerAvatarSize
import com.netflix.mediaclient.ui.common.compose.bigAvatar
import com.netflix.mediaclient.ui.common.compose.miniAvatar

/**
 * Big uses the larger padding and dot values, and every other PlayerAvatarSize falls back to the
 * small ones.
 */
private val bigPadding = 4.dp
private val smallPadding = 3.dp
private val bigSize = 17.dp
private val smallSize = 11.dp

@Composable
fun PlayerAvatarItem(
    player: SocialPlayer,
    modifier: Modifier = Modifier,
    size: PlayerAvatarSize = PlayerAvatarSize.Mini
) {
    // TopStart resolves against layout direction, so forcing Ltr keeps the presence dot at the
    // top-left corner in right-to-left locales too.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        PlayerAvatarBox(
            modifier = modifier,
            player = player,
            size = size
        )
    }
}

@Composable
private fun PlayerAvatarBox(
    modifier: Modifier,
    player: SocialPlayer,
    size: PlayerAvatarSize
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Presence composed out of player circle so the presence is
        // not clipped with the player circle's shape.
        if (player.relationship == SocialRelationship.CONNECTED && player.presence.toAvailability() == PresenceStatus.Available) {
            // Drawn only for connected, available players: Big gets a 17dp dot and any other size
            // gets 11dp.
            PresenceIndicator(
                player.presence.toAvailability(),
                Modifier.size(if (size == PlayerAvatarSize.Big) bigSize else smallSize)
            )
        }

        // The padding insets the avatar from the Box's top-start corner where the dot sits: 4dp
        // for Big, 3dp otherwise.
        val paddingSize = if (size == PlayerAvatarSize.Big) bigPadding else smallPadding
        val padding = Modifier.padding(paddingSize)

        var avatarModifier: Modifier
        // This uses the same test as the indicator guard, so the avatar is clipped to a cutout
        // shape exactly when the dot is drawn. Padding is applied before the size modifier and the
        // clip.
        val isConnected = player.relationship == SocialRelationship.CONNECTED && player.presence.toAvailability() == PresenceStatus.Available
        if (size == PlayerAvatarSize.Big) {
            if (isConnected) {
                avatarModifier = padding.bigAvatar().clip(BigAvatarCutoutShape)
            } else {
                avatarModifier = padding.bigAvatar()
            }
        } else {
            if (isConnected) {
                avatarModifier = padding.miniAvatar().clip(MiniAvatarCutoutShape)
            } else {
                avatarModifier = padding.miniAvatar()
            }
        }
        PlayerAvatarContent(
            player = player,
            modifier = avatarModifier,
            size = size
        )
    }
}

@Composable
private fun PlayerAvatarContent(
    player: SocialPlayer,
    modifier: Modifier = Modifier,
    size: PlayerAvatarSize = PlayerAvatarSize.Mini
) {
    PlayerAvatar(
        player.playerImage,
        player.playerName,
        modifier,
        size
    )
}
