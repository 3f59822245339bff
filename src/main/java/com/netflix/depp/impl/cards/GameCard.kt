package com.netflix.depp.impl.cards

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.netflix.depp.impl.cards.placeholder.gameCardPlaceholder
import com.netflix.hawkins.consumer.component.text.ColoredText
import com.netflix.hawkins.consumer.component.text.Text
import com.netflix.hawkins.consumer.tokens.compose.toColor
import com.netflix.hawkins.consumer.tokens.definitions.ColorToken
import com.netflix.hawkins.consumer.tokens.definitions.TypographyToken
import com.netflix.image.IMImage
import com.netflix.mediaclient.ui.common.compose.shimmerBrush
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R

private val cardCornerShape = RoundedCornerShape(16.dp)
/**
 * Large top corners match the image's 16.dp corners. Small bottom corners keep the text area's
 * edges tight. This shape is shared by the card and its shimmer placeholder.
 */
private val topCornerShape = RoundedCornerShape(16.dp, 16.dp, 6.dp, 6.dp)
private val smallShape = RoundedCornerShape(6.dp)

/**
 * Returns the game title, combined with the sub-game title when one is present.
 */
@Composable
fun compositeTitle(subTitle: String?, title: String): String {
    // Only null drops the sub-title. An empty subTitle still goes through the combined format
    // string.
    return if (subTitle != null) {
        stringResource(R.string.game_title_with_sub_game, title, subTitle)
    } else {
        title
    }
}

/**
 * Game card showing the cover art, the title and an optional genre.
 *
 * @param subTitle Optional sub-game title shown together with the title
 * @param imageUrl Optional cover art image url
 * @param genre Optional genre name to display
 */
@Composable
fun GameCard(
    title: String,
    subTitle: String?,
    imageUrl: String?,
    genre: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Card width
    val cardWidth = getCardWidth()

    // clip comes before clickable so the click ripple stays inside the rounded shape.
    val finalModifier = modifier
        .clip(topCornerShape)
        .width(cardWidth)
        .clickable { onClick() }

    ConstraintLayout(
        modifier = finalModifier
    ) {
        // titleRowRef and titleRef are both anchored to the image bottom, so the title draws over
        // the empty reserved row.
        val (imageRef, titleRowRef, titleRef, genreRef) = createRefs()

        // Add game art image with custom placeholder
        val imageModifier = Modifier
            .constrainAs(imageRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            }
            .aspectRatio(1f) // Square aspect ratio
            .clip(cardShape())
            .border(
                1.dp,
                colorResource(id = R.color.hawkins_surface_border_color_lighter_lighttheme),
                cardShape()
            )
            .withTestTag("game_card_image")
        // The image has no content description because the title text below it carries the card's
        // meaning.
        IMImage(
            url = imageUrl,
            contentDescription = null,
            modifier = imageModifier,
            placeholder = gameCardPlaceholder(),
            contentScale = ContentScale.Crop,
        )

        // Empty three-line text that reserves the height of the text area below the image
        Text(text = "", style = TypographyToken.Body,
            modifier = Modifier.constrainAs(titleRowRef) {
                // Three Body lines reserve the same text height on every card, whatever the title
                // length and whether a genre is shown. This keeps cards in a row the same height.
                top.linkTo(imageRef.bottom)
                start.linkTo(parent.start)
            },
            minLines = 3,
            maxLines = 3
        )

        // Single title display
        val compositeTitle = compositeTitle(subTitle, title)
        Text(
            text = compositeTitle,

            style = TypographyToken.Body,
            fontSize = 15.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = true,
            maxLines = 2,
            modifier = Modifier
                .constrainAs(titleRef) {
                    top.linkTo(imageRef.bottom)
                    start.linkTo(imageRef.start)
                }.withTestTag("game_card_title")
        )

        // Genre display with maxLines = 1 and ellipsis
        // Only show genre if it's available
        genre?.let {
            ColoredText(
                text = it,
                modifier = Modifier
                    .constrainAs(genreRef) {
                        top.linkTo(titleRef.bottom)
                        start.linkTo(titleRef.start)
                    }.withTestTag("game_card_genre"),
                color = ColorToken.ContentSecondary.toColor(),
                style = TypographyToken.Caption,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = 1
            )
        }
    }
}

/**
 * Shimmer loading placeholder for game cards
 * 
 * Creates a card-like placeholder with shimmer animation that matches
 * the structure of actual game cards.
 * 
 * @param modifier Modifier for the placeholder
 */
@Composable
fun ShimmerPlaceholder(
    modifier: Modifier = Modifier
) {
    // Card width
    val cardWidth = getCardWidth()

    Box(contentAlignment = Alignment.TopStart) {
        Column(
            modifier = modifier
                .clip(topCornerShape)
                .width(cardWidth),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Square image area
            val squareImageModifier = Modifier.aspectRatio(1f).clip(cardCornerShape)
                .border(1.dp, ColorToken.Border.toColor(), cardCornerShape)
                .withTestTag("game_card_image")
            Box(
                modifier = squareImageModifier.shimmerBrush()
            )

            // Title area
            val titleModifier = Modifier.padding(top = 5.dp)
                .clip(smallShape)
                .border(1.dp, ColorToken.Border.toColor(), smallShape)
            Box(
                modifier = titleModifier.shimmerBrush(),
                contentAlignment = Alignment.TopStart
            ) {
                // Text that only gives the title area its size
                Text(
                    text = "\n\n", 
                    style = TypographyToken.Body,
                    minLines = 1,
                    maxLines = 2,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

/**
 * This returns the shared instance, so the image corners of real cards and placeholders stay the
 * same.
 */
fun cardShape(): RoundedCornerShape {
    return cardCornerShape
}
