/*
 * A static screen with only bundled strings and two callbacks. Unlike the copy-link screen, it
 * takes no server text or view model.
 */
package com.netflix.mediaclient.ui.sign_up

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.TypographyToken
import com.netflix.nfgsdk.R

/** Tells that signing up happens outside the game: OK, and Help. */
@Composable
fun SignUpInfoScreen(onFinish: () -> Unit, onHelp: () -> Unit) = Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
    // The title uses the Title style.
    HawkinsText(stringResource(R.string.sign_up_info_title), style = TypographyToken.Title)
    HawkinsText(stringResource(R.string.sign_up_info_message))
    // OK calls onFinish.
    HawkinsButton(HawkinsButtonType.Primary, stringResource(R.string.label_ok), onFinish, Modifier.fillMaxWidth())
    // Help calls onHelp.
    HawkinsButton(HawkinsButtonType.Secondary, stringResource(R.string.sign_up_info_help), onHelp, Modifier.fillMaxWidth())
}
