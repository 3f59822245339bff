/*
 * Draws a social player card in Compose, with a blurred, darkened copy of the player's avatar
 * filling the card behind the content. SocialPlayerCard is the entry point: it draws
 * BlurredAvatarBackground first, so that background sits under everything else, then passes the
 * same PlayerCardModel to a stacked or a side-by-side layout chosen by the card's measured width.
 * Both layouts compose the same pieces in the same order: avatar, name, current-game pill, blocked
 * date and same-account note. Each piece draws nothing when its data is null, blank or doesn't
 * apply. The background loads the avatar through an image repository, stretches it once per URL
 * and keeps the result in remembered state.
 */
package com.netflix.games.social.ui.components.playercard

import android.graphics.Bitmap
import android.icu.text.DateFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.netflix.games.social.db.SocialEvidence
import com.netflix.games.social.db.SocialRelationship
import com.netflix.games.social.ui.models.PlayerCardModel
import com.netflix.games.social.PresenceStatus
import com.netflix.hawkins.consumer.component.icon.HawkinsIconImage
import com.netflix.hawkins.consumer.component.icon.HawkinsIconSize
import com.netflix.hawkins.consumer.component.text.HawkinsRichText
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.component.text.HawkinsTextContent
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.compose.colorOf
import com.netflix.hawkins.consumer.tokens.theme.ColorToken
import com.netflix.hawkins.consumer.tokens.theme.TypographyToken
import com.netflix.imageloading.LocalImageRepository
import com.netflix.imageloading.previewImageRepository
import com.netflix.imageloading.rememberBitmapResult
import com.netflix.games.social.ui.components.avatar.PlayerAvatarItem as PlayerAvatar
import com.netflix.mediaclient.ui.common.compose.PlayerAvatarSize
import com.netflix.mediaclient.ui.common.compose.max_threshold_for_alternate_bottom_sheet_layout
import com.netflix.mediaclient.util.applyTestTag
import com.netflix.nfgsdk.R
import java.util.Date
import java.util.Locale

@Composable
private fun BlockedDateStamp(player: PlayerCardModel, modifier: Modifier = Modifier) {
    // Uses the first locale of the app's resource configuration, not the system default, so the
    // date follows the app's language.
    val locale = LocalContext.current.resources.configuration.locales[0]
    // Singapore Chinese is formatted with the generic Chinese locale.
    val dateFormat = DateFormat.getDateInstance(
        DateFormat.SHORT,
        if (locale.language == "zh" && locale.country == "SG") Locale.CHINESE else locale
    )
    // blockedAt is read as epoch milliseconds through Date(Long). The formatted string is cached
    // per timestamp, so recompositions don't reformat it. A null timestamp or a blank formatted
    // result leaves blockedAt null, and the whole row is skipped.
    val blockedAt = remember(player.blockedAt) {
        player.blockedAt?.let { lastBlocked ->
            dateFormat.format(Date(lastBlocked))
        }
    }?.takeUnless { it.isBlank() }
    blockedAt?.let {
        Row(modifier = modifier) {
            HawkinsIconImage(
                HawkinsIcon.Blocked,
                null,
                size = HawkinsIconSize.Small,
                color = ColorToken.ForegroundSecondary
            )
            // The short date is passed as the format argument of the label resource, and the text
            // may wrap to two lines.
            HawkinsText(
                stringResource(R.string.social_player_card_block_at_label, it),
                Modifier
                    .padding(horizontal = 6.dp)
                    .applyTestTag("test_tag_social_player_card_evidence_blocked_datestamp"),
                ColorToken.TextSecondary,
                style = TypographyToken.BodySmall,
                maxLines = 2
            )
        }
    }
}

/**
 * Stretches the bitmap by the given factors.
 */
fun Bitmap.scaleBy(scaleX: Float, scaleY: Float): Bitmap {
    // Products are truncated toward zero by toInt. A 100×100 bitmap scaled by 1.27 and 2.59 comes
    // out at about 127×259. A factor that drives a side below 1 gives 0, which createScaledBitmap
    // rejects with an exception.
    val newWidth = (width * scaleX).toInt()
    val newHeight = (height * scaleY).toInt()
    // Passing false turns off bilinear filtering, so pixels are sampled by nearest neighbour.
    val scaledBitmap = Bitmap.createScaledBitmap(this, newWidth, newHeight, false)
    return scaledBitmap
}

fun MutableState<Bitmap?>.updateBitmap(newBitmap: Bitmap) {
    // Writing the state's value makes any composable that reads it, here the background Image,
    // recompose.
    value = newBitmap
}

@Composable
private fun PresenceGameEvidence(
    player: PlayerCardModel,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start
) {
    // The game pill is shown only when both conditions hold. Any other presence or relationship
    // hides it.
    if (player.presence == PresenceStatus.ONLINE &&
        player.relationship == SocialRelationship.CONNECTED
    ) {
        // A null or blank title also hides the pill, so it never shows an empty label.
        player.currentGameTitle?.takeUnless { it.isBlank() }?.let { name ->
            val displayName = stringResource(
                R.string.social_player_card_title_presence_game_evidence,
                name
            )
            HawkinsRichText(
                HawkinsTextContent.Plain(displayName),
                modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(colorOf(ColorToken.BackgroundOverlay))
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                style = TypographyToken.BodySmall,
                textAlign = textAlign,
                maxLines = 1
            )
        }
    }
}

@Composable
fun SocialPlayerCard(player: PlayerCardModel, modifier: Modifier = Modifier) {
    // BoxWithConstraints supplies the maxWidth checked below. The rounded clip also confines the
    // blurred background to the card's corners.
    BoxWithConstraints(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
    ) {
        // Composed first so it draws underneath the content. The border is applied by the
        // background's own modifier, and since that fills the parent, the border traces the card
        // edge.
        BlurredAvatarBackground(
            player = player,
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = Color.White.copy(alpha = 0.1f),
                    shape = RoundedCornerShape(8.dp)
                )
        )
        // Narrow cards stack their content vertically, wider ones lay it out in a row.
        if (maxWidth < max_threshold_for_alternate_bottom_sheet_layout) {
            // Centred in the card box. Wide cards get no alignment and sit at the top start.
            NarrowPlayerCard(
                player = player,
                modifier = Modifier.align(Alignment.Center)
            )
        } else {
            WidePlayerCard(
                player = player
            )
        }
    }
}

@Composable
private fun PlayerName(
    player: PlayerCardModel,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start
) {
    // A null display name renders nothing, and the text below moves up.
    player.displayName?.let { name ->
        HawkinsText(
            name,
            modifier.applyTestTag("test_tag_social_player_card_name"),
            style = TypographyToken.TitleSmall,
            textAlign = textAlign,
            maxLines = 1
        )
    }
}

@Composable
private fun NarrowPlayerCard(player: PlayerCardModel, modifier: Modifier = Modifier) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.padding(horizontal = 12.dp, vertical = 6.dp)
            .applyTestTag("test_tag_social_player_card_narrow")
    ) {
        PlayerAvatar(
            player,
            Modifier.padding(4.dp),
            PlayerAvatarSize.Big
        )
        PlayerName(
            player = player,
            modifier = Modifier.padding(vertical = 2.dp),
            textAlign = TextAlign.Center
        )
        PresenceGameEvidence(
            player = player,
            modifier = Modifier.padding(top = 4.dp),
            textAlign = TextAlign.Center
        )
        BlockedDateStamp(
            player = player,
            modifier = Modifier.padding(top = 2.dp)
        )
        SameAccountEvidence(player = player, modifier = Modifier.padding(top = 4.dp))
        // Adds a fixed 10dp gap below the last visible item, whichever optional rows were drawn.
        Spacer(modifier = Modifier.size(10.dp))
    }
}

/**
 * Blurred, darkened avatar behind the card; a flat color while no bitmap is ready.
 */
@Composable
private fun BoxScope.BlurredAvatarBackground(player: PlayerCardModel, modifier: Modifier = Modifier) {
    val avatarUrl = player.avatarUrl
    // Preview tooling gets a preview repository. At runtime a LocalImageRepository must be
    // provided, or composition throws IllegalArgumentException.
    val imageRepository = if (LocalInspectionMode.current) {
        previewImageRepository()
    } else {
        LocalImageRepository.current
            ?: throw IllegalArgumentException(
                "imageRepository is required if you're not using `ProvideLocalImageRepository`"
            )
    }
    val bitmapResult = rememberBitmapResult(avatarUrl, imageRepository)
    // Keyed on the URL, so a new avatar resets this to null. The flat fallback then shows until
    // the new bitmap is stretched.
    val blurredBitmap = remember(avatarUrl) { mutableStateOf<Bitmap?>(null) }
    // Only a successful result starts the stretch. While loading or after a failure the fallback
    // colour stays.
    bitmapResult.value?.onSuccess { bitmap ->
        LaunchedEffect(avatarUrl) {
            // The LaunchedEffect keyed on avatarUrl runs this once per URL rather than on every
            // recomposition. It stretches the width by 1.27 and the height by 2.59 before the
            // blur.
            blurredBitmap.updateBitmap(bitmap.scaleBy(1.27f, 2.59f))
        }
    }
    // The stretched bitmap fills the card, is blurred by 80dp and is scaled to the card's width.
    // It is then darkened by a 40% black tint.
    blurredBitmap.value?.let { blurOutput ->
        Image(
            bitmap = blurOutput.asImageBitmap(),
            contentDescription = null,
            modifier = modifier
                .matchParentSize()
                .blur(80.dp),
            contentScale = ContentScale.FillWidth,
            colorFilter = ColorFilter.tint(
                color = Color.Black.copy(alpha = 0.4f),
                blendMode = BlendMode.Darken
            )
        )
    } ?: run {
        // Shown whenever no stretched bitmap exists yet. It uses the same modifier, so the border
        // still appears.
        val fallbackColor = colorOf(ColorToken.AvatarPlaceholder)
        Box(
            modifier = modifier
                .matchParentSize()
                .background(fallbackColor)
        )
    }
}

@Composable
private fun SameAccountEvidence(player: PlayerCardModel, modifier: Modifier = Modifier) {
    // firstOrNull serves only as a presence check. Duplicate SAME_ACCOUNT entries still give one
    // row, and an empty list gives none.
    player.evidence.firstOrNull { it == SocialEvidence.SAME_ACCOUNT }?.let {
        Row(modifier = modifier) {
            HawkinsIconImage(
                HawkinsIcon.SameAccount,
                null,
                size = HawkinsIconSize.Small,
                color = ColorToken.ForegroundSecondary
            )
            HawkinsRichText(
                HawkinsTextContent.Plain(stringResource(R.string.social_player_card_same_account_evidence)),
                Modifier.padding(horizontal = 6.dp),
                ColorToken.TextSecondary,
                style = TypographyToken.BodySmall,
                maxLines = 2
            )
        }
    }
}

@Composable
private fun WidePlayerCard(player: PlayerCardModel, modifier: Modifier = Modifier) {
    // Max intrinsic height lets the text column's fillMaxHeight match the row's tallest child,
    // usually the avatar, instead of taking all available space.
    Row(
        modifier = modifier.height(IntrinsicSize.Max)
            .padding(6.dp)
            .applyTestTag("test_tag_social_player_card_wide")
    ) {
        PlayerAvatar(
            player,
            Modifier.padding(2.dp),
            PlayerAvatarSize.Big
        )
        // Fills the row height, then wrapContentHeight centres the text block vertically beside
        // the avatar.
        Column(
            modifier = Modifier
                .padding(vertical = 6.dp)
                .fillMaxHeight()
                .padding(start = 4.dp, end = 14.dp)
                .wrapContentHeight(align = Alignment.CenterVertically)
        ) {
            PlayerName(
                player = player
            )
            PresenceGameEvidence(
                player = player,
                modifier = Modifier.padding(top = 4.dp)
            )
            // The wide layout uses the same order as the narrow one, but the blocked date and
            // same-account rows both get 2dp top padding here.
            BlockedDateStamp(player = player, modifier = Modifier.padding(top = 2.dp))
            SameAccountEvidence(
                player,
                modifier = Modifier.padding(top = 2.dp)
            )
        }
    }
}
