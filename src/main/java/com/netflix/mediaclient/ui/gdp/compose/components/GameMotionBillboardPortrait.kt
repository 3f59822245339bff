/*
 * Renders a portrait billboard for a game: a square background image darkened by a bottom-up
 * gradient, a play button pinned to the top end, and a centered column below with box art, title,
 * an optional subtitle and a metadata and rating row. ConstraintLayout places three references:
 * the button and the background both hang from the parent's top, and the column hangs from the
 * background's bottom edge. The rating icon is looked up once per advisory value and kept across
 * recompositions. Tapping the button calls onClick directly.
 */
package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout

import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.HawkinsTokens
import com.netflix.image.AsyncImageComposable
import com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory.ContentAdvisory
import com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory.ContentAdvisoryProvider
import com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory.RatingDetails

/**
 * GameMotionBillboardPortrait - portrait billboard for a game.
 * Shows background art, box art, title, optional subtitle, metadata, rating and a button.
 */
@Composable
fun GameMotionBillboardPortrait(
    backgroundUrl: String,
    boxArtUrl: String,
    title: String,
    subtitle: String?,
    metadata: String?,
    isLoading: Boolean,
    advisory: ContentAdvisory,
    ratingLabel: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    ConstraintLayout(
        modifier = modifier
    ) {
        // Each reference names one child so the constrainAs blocks below can link them to the
        // parent or to each other.
        val (playButton, backgroundImage, contentColumn) = createRefs()

        // Play button at top end
        HawkinsButton(
            HawkinsButtonType.Secondary,
            onClick,
            HawkinsIcon.PLAY,
            null,
            modifier = Modifier.constrainAs(playButton) {
                // The button and the background share the parent's top edge, so they overlap, and
                // the button sits over the image's top corner.
                top.linkTo(parent.top)
                end.linkTo(parent.end)
            }
        )

        // Background image with 1:1 aspect ratio, drawn behind the other content
        AsyncImageComposable(
            imageUrl = backgroundUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            placeholder = {
                Box(modifier = Modifier.fillMaxSize())
            },
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(6.dp))
                .constrainAs(backgroundImage) {
                    // Only the top is constrained, so the width comes from fillMaxWidth and the
                    // height comes from the 1:1 aspect ratio, not from the constraints.
                    top.linkTo(parent.top)
                }
                .zIndex(-1f)
                .drawWithCache {
                    // The gradient runs from the bottom (y = size.height) up to y = 0. For a
                    // 360px-tall image, the bottom row is solid black, y = 180 is about half
                    // black, and the top is clear, so text under the image meets a dark edge.
                    val gradient = Brush.linearGradient(
                        colors = listOf(Color.Black, Color.Transparent),
                        start = Offset(0f, size.height),
                        end = Offset(0f, 0f)
                    )
                    // drawWithCache rebuilds the brush only when the size changes, not on every
                    // frame.
                    onDrawWithContent {
                        drawContent()
                        // The rectangle is drawn after drawContent so the gradient lies over the
                        // loaded image. In the other order, the image would hide it.
                        drawRect(gradient)
                    }
                }
        )

        // Content column - stacked under the background
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(24.dp, 12.dp)
                .constrainAs(contentColumn) {
                    // Linking to the background's bottom makes the column start below the square
                    // art, whatever the screen width.
                    top.linkTo(backgroundImage.bottom)
                }
        ) {
            // Cover art - 96dp with 16dp rounded corners
            AsyncImageComposable(
                imageUrl = boxArtUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                placeholder = {
                    Box(modifier = Modifier.fillMaxSize())
                },
                modifier = Modifier
                    .size(96.dp)
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(16.dp))
            )

            // Gives a fixed 8dp gap between the box art and the title.
            Spacer(modifier = Modifier.height(8.dp))

            // Title, centered
            HawkinsText(
                text = title,
                textStyle = HawkinsTokens.Typography.TitleSmall,
                color = HawkinsTokens.TextColor.Default,
                textAlign = TextAlign.Center
            )

            // Subtitle, centered, shown only when not blank
            subtitle?.takeIf { it.isNotBlank() }?.let { sub ->
                HawkinsText(
                    text = sub,
                    textStyle = HawkinsTokens.Typography.BodySmall,
                    color = HawkinsTokens.TextColor.Default,
                    textAlign = TextAlign.Center
                )
            }

            // Metadata and rating row
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            ) {
                // When metadata is null, both the text and its 12dp spacer are skipped, so the
                // rating group alone is centered in the row.
                metadata?.let { meta ->
                    HawkinsText(
                        text = meta,
                        textStyle = HawkinsTokens.Typography.BodyExtraSmall,
                        color = HawkinsTokens.TextColor.Secondary
                    )

                    Spacer(modifier = Modifier.size(12.dp))
                }

                // The context is read here, outside remember, because the remember calculation
                // block cannot make composable reads such as LocalContext.current.
                val context = LocalContext.current
                // Keyed on advisory, so the provider lookup runs again only when a different
                // advisory is passed in, not on each recomposition.
                val iconResId = remember(advisory) {
                    // The provider is picked by the advisory's board, and then asked for a
                    // drawable resource id. That id may be null, which is handled below.
                    ContentAdvisoryProvider.getProvider(advisory.advisoryBoard)
                        .getRatingIconResource(context, advisory as RatingDetails, true)
                }

                // Rating indicator
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null ratingLabel hides the whole rating group, including the icon, even
                    // when an icon resource exists.
                    ratingLabel?.let { rating ->
                        iconResId?.let {
                            // The icon is drawn only when the lookup gave a resource id, and 4dp
                            // separates it from the label.
                            Image(
                                painter = painterResource(id = it),
                                contentDescription = "",
                                modifier = Modifier.padding(end = 4.dp)
                            )
                        }

                        // softWrap = false with Ellipsis keeps a long rating label on one line and
                        // cuts it with an ellipsis instead of wrapping it.
                        HawkinsText(
                            text = rating,
                            textStyle = HawkinsTokens.Typography.LabelSmall,
                            color = HawkinsTokens.TextColor.Default,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false
                        )
                        // Inside this Row, the spacer's height can make the row at least 16dp tall
                        // when a rating is shown, and it adds no width.
                        Spacer(
                            modifier = Modifier
                                .height(16.dp)
                        )
                    }
                }
            }
        }
    }
}
