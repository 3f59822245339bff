/*
 * Draws a checkbox with a text label beside it. The whole row takes the tap: its toggleable calls
 * onCheckedChange with the opposite of checked, and it carries the Checkbox role.
 */
package com.netflix.hawkins.consumer.component.checkbox

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.toggleable
import androidx.compose.ui.semantics.Role
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.color.resolveColor

data class CheckboxLabel(val text: String)

@Composable
fun LabeledCheckbox(checked: Boolean, content: CheckboxLabel, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) =
    Row(modifier.toggleable(checked, enabled = enabled, role = Role.Checkbox, onValueChange = onCheckedChange), verticalAlignment = Alignment.CenterVertically) {
        /**
         * The box gets a null change callback so the row's toggleable is the only tap target. Its
         * colours are passed positionally: Primary when checked, Secondary when unchecked, and
         * Surface for the checkmark.
         */
        Checkbox(checked, null, enabled = enabled, colors = CheckboxDefaults.colors(resolveColor(ColorToken.Primary), resolveColor(ColorToken.Secondary), resolveColor(ColorToken.Surface)))
        /**
         * The label uses HawkinsText's defaults, which are the Primary colour and the ambient
         * typography.
         */
        HawkinsText(content.text)
    }
