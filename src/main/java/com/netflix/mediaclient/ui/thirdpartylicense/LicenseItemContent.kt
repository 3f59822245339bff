/*
 * Renders the license at a lazy-list index as a LicenseItem; the index must lie within the list
 * given to the constructor.
 */
package com.netflix.mediaclient.ui.thirdpartylicense

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class LicenseItemContent(private val licenses: List<License>) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val element = licenses[index]
        LicenseItem(element)
    }
}
