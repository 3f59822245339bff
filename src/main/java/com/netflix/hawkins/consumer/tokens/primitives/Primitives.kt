/*
 * Re-exports the color token type and names the heading style Header.
 */
package com.netflix.hawkins.consumer.tokens.primitives

import com.netflix.hawkins.consumer.tokens.TypographyToken

typealias HawkinsColor = com.netflix.hawkins.consumer.tokens.ColorToken

object HawkinsTextRole { val Header = TypographyToken.Heading }
