/*
 * Renders the discovery page's server-driven sections from a DiscoveryViewState and turns the page
 * engine's UI events into calls on the host's handler. A RenderContext combines the page routes,
 * the renderer, a compact-width flag and an event callback. It is rebuilt only when the handler or
 * the compact flag changes, so the callback reads the latest view state through
 * rememberUpdatedState. The box shows the page data when it exists, the loading-error text when
 * loading failed with no data, and shimmer placeholders otherwise.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.depp.api.Render
import com.netflix.depp.api.RenderContext
import com.netflix.depp.api.UiEvent
import com.netflix.depp.impl.DelegatingRouter
import com.netflix.depp.impl.FragmentHandlers
import com.netflix.depp.impl.ShimmerCard
import com.netflix.depp.impl.ShimmerSection
import com.netflix.depp.impl.pinot.PinotRenderer
import com.netflix.depp.impl.pinot.PinotRoutes
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementPageData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.TypographyToken
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryViewState
import com.netflix.mediaclient.ui.menu.discoverylanding.LoadingState
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R

/**
 * The menu page's sections, drawn by the page engine: the page's handler from the fragment registry lists them through the router.
 * Card presses, impressions and lists scrolled to their end come back as events and go to [handler].
 */
@Composable
fun DiscoveryDeppPage(viewState: DiscoveryViewState, handler: DiscoveryMenuFragmentEventHandler, modifier: Modifier = Modifier, gradientColors: List<Color>) {
    // The remembered callback is not rebuilt when viewState changes. Reading through this wrapper
    // gives its load-more checks the current hasNextPage, loading state and sections instead of
    // the ones from when it was created.
    val state by rememberUpdatedState(viewState)
    // Widths under 600dp count as compact: a 411dp phone is compact and an 800dp tablet is not.
    // Crossing the line builds a new context.
    val compact = LocalConfiguration.current.screenWidthDp < 600
    val context = remember(handler, compact) {
        RenderContext(DelegatingRouter(PinotRoutes), PinotRenderer, compact) { event ->
            val target = event.target
            // A page load-more is forwarded only when another page exists and none is loading,
            // which drops repeats while a fetch runs. A section load-more is forwarded only when
            // the state has an entity-list section with that id that still has more. Other target
            // types do nothing.
            when (event.type) {
                // Click and Shown targets must be entity data, or these casts throw
                // ClassCastException.
                UiEvent.Type.Click -> handler.onEntityClicked(target as ServerElementEntityData)
                UiEvent.Type.Shown -> handler.onEntityShown(target as ServerElementEntityData)
                // A list reports the section it was drawn with; the state's copy of it holds the latest cursor.
                UiEvent.Type.LoadMore -> when (target) {
                    is ServerElementPageData.PageData -> if (state.data?.hasNextPage == true && state.pageLoadingState != LoadingState.LOADING) handler.onLoadMoreSections()
                    is ServerElementSectionData -> (state.data?.sections?.find { it.id == target.id } as? ServerElementSectionData.EntityListSectionData)
                        ?.takeIf { it.hasMore }?.let(handler::onLoadMoreEntities)
                }
            }
        }
    }
    val data = viewState.data
    // The fragment passes the same colour twice, which gives a solid background.
    Box(modifier.background(Brush.verticalGradient(gradientColors)).withTestTag("discovery_depp_page")) {
        // Data is checked first, so a failed later load leaves the loaded sections on screen.
        // Error text appears only when there is no data, and every other state without data shows
        // shimmer.
        when {
            // The registry renders the page data with the context above, so its cards report back
            // through the same callback.
            data != null -> FragmentHandlers.createRegistry().Render(context, data, Modifier.fillMaxSize().withTestTag("discovery_page_list"))
            viewState.pageLoadingState == LoadingState.ERROR -> Column(Modifier.padding(16.dp)) {
                HawkinsText(stringResource(R.string.g2g_discovery_loading_error_title), typography = TypographyToken.Title)
                HawkinsText(stringResource(R.string.g2g_discovery_loading_error_description))
            }
            else -> Column(Modifier.padding(12.dp)) { ShimmerSection { ShimmerCard() } }
        }
    }
}
