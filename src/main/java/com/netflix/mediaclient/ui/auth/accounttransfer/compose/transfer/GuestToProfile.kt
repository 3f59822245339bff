/*
 * Shows two cards that let the user keep either the guest's progress or a member profile's
 * progress when moving an account. TransferGuestToProfile measures the space it is given, and
 * TransferContent uses that measurement to pick a side-by-side row or a stacked column. Both
 * layouts swap a null or blank name for a localized fallback, then draw two TransferAvatarCard
 * instances. Tapping a card sends OnUsingGuestProgress or OnUsingProfileProgress through the
 * caller's UiEventHandler. The test tag constants at the end mark each card for UI tests.
 */
package com.netflix.mediaclient.ui.auth.accounttransfer.compose.transfer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.netflix.hawkins.consumer.tokens.DesignToken
import com.netflix.hawkins.consumer.tokens.color.resolveColor
import com.netflix.mediaclient.ui.auth.accounttransfer.AccountTransferUiEvent
import com.netflix.mediaclient.ui.auth.accounttransfer.compose.PlayerAvatarGroup
import com.netflix.mediaclient.ui.auth.accounttransfer.model.TransferInfoData
import com.netflix.mediaclient.ui.common.compose.overWidthThreshold
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R

@Composable
fun TransferGuestToProfile(
    data: TransferInfoData,
    handler: UiEventHandler,
    modifier: Modifier = Modifier
) {
    // BoxWithConstraints exposes the incoming constraints, which the width check in
    // TransferContent needs, and it centres whichever layout is chosen.
    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The scope is passed in as an argument as well as being the receiver, because
        // overWidthThreshold takes the scope as a parameter.
        TransferContent(data = data, handler = handler, boxWithConstraintsScope = this)
    }
}

@Composable
private fun BoxWithConstraintsScope.TransferContent(
    data: TransferInfoData,
    handler: UiEventHandler,
    boxWithConstraintsScope: BoxWithConstraintsScope
) {
    // Wide layouts place the cards side by side, narrow ones stack them.
    when (overWidthThreshold(boxWithConstraintsScope)) {
        true -> TransferRow(data = data, handler = handler)
        else -> TransferColumn(data = data, handler = handler)
    }
}

@Composable
private fun TransferColumn(
    modifier: Modifier = Modifier,
    data: TransferInfoData,
    handler: UiEventHandler
) {
    // takeUnless with isNullOrBlank treats null, "" and whitespace-only names alike, so a guest
    // name of "  " is shown as the guest_mode_guest_name string. The member name on the next line
    // follows the same rule with its own fallback.
    val guestProfileName = data.guestData.guestProfileName.takeUnless { it.isNullOrBlank() }
        ?: stringResource(id = R.string.guest_mode_guest_name)
    val profileName = data.memberData.memberProfileName.takeUnless { it.isNullOrBlank() }
        ?: stringResource(id = R.string.guest_mode_member_profile_name_fallback)
    // Sizing the column to its widest child at IntrinsicSize.Max gives the fillMaxWidth on each
    // card a width to fill, so both cards come out the same width instead of each sizing to its
    // own content.
    Column(
        modifier = modifier
            .width(IntrinsicSize.Max),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The guest card always passes hasProgress = true. Only the member card reads its progress
        // flag from the data.
        TransferAvatarCard(
            url = data.guestData.guestAvatarUrl,
            name = guestProfileName,
            hasProgress = true,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { handler.onUiEvent(AccountTransferUiEvent.OnUsingGuestProgress) }
                .withTestTag(TEST_TAG_ACCOUNT_TRANSFER_KEEP_GUEST)
        )
        // This gap has the same 12.dp value as the horizontal gap in TransferRow, so both layouts
        // space the cards alike.
        Spacer(modifier = Modifier.height(12.dp))
        TransferAvatarCard(
            url = data.memberData.memberProfileAvatarUrl,
            name = profileName,
            hasProgress = data.memberData.memberProfileHasProgress,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { handler.onUiEvent(AccountTransferUiEvent.OnUsingProfileProgress) }
                .withTestTag(TEST_TAG_ACCOUNT_TRANSFER_KEEP_MEMBER)
        )
    }
}

@Composable
private fun TransferRow(
    modifier: Modifier = Modifier,
    data: TransferInfoData,
    handler: UiEventHandler
) {
    val guestProfileName = data.guestData.guestProfileName.takeUnless { it.isNullOrBlank() }
        ?: stringResource(id = R.string.guest_mode_guest_name)
    val profileName = data.memberData.memberProfileName.takeUnless { it.isNullOrBlank() }
        ?: stringResource(id = R.string.guest_mode_member_profile_name_fallback)
    // Setting the row's height to IntrinsicSize.Max makes it as tall as the tallest card, so
    // fillMaxHeight stretches the shorter card to match and both cards line up.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        TransferAvatarCard(
            url = data.guestData.guestAvatarUrl,
            name = guestProfileName,
            hasProgress = true,
            modifier = Modifier
                .fillMaxHeight()
                .clickable { handler.onUiEvent(AccountTransferUiEvent.OnUsingGuestProgress) }
                .withTestTag(TEST_TAG_ACCOUNT_TRANSFER_KEEP_GUEST)
        )
        Spacer(modifier = Modifier.width(12.dp))
        TransferAvatarCard(
            url = data.memberData.memberProfileAvatarUrl,
            name = profileName,
            hasProgress = data.memberData.memberProfileHasProgress,
            modifier = Modifier
                .fillMaxHeight()
                .clickable { handler.onUiEvent(AccountTransferUiEvent.OnUsingProfileProgress) }
                .withTestTag(TEST_TAG_ACCOUNT_TRANSFER_KEEP_MEMBER)
        )
    }
}

/**
 * Draws a 272.dp-wide bordered tile around PlayerAvatarGroup, applying the caller's modifier ahead
 * of its own. Clipping comes before background, so the fill follows the 4.dp rounded corners, and
 * the border uses the same shape. Padding comes after the border, so the content sits 16.dp inside
 * the outline.
 */
@Composable
internal fun TransferAvatarCard(
    url: String,
    name: String,
    hasProgress: Boolean,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .width(272.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(color = resolveColor(DesignToken.Color.Background))
            .border(
                width = 1.dp,
                color = resolveColor(DesignToken.Color.Border),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // TopCenter overrides the box's TopStart default for this one child, which centres the
        // avatar group horizontally within the card.
        PlayerAvatarGroup(
            url,
            name,
            hasProgress,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * The keep-guest tag, also used by both layouts. A test that looks up a card by tag breaks if this
 * value changes.
 */
const val TEST_TAG_ACCOUNT_TRANSFER_KEEP_GUEST =
    "test_tag_account_transfer_keep_guest"
/**
 * The keep-member tag, which both TransferColumn and TransferRow attach to the member card.
 */
const val TEST_TAG_ACCOUNT_TRANSFER_KEEP_MEMBER =
    "test_tag_account_transfer_keep_member"
