/*
 * Builds a Material ripple configuration whose colour is the spec's token resolved in the spec's
 * own theme, not the ambient one.
 */
package com.netflix.hawkins.consumer.component.ripple

import androidx.compose.material3.RippleConfiguration
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.Theme

data class RippleSpec(val theme: Theme, val color: ColorToken)

fun rippleConfiguration(spec: RippleSpec) = RippleConfiguration(color = spec.color.color(spec.theme))
