/*
 * Composable sections of the game detail page. Each takes plain data and callbacks and keeps no
 * state: the call-to-action row, a caption of play modes, an orientation-dependent screenshot row,
 * and a row of similar games that reports the tapped game back to the caller.
 */
package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.TypographyToken
import com.netflix.image.RemoteImage
import com.netflix.mediaclient.ui.gdp.viewmodel.GameOrientation
import com.netflix.mediaclient.ui.gdp.viewmodel.SimilarGame
import com.netflix.nfgsdk.R

/** Play (or get, when not installed) and share. */
@Composable
fun CallToActions(isInstalled: Boolean, onPlay: () -> Unit, onShare: () -> Unit, modifier: Modifier = Modifier) {
    Row(modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The primary button takes all the width the share button leaves. Only its label changes
        // with isInstalled; both labels call onPlay.
        HawkinsButton(HawkinsButtonType.Primary, stringResource(if (isInstalled) R.string.gdp_play else R.string.gdp_get_game), onPlay,
            Modifier.weight(1f), icon = HawkinsIcon.Play)
        HawkinsButton(HawkinsButtonType.Secondary, stringResource(R.string.gdp_share), onShare)
    }
}

/** The game's play modes on one line. */
@Composable
fun Modes(modes: List<String>?) {
    // Null or empty lists draw nothing; ["Solo", "Online"] shows as "Solo · Online".
    if (!modes.isNullOrEmpty()) HawkinsText(modes.joinToString(" · "), Modifier.padding(12.dp), typography = TypographyToken.Caption)
}

/** Screenshots in a row, sized by the game's orientation; a tap opens them full screen. */
@Composable
fun MediaCarousel(orientation: GameOrientation, images: List<String>) {
    // Portrait tiles are 120 by 213 dp (120 / 213 ≈ 0.56, near 9 / 16), and landscape tiles are
    // 240 by 135 dp, exactly 16 / 9.
    val item = if (orientation == GameOrientation.PORTRAIT) MediaCarouselItem(images, 120.dp, 213.dp, 9f / 16, images)
    else MediaCarouselItem(images, 240.dp, 135.dp, 16f / 9, images)
    // One shared item renders every tile and is told only the index of the screenshot to draw.
    LazyRow(contentPadding = PaddingValues(12.dp)) { itemsIndexed(images) { index, _ -> with(item) { Content(index) } } }
}

/** Similar games: icon and name, each opening its own page. */
@Composable
fun RelatedGamesRow(games: List<SimilarGame>, onClick: (SimilarGame) -> Unit) {
    // An empty list skips the heading too, so no bare title appears.
    if (games.isEmpty()) return
    HawkinsText(stringResource(R.string.gdp_similar_games), Modifier.padding(12.dp), typography = TypographyToken.Title)
    LazyRow(contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(games) { game ->
            Column(Modifier.width(96.dp).clickable { onClick(game) }) {
                RemoteImage(game.imageUrl, null, Modifier.size(96.dp).clip(RoundedCornerShape(16.dp)))
                // Long names are cut to one line so the tiles keep the same height.
                HawkinsText(game.name, typography = TypographyToken.Caption, maxLines = 1)
            }
        }
    }
}
