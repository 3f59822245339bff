package com.netflix.depp.impl.render

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.depp.impl.ShimmerCard
import com.netflix.depp.impl.ShimmerSection
import com.netflix.depp.impl.cards.ShimmerPlaceholder
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementPageData

/** Draws the placeholder of an element still to come: a section for a page, a card for a card, a card-wide block for a section. */
class ElementRenderer private constructor() {
    @Composable
    fun draw(element: Any, modifier: Modifier) = when (element) {
        is ServerElementPageData -> ShimmerSection(modifier) { ShimmerCard() }
        is ServerElementEntityData -> ShimmerPlaceholder(modifier)
        else -> ShimmerCard(modifier)
    }

    companion object {
        private val instance = ElementRenderer()

        fun instance() = instance
    }
}
