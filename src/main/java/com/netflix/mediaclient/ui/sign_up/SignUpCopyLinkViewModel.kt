/*
 * Converts optional copy-link content into a CopyLinkUiModel, pairing each possibly null server
 * string with a bundled string resource. Feature rows get a Hawkins icon and a default text
 * resource chosen from the server icon.
 */
package com.netflix.mediaclient.ui.sign_up

import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.graphql.data.type.Icon
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.collections.immutable.toImmutableList

private val eightHours = 8.toDuration(DurationUnit.HOURS)

/**
 * A null receiver is accepted: every server string is then null and the feature list is empty.
 */
fun CopyLinkData?.toUiModel() = CopyLinkUiModel(
    FallbackString(this?.title, R.string.copy_url_title),
    FallbackString(this?.description, R.string.copy_url_description),
    FallbackString(this?.signOut, R.string.menu_signout_action),
    (this?.features ?: emptyList())
        .mapNotNull {
            // This mapping and the text mapping below cover the same cases, so CREDIT_CARD,
            // UNKNOWN__ and null give no row.
            val icon = when (it.first) {
                Icon.PLAY -> HawkinsIcon.Play
                Icon.JOYSTICK -> HawkinsIcon.GameHandle
                Icon.CIRCLE_SLASH -> HawkinsIcon.Block
                Icon.CREDIT_CARD, Icon.UNKNOWN__, null -> null
            }
            val text = when (it.first) {
                Icon.PLAY -> R.string.copy_url_feature_play
                Icon.JOYSTICK -> R.string.copy_url_feature_joystick
                Icon.CIRCLE_SLASH -> R.string.copy_url_feature_cancel_anytime
                Icon.CREDIT_CARD, Icon.UNKNOWN__, null -> null
            }
            // A row is built only when both icon and text resource exist. For example, a
            // CREDIT_CARD feature yields null and mapNotNull drops it, while a PLAY feature keeps
            // its row even when its second is null.
            icon?.let { icon -> text?.let { text -> Pair(icon, FallbackString(it.second, text)) } }
        }
        .toImmutableList(),
    FallbackString(this?.doItLater, R.string.copy_url_do_it_later),
    FallbackString(this?.copyLink, R.string.copy_url_button),
    FallbackString(this?.copyLinkInstruction, R.string.copy_url_instruction)
)
