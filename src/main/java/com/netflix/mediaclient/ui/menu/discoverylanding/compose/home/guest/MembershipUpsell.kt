/*
 * Renders a rounded upsell card in the discovery menu for guest users and turns a tap on its
 * button into a sign-in or sign-up event. MembershipUpsell is the public entry point: it hands
 * drawing to UpsellContent and wires the button to handleUpsellEvent, both keyed on the same
 * MembershipUpsellType. UpsellContent picks the title, description and button label from the type
 * and stacks them over a cropped background image. The button label is chosen in UpsellContent and
 * the event in handleUpsellEvent, so the two must be kept in step when types change.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home.guest

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.Text
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.TypographyToken
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.util.testTag
import com.netflix.nfgsdk.R

/**
 * Tags the call-to-action button for every upsell type, including the sign-up case, not only
 * sign-in.
 */
const val TEST_TAG_UPSELL_SIGN_IN = "test_tag_upsell_sign_in"

/**
 * An in-menu upsell card that prompts guests and registered guests to sign in
 * or sign up, depending on the upsell type.
 */
@Composable
fun MembershipUpsell(
    type: MembershipUpsellType,
    eventHandler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier = Modifier
) {
    // A non-null onClick is always passed here, so this entry point always shows the button; the
    // lambda captures the type and handler it was composed with.
    UpsellContent(
        type = type,
        modifier = modifier,
        onClick = { handleUpsellEvent(type, eventHandler) }
    )
}

/**
 * When onClick is null, the button and the spacer above it are both omitted, leaving only the text
 * over the image.
 */
@Composable
private fun UpsellContent(
    type: MembershipUpsellType,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    // Clipping comes first so the cropped background image is cut to the 16dp rounded corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .testTag("test_tag_upsell")
    ) {
        // matchParentSize makes the image follow the Box size set by the Column, rather than size
        // the card itself; null contentDescription marks it as decorative.
        Image(
            painter = painterResource(R.drawable.upsell_bg),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .padding(24.dp)
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // These when blocks are expressions, so each must cover every type; both
            // registered-guest types share one title and one description.
            val title = when (type) {
                MembershipUpsellType.GUEST_TO_SIGN_IN -> {
                    stringResource(R.string.guest_mode_menu_upsell_title)
                }

                MembershipUpsellType.REGISTERED_GUEST_TO_SIGN_IN,
                MembershipUpsellType.REGISTERED_GUEST_TO_SIGN_UP -> {
                    stringResource(R.string.registered_guest_mode_menu_upsell_title)
                }
            }
            val description = when (type) {
                MembershipUpsellType.GUEST_TO_SIGN_IN -> {
                    stringResource(R.string.guest_mode_menu_upsell_description)
                }

                MembershipUpsellType.REGISTERED_GUEST_TO_SIGN_IN,
                MembershipUpsellType.REGISTERED_GUEST_TO_SIGN_UP -> {
                    stringResource(R.string.registered_guest_mode_menu_upsell_description)
                }
            }
            // The label is the only text that differs across all three types, e.g.
            // REGISTERED_GUEST_TO_SIGN_UP gets the sign-up label.
            val buttonDescription = when (type) {
                MembershipUpsellType.GUEST_TO_SIGN_IN -> {
                    stringResource(R.string.guest_mode_menu_upsell_sign_in_cta)
                }

                MembershipUpsellType.REGISTERED_GUEST_TO_SIGN_IN -> {
                    stringResource(R.string.registered_guest_mode_menu_upsell_sign_in_cta)
                }

                MembershipUpsellType.REGISTERED_GUEST_TO_SIGN_UP -> {
                    stringResource(R.string.registered_guest_mode_menu_upsell_sign_up_cta)
                }
            }
            Text(
                text = title,
                style = TypographyToken.Title,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = description,
                color = ColorToken.Secondary,
                style = TypographyToken.Body,
                textAlign = TextAlign.Center
            )
            // The 24dp spacer sits inside the let, so no empty gap remains below the description
            // when there is no button.
            onClick?.let {
                Spacer(modifier = Modifier.height(24.dp))
                HawkinsButton(
                    type = HawkinsButtonType.Secondary,
                    text = buttonDescription,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag(TEST_TAG_UPSELL_SIGN_IN),
                    onClick = it
                )
            }
        }
    }
}

/**
 * Both sign-in types send UpsellSignIn, and only REGISTERED_GUEST_TO_SIGN_UP sends UpsellSignUp,
 * matching the button labels chosen above.
 */
private fun handleUpsellEvent(
    type: MembershipUpsellType,
    eventHandler: DiscoveryMenuFragmentEventHandler
) {
    when (type) {
        MembershipUpsellType.GUEST_TO_SIGN_IN,
        MembershipUpsellType.REGISTERED_GUEST_TO_SIGN_IN -> {
            eventHandler.handleEvent(
                DiscoveryMenuFragmentEventHandler.Event.UpsellSignIn
            )
        }

        MembershipUpsellType.REGISTERED_GUEST_TO_SIGN_UP -> {
            eventHandler.handleEvent(
                DiscoveryMenuFragmentEventHandler.Event.UpsellSignUp
            )
        }
    }
}
