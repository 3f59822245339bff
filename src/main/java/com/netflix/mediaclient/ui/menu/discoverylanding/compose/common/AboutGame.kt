/*
 * Shows version details for a game in the menu: a compact block of two captions with the SDK and
 * app versions. A long press turns it into a fuller, selectable block that also lists the build
 * version, the ESN and the messaging onboarding info. The LiveData entry point observes the data
 * and passes each value to the plain overload. That overload owns the collapsed/expanded state and
 * chooses between the compact column and AboutGameExpanded. The same long press copies all five
 * values to the clipboard, and while no game value is present nothing is drawn.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.TypographyToken
import com.netflix.mediaclient.ui.menu.MenuAboutGame
import com.netflix.mediaclient.util.ModifierTags
import com.netflix.nfgsdk.R

/**
 * Entry point for callers holding LiveData; observeAsState subscribes while this composable is in
 * composition and recomposes on each new value.
 */
@Composable
fun AboutGame(data: LiveData<MenuAboutGame>, modifier: Modifier = Modifier) {
    // The observed state is null until the LiveData delivers a value, so the first frames may
    // render nothing.
    val liveData = data.observeAsState()
    AboutGame(game = liveData.value, modifier = modifier)
}

/**
 * Renders a nullable game: a null game leaves the slot empty. The caller's modifier goes to
 * whichever container is drawn, the SelectionContainer when expanded and the Column otherwise.
 */
@Composable
fun AboutGame(game: MenuAboutGame?, modifier: Modifier = Modifier) {
    // Remembered without a key, so the flag survives a change of game. Only the long press in the
    // collapsed branch writes it, flipping false to true there, and nothing in the expanded branch
    // sets it back.
    var expanded by remember {
        mutableStateOf(false)
    }
    val localContext = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    if (game != null) {
        if (expanded) {
            SelectionContainer(modifier = modifier) {
                AboutGameExpanded(context = localContext, game = game)
            }
        } else {
            // Compact view: two single-line captions, each tagged for lookup, separated by a 4dp
            // gap.
            Column(
                modifier = modifier
                    .pointerInput(game) {
                        // Keyed on game, so the gesture coroutine restarts when a new game arrives
                        // and the long-press lambda reads current values rather than ones captured
                        // earlier. The copied text is four formatted lines, each ending in a
                        // newline, followed by the raw messaging info with no newline after it,
                        // e.g. "sdk\napp\nbuild\nesn\ninfo". The empty onTap means a plain tap
                        // does nothing here.
                        detectTapGestures(
                            onLongPress = {
                                expanded = !expanded
                                val esnInfo = localContext.getString(R.string.label_help_esn, game.esn)
                                val buildNumber = localContext.getString(R.string.label_help_game_build_version, game.gameBuildVersion)
                                val appVersion = localContext.getString(R.string.label_help_game_app_version, game.gameVersion)
                                val sdkVersion = localContext.getString(R.string.label_help_sdk_version, game.sdkVersion)

                                // copy to clipboard
                                clipboardManager
                                    .setText(
                                        AnnotatedString(
                                            "$sdkVersion\n" +
                                                "$appVersion\n" +
                                                "$buildNumber\n" +
                                                "$esnInfo\n" +
                                                game.messagingOnboardingInfo
                                        )
                                    )
                            },
                            onTap = {}
                        )
                    }
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Uses the same string resource and tag as the first line of the expanded view, so
                // a lookup by "AboutGame_ngp_version" matches whichever view is currently shown.
                HawkinsText(
                    text = localContext.getString(R.string.label_help_sdk_version, game.sdkVersion),
                    modifier = ModifierTags.withTag(
                        Modifier.wrapContentWidth(align = Alignment.CenterHorizontally),
                        "AboutGame_ngp_version"
                    ),
                    style = TypographyToken.Caption,
                    color = ColorToken.Secondary,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.size(4.dp))
                HawkinsText(
                    text = localContext.getString(R.string.label_help_game_app_version, game.gameVersion),
                    modifier = ModifierTags.withTag(
                        Modifier.wrapContentWidth(align = Alignment.CenterHorizontally),
                        "AboutGame_app_version"
                    ),
                    style = TypographyToken.Caption,
                    color = ColorToken.Secondary,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Full view shown after a long press. Its lines set no maxLines limit, so long values can wrap,
 * and the enclosing SelectionContainer from the caller makes the text selectable.
 */
@Composable
private fun AboutGameExpanded(context: Context, game: MenuAboutGame) {
    // Applies its own width and padding instead of the caller's modifier, which was already given
    // to the enclosing SelectionContainer.
    Column(
        modifier = ModifierTags.withTag(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 8.dp),
            "AboutGame_expanded"
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HawkinsText(
            text = context.getString(R.string.label_help_sdk_version, game.sdkVersion),
            modifier = ModifierTags.withTag(
                Modifier.wrapContentWidth(align = Alignment.CenterHorizontally),
                "AboutGame_ngp_version"
            ),
            style = TypographyToken.Caption,
            color = ColorToken.Secondary
        )
        HawkinsText(
            text = context.getString(R.string.label_help_game_app_version, game.gameVersion),
            modifier = ModifierTags.withTag(
                Modifier.wrapContentWidth(align = Alignment.CenterHorizontally),
                "AboutGame_app_version"
            ),
            style = TypographyToken.Caption,
            color = ColorToken.Secondary
        )
        HawkinsText(
            text = context.getString(R.string.label_help_game_build_version, game.gameBuildVersion),
            modifier = ModifierTags.withTag(
                Modifier.wrapContentWidth(align = Alignment.CenterHorizontally),
                "AboutGame_app_build_number"
            ),
            style = TypographyToken.Caption,
            color = ColorToken.Secondary
        )
        HawkinsText(
            text = context.getString(R.string.label_help_esn, game.esn),
            modifier = ModifierTags.withTag(
                Modifier.wrapContentWidth(align = Alignment.CenterHorizontally),
                "AboutGame_esn"
            ),
            style = TypographyToken.Caption,
            color = ColorToken.Secondary
        )
        // Shown as is, without a string resource, matching the last line of the clipboard text
        // built on long press.
        HawkinsText(
            text = game.messagingOnboardingInfo,
            modifier = ModifierTags.withTag(
                Modifier.wrapContentWidth(align = Alignment.CenterHorizontally),
                "AboutGame_messaging_info"
            ),
            style = TypographyToken.Caption,
            color = ColorToken.Secondary
        )
    }
}
