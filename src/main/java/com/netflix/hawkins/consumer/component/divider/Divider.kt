/*
 * Draws a horizontal rule in the Border colour token of the current theme. Divider is a second
 * name that passes its modifier straight through.
 */
package com.netflix.hawkins.consumer.component.divider

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.color.resolveColor

@Composable
fun HawkinsDivider(modifier: Modifier = Modifier) = HorizontalDivider(modifier, color = resolveColor(ColorToken.Border))

@Composable
fun Divider(modifier: Modifier = Modifier) = HawkinsDivider(modifier)
