/*
 * Shows the guest-mode registration upsell: a line of description text above a full-width tertiary
 * button. Tapping the button sends an UpsellRegister event to the given handler, and the handler
 * decides what happens next. The composable holds no state of its own.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home.guest

import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.HawkinsToken
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.util.testTag
import com.netflix.nfgsdk.R

/**
 * Tests use this tag to find the register button. Changing the string breaks any test that looks
 * the button up by this tag.
 */
@VisibleForTesting
internal const val TEST_TAG_UPSELL_REGISTER = "test_tag_upsell_register"

/**
 * The caller's modifier is applied only to the outer Column. Each child starts from a fresh
 * Modifier, so size or padding passed in by the caller never reaches the text or the button
 * directly.
 */
@Composable
fun MembershipRegisterUpsell(
    handler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Column aligns children to the start. The text fills the full width and uses
        // TextAlign.Center, so it still appears centered.
        HawkinsText(
            text = stringResource(R.string.guest_mode_menu_upsell_register_description),
            modifier = Modifier.Companion.fillMaxWidth(),
            color = HawkinsToken.Color.Foreground,
            typography = HawkinsToken.Typography.Body,
            textAlign = TextAlign.Center
        )
        // Puts a fixed 4dp gap between the description and the button.
        Spacer(Modifier.height(4.dp))
        // The click handler only forwards the event and does no work itself. The test tag is
        // attached to the button, not to the Column.
        HawkinsButton(
            type = HawkinsButtonType.Tertiary,
            text = stringResource(R.string.guest_mode_menu_upsell_register_cta),
            onClick = {
                handler.handleEvent(DiscoveryMenuFragmentEventHandler.Event.UpsellRegister)
            },
            modifier = Modifier.Companion
                .fillMaxWidth()
                .testTag(TEST_TAG_UPSELL_REGISTER)
        )
    }
}
