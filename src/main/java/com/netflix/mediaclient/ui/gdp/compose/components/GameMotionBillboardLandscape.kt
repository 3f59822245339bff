/*
 * Builds a landscape hero for a game page on a ConstraintLayout. A play icon button and a cropped
 * artwork image are pinned to the top-right corner, and an info column is pinned to the top-left.
 * The info column and the artwork overlap. The artwork is pushed behind the other children and
 * darkened toward its bottom by a gradient. The info column stacks a thumbnail-and-text row, then
 * the call-to-action, synopsis and modes sections. The rating icon is looked up once per advisory
 * and cached across recompositions.
 */
package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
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
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.button.HawkinsIconButton
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.HawkinsTokens
import com.netflix.image.NetflixImage
import com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory.ContentAdvisory
import com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory.ContentAdvisoryProvider
import com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory.RatingDetails

/**
 * GameMotionBillboardLandscape
 *
 * Displays a landscape-mode hero for game details or related context.
 */
@Composable
fun GameMotionBillboardLandscape(
    title: String,
    imageUrl: String,
    logoUrl: String,
    subtitle: String?,
    caption: String?,
    showActions: Boolean,
    advisory: ContentAdvisory,
    ratingLabel: String?,
    onPlay: () -> Unit,
    onInfo: () -> Unit,
    onMore: () -> Unit,
    synopsisTitle: String,
    synopsis: String,
    modes: List<String>?,
    modifier: Modifier = Modifier,
) {
    // Each child is anchored only by its top and one horizontal edge, so its width comes from its
    // own fraction. The artwork takes 60% from the right and the info column takes 70% from the
    // left, so they overlap across the middle 30% of the width.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
    ) {
        // Each of the three references is bound to exactly one child through constrainAs below.
        val (iconButton, artwork, info) = createRefs()

        // Tapping calls onPlay. The button shares the top-end corner with the artwork but keeps
        // the default zIndex, so it draws above the image.
        HawkinsIconButton(
            HawkinsButtonType.Secondary,
            onPlay,
            HawkinsIcon.Play,
            null,
            Modifier.constrainAs(iconButton) {
                top.linkTo(parent.top)
                end.linkTo(parent.end)
            }
        )

        // zIndex(-1f) places this image below the button and the info column, which keep the
        // default of 0, so both draw over it where they overlap.
        NetflixImage(
            model = title,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .constrainAs(artwork) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
                .zIndex(-1f)
                .drawWithCache {
                    // The image is drawn first and the gradient rectangle is painted over it. For
                    // a 200 px tall image, the top 80 px are untouched, and from there the overlay
                    // fades from transparent to 80% black at the bottom edge.
                    onDrawWithContent {
                        drawContent()
                        drawRect(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    Color.Black.copy(alpha = 0.8f)
                                ),
                                startY = size.height * 0.4f,
                                endY = size.height
                            )
                        )
                    }
                },
            placeholder = {},
            contentScale = ContentScale.Crop
        )

        // Only vertical padding is applied here; the horizontal inset comes from the inner row's
        // 12dp padding.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .padding(horizontal = 0.dp, vertical = 12.dp)
                .constrainAs(info) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
            ) {
                // The 96dp size is already square. The image is cropped to fill it, then clipped
                // to 16dp rounded corners.
                NetflixImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(96.dp)
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(16.dp)),
                    placeholder = {},
                    contentScale = ContentScale.Crop
                )

                // This column is fixed at the thumbnail's 96dp height, so Arrangement.Center
                // vertically centres the text lines against the image.
                Column(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .height(96.dp),
                    verticalArrangement = Arrangement.Center
                ) {
                    // This line is always shown in title style, with the logoUrl string as its
                    // text.
                    HawkinsText(
                        logoUrl,
                        color = HawkinsTokens.Color.Primary,
                        typography = HawkinsTokens.Typography.Title
                    )

                    // Null, empty and whitespace-only subtitles are all skipped, and the null
                    // check smart-casts subtitle to String for the call below.
                    if (!subtitle.isNullOrBlank()) {
                        HawkinsText(
                            subtitle,
                            color = HawkinsTokens.Color.Primary,
                            typography = HawkinsTokens.Typography.Body,
                            textAlign = TextAlign.Center
                        )
                    }

                    Row(
                        modifier = Modifier.padding(top = 8.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A null caption drops both the text and its 12dp spacer, so the rating
                        // group starts at the row's left edge.
                        caption?.let {
                            HawkinsText(
                                it,
                                color = HawkinsTokens.Color.Secondary,
                                typography = HawkinsTokens.Typography.Caption
                            )
                            Spacer(modifier = Modifier.size(12.dp))
                        }

                        // The context is read during composition because getRatingIconResource
                        // needs it inside remember.
                        val context = LocalContext.current
                        // Rating icon drawable for the advisory's rating board, or null if there is none
                        val ratingIcon = remember(advisory) {
                            // This is keyed on advisory, so the lookup re-runs only when a
                            // non-equal advisory arrives. The advisory must also be a
                            // RatingDetails for this cast to succeed.
                            ContentAdvisoryProvider.getProvider(advisory.advisoryBoard)
                                .getRatingIconResource(context, advisory as RatingDetails, true)
                        }

                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The whole rating group depends on ratingLabel. With a null label,
                            // nothing shows even if an icon was found. With a label, the icon
                            // appears only when ratingIcon is non-null, followed by a 4dp gap.
                            ratingLabel?.let {
                                if (ratingIcon != null) {
                                    Image(
                                        painter = painterResource(ratingIcon),
                                        contentDescription = "",
                                        modifier = Modifier.padding(end = 4.dp)
                                    )
                                }
                                // Turning off soft wrap with visible overflow keeps the label on
                                // one line, drawing past its bounds instead of wrapping.
                                HawkinsText(
                                    it,
                                    color = HawkinsTokens.Color.Primary,
                                    typography = HawkinsTokens.Typography.Body,
                                    overflow = TextOverflow.Visible,
                                    softWrap = false
                                )

                                Spacer(modifier = Modifier.height(16.dp))
                            }
                        }
                    }
                }
            }

            // The 0.7 fraction applies to the info column, which is itself 70% of the parent, so
            // the actions span 0.7 × 0.7 = 49% of the full width.
            CallToActions(showActions, onInfo, onMore, Modifier.fillMaxWidth(0.7f))

            // Arguments are passed body first, then title.
            Synopsis(synopsis, synopsisTitle)

            // A null modes list is passed through unchanged.
            Modes(modes)
        }
    }
}
