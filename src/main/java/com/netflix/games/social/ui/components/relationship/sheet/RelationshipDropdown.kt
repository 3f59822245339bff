/*
 * Renders a player card's overflow menu: a small chevron button opens a dropdown of the given
 * items in their order. Choosing an item closes the menu, then dispatches that item's UI event and
 * then its CL event. Every item is disabled unless the card's action states pass hasNoLoading.
 */
package com.netflix.games.social.ui.components.relationship.sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.netflix.cl.model.AppView
import com.netflix.games.social.db.SocialAction
import com.netflix.games.social.ui.ActionState
import com.netflix.games.social.ui.hasNoLoading
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonSize
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.icon.HawkinsIconImage
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.mediaclient.ui.common.compose.ClEvent
import com.netflix.mediaclient.ui.common.compose.ClEventHandler
import com.netflix.mediaclient.ui.common.compose.UiEvent
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import kotlinx.collections.immutable.ImmutableMap

/** One entry of the player card's menu; [opensSheet] marks one that leads to another sheet. */
data class RelationshipDropdownItem(
    val action: SocialAction,
    val label: Int,
    val icon: HawkinsIcon,
    val uiEvent: UiEvent,
    val clEvent: ClEvent,
    val opensSheet: Boolean = false,
    val showDivider: Boolean = true,
)

/** The player card's menu of further actions; its entries wait while an action runs. */
@Composable
fun RelationshipDropdownMenu(
    playerId: String,
    actionStates: ImmutableMap<SocialAction, ActionState<Unit>>?,
    items: List<RelationshipDropdownItem>,
    uiEventHandler: UiEventHandler,
    clEventHandler: ClEventHandler,
    appView: AppView,
    modifier: Modifier = Modifier,
    onClose: (Boolean, UiEvent?) -> Unit,
) {
    /**
     * Keyed by the player id, so the menu starts closed again when the card shows another player.
     */
    var expanded by remember(playerId) { mutableStateOf(false) }
    Box(modifier) {
        HawkinsButton(HawkinsButtonType.Tertiary, { expanded = true }, HawkinsIcon.ChevronDown, appView.name, size = HawkinsButtonSize.Small)
        // Tapping outside the menu or pressing back closes it without sending any event.
        DropdownMenu(expanded, { expanded = false }) {
            items.forEachIndexed { index, item ->
                val label = stringResource(item.label)
                // A divider goes before each item except the first, when that item's showDivider
                // is true, which is the default.
                if (index > 0 && item.showDivider) HorizontalDivider()
                // Each item's test tag is its resolved label text.
                DropdownMenuItem(
                    { HawkinsText(label) },
                    {
                        // The menu closes before either event is sent, and the UI event always
                        // goes out before the CL event.
                        expanded = false
                        uiEventHandler.onUiEvent(item.uiEvent)
                        clEventHandler.onClEvent(item.clEvent)
                    },
                    Modifier.testTag(label),
                    leadingIcon = { HawkinsIconImage(item.icon, null) },
                    enabled = actionStates.hasNoLoading(),
                )
            }
        }
    }
}
