/*
 * Wires the menu page's sections and cards into a lazy list. PinotRenderer is the MetricProvider:
 * it hands each section to the scope's router and draws each card through one shared entity
 * adapter. PinotRoutes picks an item router from a section's concrete type. A row router adds one
 * keyed item; the list and gallery routers let a section helper add items, then append a
 * placeholder footer when the helper asks for one. PinotFragment draws a lone SectionFragment by
 * wrapping it in section data and passing it to a handler registry.
 */
package com.netflix.depp.impl.pinot

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.apollographql.apollo.api.Fragment
import com.netflix.depp.api.FragmentHolder
import com.netflix.depp.api.ItemRouter
import com.netflix.depp.api.MetricProvider
import com.netflix.depp.api.MetricResult
import com.netflix.depp.api.MetricScope
import com.netflix.depp.api.Metrics
import com.netflix.depp.api.RenderContext
import com.netflix.depp.api.Render
import com.netflix.depp.api.Result
import com.netflix.depp.api.Route
import com.netflix.depp.api.RouteTable
import com.netflix.depp.api.Router
import com.netflix.depp.api.SectionResult
import com.netflix.depp.api.ServerElement
import com.netflix.depp.impl.FragmentHandlers
import com.netflix.depp.impl.footer.sectionFooterRenderer
import com.netflix.depp.impl.lazylist.TrackLazyListMetrics
import com.netflix.depp.impl.pinot.gallery.GallerySection
import com.netflix.depp.impl.pinot.gallery.gallerySection
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.depp.impl.pinot.section.MetricsList
import com.netflix.depp.impl.pinot.section.SectionMetrics
import com.netflix.depp.impl.pinot.section.metricsSection
import com.netflix.depp.impl.pinot.treatment.ServerElementEntityAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.SectionFragment

/** The menu page's renderer: sections go to the page's list through the router, cards through their treatments. */
object PinotRenderer : MetricProvider {
    /**
     * One adapter is held for the object's lifetime and serves every card that renderElement
     * draws.
     */
    private val entityAdapter = ServerElementEntityAdapter()

    /**
     * Delegates to the scope's own router and always answers Miss, whatever the router adds;
     * section must also be a Metrics, or the cast throws ClassCastException.
     */
    override fun emitItems(metricScope: MetricScope, scope: LazyListScope, section: ServerElement): MetricResult {
        metricScope.router.addItems(metricScope, scope, section as Metrics<*>)
        return MetricResult.Miss
    }

    /**
     * Hands paging to TrackLazyListMetrics, with the scope acting as its context; data must be a
     * Section, or the cast throws.
     */
    @Composable
    override fun observeList(metricScope: MetricScope, data: ServerElement, state: LazyListState) =
        TrackLazyListMetrics(data as com.netflix.depp.api.Section, metricScope, state)

    /**
     * The scope fills both of the adapter's first two parameters; card must be
     * ServerElementEntityData, or the cast throws.
     */
    @Composable
    override fun renderElement(metricScope: MetricScope, card: ServerElement, modifier: Modifier) =
        entityAdapter.Render(metricScope, metricScope, card as ServerElementEntityData, modifier)

    /**
     * Same as renderElement with a bare Modifier, so both entry points draw a card the same way.
     */
    @Composable
    override fun RenderElement(context: RenderContext, entity: ServerElement) = renderElement(context, entity, Modifier)
}

/** The item router of each kind of section the menu page lists; a single card has none and goes to [PinotFragment]. */
object PinotRoutes : RouteTable {
    /**
     * Only the three list kinds map to a router; a SingleItemSectionData, a page or any other
     * Metrics gets null. The three are sibling subclasses of EntityListSectionData, so the order
     * of these checks does not matter.
     */
    override fun routerFor(metrics: Metrics<*>): ItemRouter? = when (metrics) {
        is ServerElementSectionData.EntityRow -> RowRoute
        is ServerElementSectionData.EntitySection -> ListRoute
        is ServerElementSectionData.Gallery -> GalleryRoute
        else -> null
    }

    /**
     * Adds one trailing placeholder item only when the helper returned ShowFooter, and passes the
     * helper's result through unchanged either way.
     */
    private fun footer(scope: LazyListScope, section: ServerElementSectionData, result: SectionResult): Result {
        if (result == SectionResult.ShowFooter) scope.item { sectionFooterRenderer().RenderFooter(section, Modifier) }
        return result
    }

    /**
     * A carousel takes a single list item keyed by its section's edge id, so the whole row lives
     * inside that one item; it always returns Result.Empty and never gets a footer.
     */
    private object RowRoute : ItemRouter {
        override fun <T : Fragment.Data> items(router: Router, route: Route, metrics: Metrics<T>, scope: LazyListScope, modifier: Modifier): Result {
            scope.item(key = (metrics as ServerElementSectionData).id, contentType = "EntityRow") { SectionMetrics(route.renderer, route, metrics as ServerElementSectionData.EntityRow) }
            return Result.Empty
        }

        /**
         * Draws the same row outside a lazy list.
         */
        @Composable
        override fun <T : Fragment.Data> Content(router: Router, route: Route, metrics: Metrics<T>, modifier: Modifier) =
            SectionMetrics(route.renderer, route, metrics as ServerElementSectionData.EntityRow)
    }

    /**
     * A list section spreads its cards over many items of the page's list through metricsSection,
     * then may get a footer.
     */
    private object ListRoute : ItemRouter {
        override fun <T : Fragment.Data> items(router: Router, route: Route, metrics: Metrics<T>, scope: LazyListScope, modifier: Modifier): Result {
            val section = metrics as ServerElementSectionData.EntitySection
            return footer(scope, section, metricsSection(scope, route.renderer, route, section))
        }

        /**
         * Outside a lazy list, MetricsList draws the section instead.
         */
        @Composable
        override fun <T : Fragment.Data> Content(router: Router, route: Route, metrics: Metrics<T>, modifier: Modifier) =
            MetricsList(route.renderer, route, metrics as ServerElementSectionData.EntitySection)
    }

    /**
     * A gallery is laid out by gallerySection and, like a list, gets a footer on ShowFooter.
     */
    private object GalleryRoute : ItemRouter {
        override fun <T : Fragment.Data> items(router: Router, route: Route, metrics: Metrics<T>, scope: LazyListScope, modifier: Modifier): Result {
            val section = metrics as ServerElementSectionData.Gallery
            return footer(scope, section, gallerySection(scope, route.renderer, route, section))
        }

        @Composable
        override fun <T : Fragment.Data> Content(router: Router, route: Route, metrics: Metrics<T>, modifier: Modifier) =
            GallerySection(route.renderer, route, metrics as ServerElementSectionData.Gallery)
    }
}

/** Draws a fragment that no item router takes, through the handler the registry finds for its type. */
@Composable
fun PinotFragment(route: Route, fragment: Fragment.Data) {
    // Only a SectionFragment yields a holder. ServerElementSectionData.of also returns null when
    // the fragment has neither a single item nor entities, and then nothing is drawn.
    val holder: FragmentHolder<*>? = when (fragment) {
        is SectionFragment -> ServerElementSectionData.of(fragment.id, fragment)
        else -> null
    }
    // The cast is unchecked at run time because of type erasure, so it cannot fail here. The
    // registry comes from FragmentHandlers.createRegistry() each time this call composes.
    if (holder != null) FragmentHandlers.createRegistry().Render(route, holder as FragmentHolder<Fragment.Data>, Modifier)
}
