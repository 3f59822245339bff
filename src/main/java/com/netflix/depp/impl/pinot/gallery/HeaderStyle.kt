package com.netflix.depp.impl.pinot.gallery

import com.netflix.hawkins.consumer.tokens.TypographyToken

/** How a section's header sets its title. */
class HeaderStyle(val typography: TypographyToken) {
    companion object {
        fun default() = HeaderStyle(TypographyToken.Title)
    }
}
