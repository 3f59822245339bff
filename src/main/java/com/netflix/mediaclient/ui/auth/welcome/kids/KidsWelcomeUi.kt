/*
 * Builds the kids welcome screen in Compose and picks a landscape or portrait layout from the
 * current configuration's orientation. Both layouts show the same parts: a billboard image, a
 * background drawable, a privacy button, the brand logo, and a welcome text block with a Next
 * button. Only the arrangement of these parts differs between the two layouts. The billboard is
 * loaded from title first, with message as the fallback. True reaches imageLoaded only when the
 * title billboard loads; every other path reports false. The click callbacks are passed straight
 * to the buttons, and no state is kept here apart from a scroll state and one remembered modifier.
 */
package com.netflix.mediaclient.ui.auth.welcome.kids

import android.content.res.Configuration
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonSize
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.Text
import com.netflix.hawkins.consumer.tokens.DesignTokens
import com.netflix.hawkins.consumer.tokens.color.resolveColor
import com.netflix.image.Billboard
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R

/**
 * The orientation is read on each composition, so a rotation recomposes into the other branch, and
 * all five arguments are forwarded unchanged.
 */
@Composable
fun KidsWelcomeUi(
    onNextClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    title: String?,
    message: String?,
    imageLoaded: (Boolean) -> Unit,
) {
    // Any orientation other than landscape, including an undefined one, falls through to the
    // portrait layout.
    if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        KidsWelcomeLandscape(
            onNextClick = onNextClick,
            onPrivacyClick = onPrivacyClick,
            title = title,
            message = message,
            imageLoaded = imageLoaded
        )
    } else {
        KidsWelcomePortrait(
            onNextClick = onNextClick,
            onPrivacyClick = onPrivacyClick,
            title = title,
            message = message,
            imageLoaded = imageLoaded
        )
    }
}

/**
 * Draws at most one billboard from title or message and reports the load result through
 * imageLoaded; contentScale fills the height in landscape and the width in portrait.
 */
@Composable
fun WelcomeBillboardKids(
    title: String?,
    message: String?,
    modifier: Modifier = Modifier,
    imageLoaded: (Boolean) -> Unit,
) {
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // In inspection mode the caller's modifier is extended to fill the height, plus half the width
    // in landscape or the full width in portrait; at runtime the caller's modifier is used as
    // given.
    val destinationImageModifier = if (LocalInspectionMode.current) {
        if (isLandscape) {
            modifier
                .fillMaxHeight()
                .fillMaxWidth(.5f)
        } else {
            modifier
                .fillMaxHeight()
                .fillMaxWidth()
        }
    } else modifier
    // Fill the height in landscape, the width in portrait
    val contentScale = if (isLandscape) ContentScale.FillHeight else ContentScale.FillWidth
    // The branch order decides which text is used: with title "A" and message "B" the title
    // billboard is drawn, and if it fails, imageLoaded(false) runs and the message billboard is
    // drawn inside the error slot.
    when {
        title != null -> {
            val billboardDescription = stringResource(R.string.accessibility_Kids_welcome_billboard)
            // The fallback billboard inside the error slot has no callbacks, so its own success or
            // failure is never reported.
            Billboard(
                text = title,
                description = billboardDescription,
                modifier = destinationImageModifier,
                onSuccess = { imageLoaded(true) },
                error = {
                    imageLoaded(false)
                    // Fall back to the message image when the title image fails
                    Billboard(
                        text = message,
                        description = stringResource(R.string.accessibility_Kids_welcome_billboard),
                        modifier = destinationImageModifier,
                        contentScale = contentScale,
                    )
                },
                contentScale = contentScale,
            )
        }

        // This branch is reached only when title is null, and it reports false on both success and
        // error.
        message != null -> {
            val billboardDescription = stringResource(R.string.accessibility_Kids_welcome_billboard)
            Billboard(
                text = message,
                description = billboardDescription,
                modifier = destinationImageModifier,
                onSuccess = { imageLoaded(false) },
                error = { imageLoaded(false) },
                contentScale = contentScale,
            )
        }

        else -> {
            // No image is drawn here. The effect is keyed on title, which is always null in this
            // branch, so it reports false once when the branch is entered and does not run again
            // until the branch is left and re-entered.
            LaunchedEffect(title) {
                imageLoaded(false)
            }
        }
    }
}

/**
 * The column scrolls vertically, so the header, body and Next button stay reachable when the
 * height is short; the 16dp side padding is applied outside the scroll.
 */
@Composable
private fun KidsWelcomeText(
    onNextClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is centred both by its alignment and by filling the width with centred text;
        // the "header" tag lets tests find it.
        Text(
            text = stringResource(R.string.label_welcome_to_netflix_kids_games),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .withTestTag("header"),
            color = DesignTokens.ColorToken.Foreground,
            style = DesignTokens.TypeToken.Headline,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.label_welcome_signin_kids_message),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth(),
            color = DesignTokens.ColorToken.Foreground,
            style = DesignTokens.TypeToken.Body,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(24.dp))

        // The Next button fills the column width and calls onNextClick directly.
        HawkinsButton(
            type = HawkinsButtonType.Brand,
            text = stringResource(R.string.button_next),
            onClick = onNextClick,
            modifier = Modifier
                .fillMaxWidth()
                .withTestTag("next_button"),
            size = HawkinsButtonSize.Large
        )
    }

}

/**
 * The logo is drawn at its intrinsic size because ContentScale.None is used, centred in a
 * full-width box with 20dp of space below it.
 */
@Composable
private fun KidsBrandLogo(
    modifier: Modifier = Modifier,
) {
    Box (modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp)){
        Image(
            painter = painterResource(R.drawable.kids_brand_logo),
            contentDescription = stringResource(R.string.accessibility_menu_netflix_header_logo),
            modifier = Modifier
                .padding(bottom = 20.dp)
                .align(Alignment.Center)
                .withTestTag("logo"),
            contentScale = ContentScale.None
        )
    }
}

/**
 * Appends a 48dp minimum width and height after whatever modifiers the receiver already carries,
 * so the element is never measured smaller than 48dp on either axis.
 */
@Composable
fun Modifier.minimumInteractiveComponentSize(): Modifier {
    return this.then(
        Modifier.sizeIn(
            minWidth = 48.dp,
            minHeight = 48.dp
        )
    )
}

@Composable
private fun KidsWelcomeLandscape(
    onNextClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    title: String?,
    message: String?,
    imageLoaded: (Boolean) -> Unit,
) {
    // The row puts the billboard box on the left, sized by its content, and the second box takes
    // the remaining width.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(resolveColor(DesignTokens.ColorToken.Background)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // animateContentSize animates this box when the billboard's size changes, for example when
        // an image finishes loading or falls back.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .animateContentSize()
        ) {
            WelcomeBillboardKids(
                title = title,
                message = message,
                modifier = Modifier.fillMaxHeight(),
                imageLoaded = imageLoaded
            )
        }
        // Children are centred by default; the background matches this box's size, and the privacy
        // button overrides the default to sit at the top end.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .animateContentSize(),
            contentAlignment = Alignment.Center
        ) {
            // Background
            Image(
                painter = painterResource(R.drawable.kids_background),
                contentDescription = stringResource(R.string.accessibility_menu_netflix_header_logo),
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.FillBounds
            )
            // The 48dp minimum is applied before the 32dp padding, so the padding is measured
            // inside that minimum size.
            HawkinsButton(
                type = HawkinsButtonType.Tertiary,
                text = stringResource(R.string.label_welcome_dialog_privacy_link),
                onClick = onPrivacyClick,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .minimumInteractiveComponentSize()
                    .padding(32.dp)
                    .withTestTag("privacy")
            )
            // Logo and text are capped at 520dp wide and centred within the remaining half of the
            // screen.
            Column(
                modifier = Modifier
                    .sizeIn(maxWidth = 520.dp)
                    .padding(horizontal = 24.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                KidsBrandLogo()
                KidsWelcomeText(onNextClick = onNextClick)
            }
        }
    }
}

@Composable
private fun KidsWelcomePortrait(
    onNextClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    title: String?,
    message: String?,
    imageLoaded: (Boolean) -> Unit,
) {
    // The background image matches this box's size and is drawn first, so the column is painted
    // over it.
    Box(
        modifier = Modifier
            .background(resolveColor(DesignTokens.ColorToken.Background))
            .fillMaxSize()
    ) {
        // Background
        Image(
            painter = painterResource(R.drawable.kids_background),
            contentDescription = stringResource(R.string.accessibility_menu_netflix_header_logo),
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds
        )
        // Foreground
        val gotTitles = title != null || message != null
        // When there is a title or message, content is packed at the bottom below a 32dp top
        // spacer. Otherwise SpaceBetween spreads the children from top to bottom.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 32.dp),
            verticalArrangement = if (gotTitles) Arrangement.Bottom else Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (gotTitles) {
                Spacer(modifier = Modifier.height(32.dp))
            }

            // Created once with no keys, so the same modifier instance is reused on every
            // recomposition.
            val billboardModifier = remember {
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .animateContentSize()
            }
            // Clips the billboard to 20dp rounded corners.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .clip(RoundedCornerShape(20.dp))
            ) {
                WelcomeBillboardKids(
                    title = title,
                    message = message,
                    modifier = billboardModifier,
                    imageLoaded = imageLoaded
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize(),
                horizontalArrangement = Arrangement.End
            ) {
                // When there is no title or message, the leading spacer is absent, so the button
                // gets 32dp of top padding instead.
                HawkinsButton(
                    type = HawkinsButtonType.Tertiary,
                    text = stringResource(R.string.label_welcome_dialog_privacy_link),
                    onClick = onPrivacyClick,
                    modifier = (if (gotTitles) Modifier else Modifier.padding(top = 32.dp))
                        .minimumInteractiveComponentSize()
                        .withTestTag("privacy")
                )
            }
            // Logo and text are capped at 480dp wide, and the 48dp spacer keeps the Next button
            // off the bottom edge.
            Column {
                KidsBrandLogo(modifier = Modifier.widthIn(max = 480.dp))
                KidsWelcomeText(onNextClick = onNextClick, modifier = Modifier.widthIn(max = 480.dp))
                Spacer(modifier = Modifier.height(48.dp))
            }
            // Under SpaceBetween, this 1dp spacer becomes the last child, so the logo-and-text
            // column is placed between the other items rather than pinned to the bottom.
            if (!gotTitles) {
                Spacer(modifier = Modifier.height(1.dp))
            }
        }
    }
}
