/*
 * Holds whether a screen shows an error and its code, and renders the error as a dialog whose only
 * button, OK, closes it.
 */
package com.netflix.games.social.ui.components.common

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.netflix.mediaclient.ui.common.compose.UiEvent
import com.netflix.nfgsdk.R

/** An error for a screen to show ([show]), with the server's code and the event its closing sends. */
data class ShowError(val show: Boolean, val errorCode: Int? = null, val uiEventOnClose: UiEvent? = null) {
    fun isActive() = show
    /**
     * Code -7 gives the no-network message; any other code, or none, gives the generic
     * unknown-failure message.
     */
    fun messageId() = if (errorCode == -7) R.string.error_no_network_message else R.string.error_login_failure_unknown_message
    /**
     * Null when no code was set, so there is no code to show.
     */
    fun errorId() = errorCode?.toString()
}

@Composable
fun ErrorDialog(onClose: () -> Unit, modifier: Modifier = Modifier, messageId: Int) = AlertDialog(
    onDismissRequest = onClose, modifier = modifier, text = { Text(stringResource(messageId)) },
    confirmButton = { TextButton(onClose) { Text(stringResource(R.string.label_ok)) } },
)
