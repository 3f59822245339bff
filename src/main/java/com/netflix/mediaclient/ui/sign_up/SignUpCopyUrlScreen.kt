/*
 * Collects the view model's text model and copy URL and renders them top to bottom. The copy
 * button writes the URL to the clipboard and then reports the click to the view model; the other
 * buttons call their view-model handlers directly.
 */
package com.netflix.mediaclient.ui.sign_up

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.icon.Icon
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.TypographyToken

/** The copy-link step: what the membership gives, the sign-up link to copy (or open), do it later and sign out. */
@Composable
internal fun SignUpCopyUrlScreen(padding: PaddingValues, viewModel: SignUpCopyUrlViewModel) {
    // collectAsState keeps collecting regardless of lifecycle.
    val model by viewModel.uiModel.collectAsState()
    // The URL may be null until it is available.
    val url by viewModel.copyUrl.collectAsState()
    // The clipboard comes from the composition.
    val clipboard = LocalClipboardManager.current
    Column(Modifier.padding(padding).padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        HawkinsText(model.title.resolve(), style = TypographyToken.Title)
        HawkinsText(model.description.resolve())
        // Features render in list order as icon-and-text rows.
        for ((icon, text) in model.features) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Icon(icon, null)
            HawkinsText(text.resolve())
        }
        // The instruction is drawn in the secondary colour.
        HawkinsText(model.copyLinkInstruction.resolve(), color = ColorToken.Secondary)
        HawkinsButton(HawkinsButtonType.Primary, model.copyLink.resolve(), {
            // Copies only a non-null URL, then always reports the click.
            url?.let { clipboard.setText(AnnotatedString(it)) }
            viewModel.onLinkClicked()
        }, Modifier.fillMaxWidth(), enabled = url != null && viewModel.canCopyUrl)
        // Both handlers are passed as method references.
        HawkinsButton(HawkinsButtonType.Secondary, model.doItLater.resolve(), viewModel::onDoItLaterClick, Modifier.fillMaxWidth())
        HawkinsButton(HawkinsButtonType.Tertiary, model.signOut.resolve(), viewModel::onSignOutClick, Modifier.fillMaxWidth())
    }
}
