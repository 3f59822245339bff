package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.icons.HawkinsIcon

/** A full-width row button of a menu sheet: icon and label. */
@Composable
fun ButtonFullForSheet(text: String, iconComposable: HawkinsIcon, modifier: Modifier = Modifier, onButtonClicked: () -> Unit) =
    HawkinsButton(HawkinsButtonType.Secondary, text, onButtonClicked, modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), icon = iconComposable)

/** The same under the bottom menu's names; a row that needs the network is off while offline. */
@Composable
fun ButtonFullForSheet(label: String, icon: HawkinsIcon, modifier: Modifier = Modifier, shouldEnable: Boolean = true, onClick: () -> Unit) =
    HawkinsButton(HawkinsButtonType.Secondary, label, onClick, modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), icon = icon, enabled = shouldEnable)
