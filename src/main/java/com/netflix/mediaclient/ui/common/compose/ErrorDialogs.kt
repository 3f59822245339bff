/*
 * Turns an optional integer error code into a title, a message and an optional code line from
 * string resources, then shows them in a modal alert dialog with one confirm button.
 * ErrorDialogForCode is the public entry point: it picks resource ids, resolves them to strings
 * and passes plain text to the private ErrorDialog. ErrorDialog builds the dialog from the title,
 * description and button helpers. Back press and outside taps cannot close the dialog, so the
 * caller's onDismiss runs only from the button, and the caller must stop composing the dialog
 * there to hide it.
 */
package com.netflix.mediaclient.ui.common.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.DialogProperties
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.HTokens
import com.netflix.hawkins.consumer.tokens.color.getElement
import com.netflix.mediaclient.ui.common.compose.dialogWidth
import com.netflix.mediaclient.util.StringConstants
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R

object ErrorDialogs {

    @Composable
    private fun ErrorDialog(
        title: String,
        message: String,
        description: String?,
        modifiers: Modifier = Modifier,
        onDismiss: () -> Unit
    ) {
        // When there is a description, it is joined to the message with a separator so the whole
        // text fills the one body slot; otherwise the message is shown unchanged.
        val composedMessage =
            if (description != null) message + StringConstants.SEPARATOR + description else message
        // onDismissRequest is empty and back or outside dismissal is off, so the OK button is the
        // only way out. The platform default width is turned off so that dialogWidth sets the
        // width instead.
        AlertDialog(
            containerColor = getElement(HTokens.Color.dialogSurface),
            modifier = modifiers
                .dialogWidth()
                .wrapContentHeight(),
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            ),
            onDismissRequest = {},
            confirmButton = {
                ErrorDialogOkButton(onClick = onDismiss)
            },
            dismissButton = null,
            icon = null,
            title = {
                ErrorDialogTitle(title)
            },
            text = {
                ErrorDialogDescription(composedMessage)
            },
        )
    }

    @Composable
    fun ErrorDialogForCode(onDismiss: () -> Unit, modifier: Modifier = Modifier, errorCode: Int? = null) {
        // These are declared without values, so every when branch must assign all three; the
        // compiler rejects any branch that leaves one unset.
        val titleId: Int
        val messageId: Int
        val descriptionId: Int?
        when (errorCode) {
            // Friend limit reached
            -6113, -6111 -> {
                titleId = R.string.social_friend_limit_reached_error_title
                messageId = R.string.social_friend_limit_reached_error_description
                descriptionId = null
            }

            // The other player's friend limit reached
            -6112, -6114
                ->{
                titleId = R.string.social_friend_other_player_limit_reach_error_title
                messageId = R.string.social_friend_other_player_limit_reach_error_description
                descriptionId = null
            }

            // No network
            -7
                -> {
                titleId = R.string.error_no_network_title
                messageId = R.string.error_no_network_message
                descriptionId = null
            }

            else -> {
                // Any other code, including null, gets the generic failure text. Only a non-null
                // code adds a code line: for example, errorCode 42 sets descriptionId to
                // R.string.error_code, which is later formatted with 42.
                titleId = R.string.error_login_failure_unknown_title
                messageId = R.string.error_login_failure_unknown_message
                descriptionId =
                    if (errorCode != null) R.string.error_code else null
            }
        }
        // The errorCode null check lets the compiler treat it as a non-null Int when it is passed
        // as the format argument for the description string.
        ErrorDialog(
            title = stringResource(titleId),
            message = stringResource(messageId),
            modifiers = modifier,
            description = if (descriptionId != null && errorCode != null) stringResource(
                id = descriptionId,
                errorCode
            ) else null,
            onDismiss = onDismiss
        )
    }

    @Composable
    private fun ErrorDialogTitle(title: String) {
        // The title is centered across the full dialog width, and its test tag lets UI tests find
        // it.
        HawkinsText(
            modifier = Modifier
                .fillMaxWidth()
                .withTestTag("test_tag_error_dialog_title"),
            color = getElement(HTokens.Color.dialogTitle),
            style = HTokens.Typography.dialogTitle,
            textAlign = TextAlign.Center,
            text = title
        )
    }

    @Composable
    private fun ErrorDialogDescription(message: String) {
        HawkinsText(
            modifier = Modifier
                .fillMaxWidth()
                .withTestTag("test_tag_error_dialog_desc"),
            color = getElement(HTokens.Color.dialogBody),
            style = HTokens.Typography.dialogBody,
            textAlign = TextAlign.Center,
            text = message
        )
    }

    @Composable
    private fun ErrorDialogOkButton(onClick: () -> Unit) {
        // The button fills the width, uses the brand style and calls onClick, which ErrorDialog
        // sets to the caller's onDismiss.
        HawkinsButton(
            modifier = Modifier
                .fillMaxWidth()
                .withTestTag("test_tag_error_dialog_ok"),
            type = HawkinsButtonType.Brand,
            text = stringResource(R.string.label_ok),
            onClick = onClick
        )
    }
}
