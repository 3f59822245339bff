/*
 * Lays out a game detail page as one vertically scrolling column, choosing a portrait or landscape
 * arrangement from the device's current configuration. GameDetailPage owns the scroll state and
 * hands it, together with all the page data and click callbacks, to one of the two layout
 * functions. Both layouts stack the same lower sections in the same order: media carousel, related
 * games, more details. Zero-height tagged spacers mark where each section ends. They differ only
 * in the top part. Portrait renders the billboard, action buttons, synopsis and modes as separate
 * rows, while landscape hands all of that data to a single billboard.
 */
package com.netflix.mediaclient.ui.gdp.compose

import android.content.res.Configuration
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.tokens.ColorTokens
import com.netflix.hawkins.consumer.tokens.theme.resolveColor
import com.netflix.mediaclient.ui.gdp.compose.components.CallToActions
import com.netflix.mediaclient.ui.gdp.compose.components.GameMotionBillboardLandscape
import com.netflix.mediaclient.ui.gdp.compose.components.GameMotionBillboardPortrait
import com.netflix.mediaclient.ui.gdp.compose.components.MediaCarousel
import com.netflix.mediaclient.ui.gdp.compose.components.Modes
import com.netflix.mediaclient.ui.gdp.compose.components.MoreGameDetails
import com.netflix.mediaclient.ui.gdp.compose.components.RelatedGamesRow
import com.netflix.mediaclient.ui.gdp.compose.components.Synopsis
import com.netflix.mediaclient.ui.gdp.viewmodel.GameOrientation
import com.netflix.mediaclient.ui.gdp.viewmodel.MoreGameDetailsData
import com.netflix.mediaclient.ui.gdp.viewmodel.SimilarGame
import com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory.ContentAdvisory
import com.netflix.mediaclient.util.testTag

/**
 * Takes both gameId and title but forwards only one of them. Portrait receives gameId and
 * landscape receives title, so each value matters only in its own orientation.
 */
@Composable
public fun GameDetailPage(
    gameId: String,
    title: String,
    backgroundUrl: String,
    boxArtUrl: String,
    logoUrl: String?,
    subtitle: String?,
    isPlayable: Boolean,
    onPlay: () -> Unit,
    onMyList: () -> Unit,
    synopsis: String,
    ratingLabel: String,
    genres: List<String>?,
    orientation: GameOrientation,
    screenshots: List<String>,
    similarGames: List<SimilarGame>,
    onSimilarGameClick: (SimilarGame) -> Unit,
    contentAdvisory: ContentAdvisory,
    maturityLabel: String?,
    moreDetails: MoreGameDetailsData,
    onInfo: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Reading LocalConfiguration here recomposes the page when the configuration changes, which
    // lets the when below switch layouts on rotation.
    val configuration = LocalConfiguration.current
    // A fresh scroll state whenever the device orientation changes
    val scrollState = remember(configuration.orientation) {
        // Starts at scroll offset 0, the top of the page. On rotation the old position is dropped
        // rather than reused, because the two layouts have different content heights.
        ScrollState(0)
    }

    // This switch reads the device orientation. The `orientation` parameter is a GameOrientation
    // for the game itself and only reaches MediaCarousel.
    when (configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> GameDetailPagePortrait(
            gameId,
            backgroundUrl,
            boxArtUrl,
            logoUrl,
            subtitle,
            isPlayable,
            onPlay,
            onMyList,
            synopsis,
            ratingLabel,
            genres,
            orientation,
            screenshots,
            similarGames,
            onSimilarGameClick,
            contentAdvisory,
            maturityLabel,
            moreDetails,
            onInfo,
            scrollState,
            modifier,
        )
        // Any other value, such as ORIENTATION_UNDEFINED, reaches the else branch, and error()
        // throws IllegalStateException during composition.
        Configuration.ORIENTATION_LANDSCAPE -> GameDetailPageLandscape(
            title,
            backgroundUrl,
            boxArtUrl,
            logoUrl,
            subtitle,
            isPlayable,
            onPlay,
            onMyList,
            synopsis,
            ratingLabel,
            genres,
            orientation,
            screenshots,
            similarGames,
            onSimilarGameClick,
            contentAdvisory,
            maturityLabel,
            moreDetails,
            onInfo,
            scrollState,
            modifier,
        )
        else -> error("unsupported orientation")
    }
}

/**
 * Portrait layout. Its parameters match GameDetailPage's except that title is absent and
 * scrollState is required, so the caller decides when scrolling resets.
 */
@Composable
public fun GameDetailPagePortrait(
    gameId: String,
    backgroundUrl: String,
    boxArtUrl: String,
    logoUrl: String?,
    subtitle: String?,
    isPlayable: Boolean,
    onPlay: () -> Unit,
    onMyList: () -> Unit,
    synopsis: String,
    ratingLabel: String,
    genres: List<String>?,
    orientation: GameOrientation,
    screenshots: List<String>,
    similarGames: List<SimilarGame>,
    onSimilarGameClick: (SimilarGame) -> Unit,
    contentAdvisory: ContentAdvisory,
    maturityLabel: String?,
    moreDetails: MoreGameDetailsData,
    onInfo: () -> Unit,
    scrollState: ScrollState,
    modifier: Modifier = Modifier
) {
    // background is applied before verticalScroll, so it fills the fixed viewport behind the
    // scrolling content. The testTag names the active layout so tests can tell the two
    // orientations apart.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(resolveColor(ColorTokens.Background.Default))
            .verticalScroll(scrollState)
            .testTag("GameDetailPage_PORTRAIT"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        GameMotionBillboardPortrait(
            gameId,
            backgroundUrl,
            boxArtUrl,
            logoUrl,
            subtitle,
            isPlayable,
            contentAdvisory,
            maturityLabel,
            onInfo
        )

        // Portrait shows the play and My List buttons as their own row under the billboard.
        // Landscape passes the same callbacks into its billboard instead.
        CallToActions(
            isPlayable, onPlay, onMyList
        )

        Synopsis(ratingLabel, synopsis)

        Modes(genres)

        MediaCarousel(
            orientation, screenshots
        )

        // Has zero height, so it adds no visible space. It serves only as a tagged marker placed
        // just after the carousel.
        Spacer(
            Modifier
                .height(0.dp)
                .testTag("screenshots")
        )

        RelatedGamesRow(similarGames, onSimilarGameClick)

        Spacer(
            Modifier
                .height(0.dp)
                .testTag("game_sims")
        )

        // The more_details marker must stay directly after this call so that it keeps marking the
        // end of this section.
        MoreGameDetails(moreDetails)
        Spacer(
            Modifier
                .height(0.dp)
                .testTag("more_details")
        )

        // Adds the only real spacing among these spacers, 32dp of bottom padding, so the last
        // section can scroll clear of the screen edge.
        Spacer(
            Modifier
                .height(32.dp)
                .testTag("end_of_page")
        )
    }
}

/**
 * Landscape layout. It takes title instead of gameId and otherwise receives the same data as the
 * portrait layout.
 */
@Composable
public fun GameDetailPageLandscape(
    title: String,
    backgroundUrl: String,
    boxArtUrl: String,
    logoUrl: String?,
    subtitle: String?,
    isPlayable: Boolean,
    onPlay: () -> Unit,
    onMyList: () -> Unit,
    synopsis: String,
    ratingLabel: String,
    genres: List<String>?,
    orientation: GameOrientation,
    screenshots: List<String>,
    similarGames: List<SimilarGame>,
    onSimilarGameClick: (SimilarGame) -> Unit,
    contentAdvisory: ContentAdvisory,
    maturityLabel: String?,
    moreDetails: MoreGameDetailsData,
    onInfo: () -> Unit,
    scrollState: ScrollState,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(resolveColor(ColorTokens.Background.Default))
            .verticalScroll(scrollState)
            .testTag("GameDetailPage_LANDSCAPE"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This billboard receives the callbacks, synopsis, rating and genres. That is why
        // CallToActions, Synopsis and Modes do not appear as separate rows in this column.
        GameMotionBillboardLandscape(
            title,
            backgroundUrl,
            boxArtUrl,
            logoUrl,
            subtitle,
            isPlayable,
            contentAdvisory,
            maturityLabel,
            onInfo,
            onPlay,
            onMyList,
            synopsis,
            ratingLabel,
            genres,
        )

        // From here to the end, the sections and tagged markers match the portrait order exactly,
        // so tests that use these tags work in both orientations.
        MediaCarousel(
            orientation, screenshots
        )

        Spacer(
            Modifier
                .height(0.dp)
                .testTag("screenshots")
        )

        RelatedGamesRow(similarGames, onSimilarGameClick)

        Spacer(
            Modifier
                .height(0.dp)
                .testTag("game_sims")
        )

        MoreGameDetails(moreDetails)
        Spacer(
            Modifier
                .height(0.dp)
                .testTag("more_details")
        )

        Spacer(
            Modifier
                .height(32.dp)
                .testTag("end_of_page")
        )
    }
}
