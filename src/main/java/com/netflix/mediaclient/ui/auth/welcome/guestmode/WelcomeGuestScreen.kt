/*
 * Shows a welcome screen where the user can either play as a guest or sign in. The overload that
 * takes the view model collects three state flows and passes their plain values to the stateless
 * overload. That overload picks a landscape or portrait layout from its box constraints, and it
 * can show an error dialog above either one. Both layouts draw a gradient backdrop, the game
 * preview image and a column with a logo, a markdown description, a play button and a sign-in
 * button. Each button tap becomes a UI event sent to the shared UiEventHandler.
 */
package com.netflix.mediaclient.ui.auth.welcome.guestmode

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.netflix.games.social.ui.components.common.ErrorDialog
import com.netflix.games.social.ui.components.common.ShowError
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.button.SignInButton
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.component.text.HawkinsTextContent
import com.netflix.hawkins.consumer.tokens.HawkinsTokens
import com.netflix.image.LogoImage
import com.netflix.mediaclient.ui.auth.welcome.guestmode.model.WelcomeGuestAssets
import com.netflix.mediaclient.ui.common.compose.ActionButton
import com.netflix.mediaclient.ui.common.compose.ActionButtonProperties
import com.netflix.mediaclient.ui.common.compose.BaseUiEvent
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import com.netflix.mediaclient.ui.common.compose.horizontalFadingEdge
import com.netflix.mediaclient.ui.common.compose.impression
import com.netflix.mediaclient.ui.common.compose.verticalFadingEdge
import com.netflix.mediaclient.util.BitmapUtils
import com.netflix.mediaclient.util.testTag
import com.netflix.nfgsdk.R

/**
 * Tags applied through testTag so UI tests can find the root, the two buttons and the error
 * dialog. Both layouts reuse the play and sign-in tags, which stays unambiguous because only one
 * layout is composed at a time.
 */
const val TEST_TAG_WELCOME_GUEST = "test_tag_welcome_guest"
const val TEST_TAG_WELCOME_GUEST_PLAY = "test_tag_welcome_guest_play"
const val TEST_TAG_WELCOME_GUEST_SIGN_IN = "test_tag_welcome_guest_sign_in"
const val TEST_TAG_WELCOME_GUEST_ERROR_DIALOG = "test_tag_welcome_guest_error_dialog"

/**
 * Stateful entry point that adapts the view model's flows to the stateless overload below.
 */
@Composable
fun WelcomeGuestScreen(
    model: WelcomeGuestViewModel,
    modifier: Modifier = Modifier,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // recomposes this screen whenever any of the three flows emits.
    val assetsState = model.welcomeGuestAssets.collectAsStateWithLifecycle()
    val creatingGuestState = model.inProgressCreatingGuest.collectAsStateWithLifecycle()
    val errorState = model.showErrorState.collectAsStateWithLifecycle()

    // Only this overload adds the root test tag, so a caller that uses the stateless overload
    // directly must tag the screen itself.
    WelcomeGuestScreen(
        assets = assetsState.value,
        creatingGuest = creatingGuestState.value,
        error = errorState.value,
        uiEventHandler = model.uiEventHandler,
        modifier = modifier.testTag(TEST_TAG_WELCOME_GUEST),
    )
}

/**
 * Stateless overload, driven only by its arguments, which makes it usable from previews and tests.
 */
@Composable
fun WelcomeGuestScreen(
    assets: WelcomeGuestAssets?,
    creatingGuest: Boolean,
    error: ShowError,
    uiEventHandler: UiEventHandler,
    modifier: Modifier = Modifier,
) {
    // With null assets no layout is drawn, but the error dialog below is checked on its own and
    // can still appear.
    if (assets != null) {
        BoxWithConstraints(modifier = modifier.fillMaxSize()) {
            // Landscape only when the width is strictly greater than the height, so a square
            // 400×400 dp box gets the portrait layout.
            val isLandscape = maxWidth > maxHeight

            if (isLandscape) {
                WelcomeGuestBackdrop(
                    assets = assets,
                    creatingGuest = creatingGuest,
                    uiEventHandler = uiEventHandler,
                )
            } else {
                WelcomeGuestBackground(
                    assets = assets,
                    creatingGuest = creatingGuest,
                    uiEventHandler = uiEventHandler,
                )
            }
        }
    }

    // The caller's modifier is reused for the dialog, so anything it carries, such as the root
    // tag, also applies here.
    if (error.isActive()) {
        ErrorDialog(
            onClose = {
                onCloseError(uiEventHandler = uiEventHandler, error = error)
            },
            modifier = modifier.testTag(TEST_TAG_WELCOME_GUEST_ERROR_DIALOG),
            messageId = error.messageId(),
        )
    }
}

/**
 * Landscape layout: the preview image sits on the left at full height and the scrollable content
 * fills the rest of the row.
 */
@Composable
private fun BoxScope.WelcomeGuestBackdrop(
    assets: WelcomeGuestAssets,
    creatingGuest: Boolean,
    uiEventHandler: UiEventHandler,
) {
    // Backdrop
    val backdropPainter = painterResource(id = R.drawable.welcome_gradient)
    Image(
        painter = backdropPainter,
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.FillBounds,
    )

    // Game image
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        val painter = painterResource(id = assets.gamePreviewImageId)

        // The image's width follows from its aspect ratio at full height. The empty impression
        // callback is remembered so the same lambda instance is kept across recompositions.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxHeight()
                .horizontalFadingEdge(
                    fadeStartRatio = 0.000f,
                    fadeEndRatio = 0.300f
                )
                .impression(onItemViewed = remember { {} }),
            contentScale = ContentScale.FillHeight
        )

        // As the only weighted child in the Row, this gets all the width left after the image,
        // whatever the weight value is.
        WelcomeGuestScrollable(
            assets = assets,
            creatingGuest = creatingGuest,
            uiEventHandler = uiEventHandler,
            modifier = Modifier
                .weight(0.55f)
                .fillMaxHeight()
        )
    }
}

/**
 * Portrait layout: the preview image fills the space above the content column.
 */
@Composable
private fun BoxScope.WelcomeGuestBackground(
    assets: WelcomeGuestAssets,
    creatingGuest: Boolean,
    uiEventHandler: UiEventHandler,
) {
    // Loads the gradient as a bitmap instead of a painter because it must be passed through
    // BitmapUtils.transform.
    val backdropPainter = ImageBitmap.imageResource(id = R.drawable.welcome_gradient)
    // Keyed on the loaded bitmap, so the transform runs once per bitmap and not on every
    // recomposition.
    val backdropBitmap = remember(backdropPainter) {
        BitmapUtils.transform(backdropPainter.asAndroidBitmap()).asImageBitmap()
    }
    Image(
        bitmap = backdropBitmap,
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.FillBounds,
    )
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val painter = painterResource(id = assets.gamePreviewImageId)

        // weight(1f) makes the image take whatever height the content column leaves, and Crop
        // fills the full width without distorting the image.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalFadingEdge(
                    fadeStartRatio = 0.000f,
                    fadeEndRatio = 0.400f
                )
                .impression(onItemViewed = remember { {} }),
            contentScale = ContentScale.Crop

        )

        // This column has no weight, so it is measured at its natural height first and the image
        // gets the remainder.
        WelcomeGuestContent(
            assets = assets,
            uiEventHandler = uiEventHandler,
            creatingGuest = creatingGuest,
        )
    }
}

/**
 * Landscape content column that scrolls when the screen is too short for it.
 */
@Composable
private fun WelcomeGuestScrollable(
    assets: WelcomeGuestAssets,
    creatingGuest: Boolean,
    uiEventHandler: UiEventHandler,
    modifier: Modifier = Modifier,
) {
    // Remembered so the scroll position survives recomposition.
    val state = rememberScrollState()

    BoxWithConstraints(
        modifier = modifier
    ) {
        // The horizontal padding is 10% of the width available on each side; for example, a 600 dp
        // area gives 60 dp per side. Because the padding comes before widthIn, the 450 dp cap
        // applies to the content inside it. Center keeps short content centred, and verticalScroll
        // handles content that overflows.
        Column(
            modifier = Modifier
                .padding(horizontal = maxWidth * 0.1f)
                .align(Alignment.Center)
                .widthIn(max = 450.dp)
                .fillMaxHeight()
                .verticalScroll(state),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The logo is a fixed 130 dp wide, and its height follows from its aspect ratio.
            val logoPainter = painterResource(id = R.drawable.ic_logo_netflix_games)
            Image(
                painter = logoPainter,
                contentDescription = null,
                modifier = Modifier.width(130.dp),
                contentScale = ContentScale.FillWidth
            )
            Spacer(Modifier.height(16.dp))

            HawkinsText(
                content = HawkinsTextContent.Markdown(assets.descriptionMarkdown),
                modifier = Modifier.fillMaxWidth(),
                style = HawkinsTokens.TextStyle.LandscapeDescription,
                color = HawkinsTokens.TextColor.DescriptionText,
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(32.dp))

            // While a guest is being created this button shows its loading state and the sign-in
            // button is disabled, so both flows cannot be started together.
            ActionButton(
                text = assets.playButtonText,
                modifier = Modifier
                    .fillMaxWidth(),
                type = HawkinsButtonType.Brand,
                loading = creatingGuest,
                properties = ActionButtonProperties(
                    shimmerEnabled = true
                ),
                onClick = { onPlayAsGuestTap(uiEventHandler) },
                testTag = TEST_TAG_WELCOME_GUEST_PLAY,
            )

            Spacer(Modifier.height(16.dp))

            SignInButton(
                type = HawkinsButtonType.Secondary,
                text = assets.signInButtonText,
                enabled = !creatingGuest,
                onClick = { onSignInTap(uiEventHandler) },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(TEST_TAG_WELCOME_GUEST_SIGN_IN),
            )
        }
    }
}

/**
 * Portrait content column, padded 48 dp from the bottom edge and capped at 520 dp wide.
 */
@Composable
private fun WelcomeGuestContent(
    assets: WelcomeGuestAssets,
    uiEventHandler: UiEventHandler,
    creatingGuest: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .padding(bottom = 48.dp)
            .widthIn(max = 520.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Copied to a local value so the null check smart-casts it to a non-null URL.
        val netflixGamesLogoUrl = assets.netflixGamesLogoUrl
        if (netflixGamesLogoUrl != null) {
            // Remote logo when the assets supply a URL. Both branches use the same height and
            // accessibility label, so the layout does not shift between them.
            LogoImage(
                url = netflixGamesLogoUrl,
                contentDescription = stringResource(id = R.string.netflix_games_brand_logo_a11y),
                modifier = Modifier.height(54.dp),
                contentScale = ContentScale.FillHeight,
            )
        } else {
            // Bundled logo used when no URL is provided.
            val logoPainter = painterResource(id = R.drawable.ic_logo_netflix_games)
            Image(
                painter = logoPainter,
                contentDescription = stringResource(id = R.string.netflix_games_brand_logo_a11y),
                modifier = Modifier.height(54.dp),
                contentScale = ContentScale.FillHeight
            )
        }
        Spacer(Modifier.height(16.dp))

        HawkinsText(
            content = HawkinsTextContent.Markdown(assets.descriptionMarkdown),
            modifier = Modifier.fillMaxWidth(),
            style = HawkinsTokens.TextStyle.PortraitDescription,
            color = HawkinsTokens.TextColor.DescriptionText,
            textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(32.dp))

        ActionButton(
            text = assets.playButtonText,
            modifier = Modifier
                .fillMaxWidth(),
            type = HawkinsButtonType.Brand,
            loading = creatingGuest,
            properties = ActionButtonProperties(
                shimmerEnabled = true
            ),
            onClick = { onPlayAsGuest(uiEventHandler) },
            testTag = TEST_TAG_WELCOME_GUEST_PLAY,
        )

        Spacer(Modifier.height(16.dp))

        SignInButton(
            type = HawkinsButtonType.Secondary,
            text = assets.signInButtonText,
            enabled = !creatingGuest,
            onClick = { onSignIn(uiEventHandler) },
            modifier = Modifier
                .fillMaxWidth()
                .testTag(TEST_TAG_WELCOME_GUEST_SIGN_IN),
        )
    }
}

/**
 * Used by the landscape play button; it sends the same event as onPlayAsGuest.
 */
private fun onPlayAsGuestTap(uiEventHandler: UiEventHandler) {
    uiEventHandler.onUiEvent(WelcomeGuestUiEvent.OnPlayAsGuestClicked)
}

/**
 * Passes the error's id so the handler knows which dialog to dismiss.
 */
private fun onCloseError(uiEventHandler: UiEventHandler, error: ShowError) {
    uiEventHandler.onUiEvent(BaseUiEvent.CloseErrorDialog(error.errorId()))
}

/**
 * Used by the portrait play button.
 */
private fun onPlayAsGuest(uiEventHandler: UiEventHandler) {
    uiEventHandler.onUiEvent(WelcomeGuestUiEvent.OnPlayAsGuestClicked)
}

/**
 * Used by the portrait sign-in button; it sends the same event as onSignInTap.
 */
private fun onSignIn(uiEventHandler: UiEventHandler) {
    uiEventHandler.onUiEvent(WelcomeGuestUiEvent.OnSignInClicked)
}

/**
 * Used by the landscape sign-in button.
 */
private fun onSignInTap(uiEventHandler: UiEventHandler) {
    uiEventHandler.onUiEvent(WelcomeGuestUiEvent.OnSignInClicked)
}
