package com.netflix.depp.api

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.apollographql.apollo.api.Fragment

/** Holds one GraphQL fragment of a page; handlers are found by the type of its [data]. */
interface FragmentHolder<T : Fragment.Data> {
    fun data(): T
}

/** A page element that a router routes: its fragment and what was made of it. */
interface Metrics<T : Fragment.Data> : FragmentHolder<T> {
    fun fragment(): T = data()
}

/** A page, section or card that the page renderer draws. */
interface ServerElement

/** A page or section that can load more of its items as its list scrolls to the end. */
interface Section

/** Takes what a scrolling list reports: its item count near its end, null once it leaves it. */
interface SectionMetrics<T : Fragment.Data> {
    fun report(section: Section, itemCount: Int?)
}

/** Renders the holders of one fragment type. */
interface FragmentHandler<T : Fragment.Data, U : FragmentHolder<T>> {
    @Composable
    fun Render(context: RenderContext, holder: U, modifier: Modifier)
}

interface HandlerResolver {
    fun <T : Fragment.Data, U : FragmentHolder<T>> resolve(holder: FragmentHolder<T>): FragmentHandler<T, U>?
}

interface HandlerRegistry : HandlerResolver

/** Renders [holder] through the handler [this] resolves for it; nothing when there is none. */
@Composable
fun <T : Fragment.Data> HandlerRegistry.Render(context: RenderContext, holder: FragmentHolder<T>, modifier: Modifier) {
    resolve<T, FragmentHolder<T>>(holder)?.Render(context, holder, modifier)
}

/** What adding a section's items to a list asks to follow them. */
enum class SectionResult {
    Empty, ShowFooter, NoFooter;

    companion object {
        val Shown = ShowFooter
        val Hidden = NoFooter
    }
}
typealias Result = SectionResult
typealias SectionFooter = SectionResult

/** Adds page elements to lazy lists, or draws them, through the item router its table gives each. */
interface Router {
    fun <T : Fragment.Data> addItems(route: Route, scope: LazyListScope, metrics: Metrics<T>?): Result

    @Composable
    fun <T : Fragment.Data> Item(route: Route, metrics: Metrics<T>?)

    @Composable
    fun <T : Fragment.Data> Content(route: Route, metrics: Metrics<T>?, modifier: Modifier)

    @Composable
    fun <T : Fragment.Data> LazyContent(route: Route, metrics: Metrics<T>, lazyListState: LazyListState)
}

/** Adds or draws one kind of page element. */
interface ItemRouter {
    fun <T : Fragment.Data> items(router: Router, route: Route, metrics: Metrics<T>, scope: LazyListScope, modifier: Modifier): Result

    @Composable
    fun <T : Fragment.Data> Content(router: Router, route: Route, metrics: Metrics<T>, modifier: Modifier)
}

interface RouteTable {
    fun routerFor(metrics: Metrics<*>): ItemRouter?
}

/** Draws a page's cards. */
interface ElementRenderer {
    @Composable
    fun RenderElement(context: RenderContext, entity: ServerElement)
}

/** Whether a page stopped at an element that needs its trailing item. */
enum class MetricResult { Hit, Miss }

/** The page renderer: adds sections to the page's list, draws cards and watches the page's scrolling. */
interface MetricProvider : ElementRenderer {
    fun emitItems(metricScope: MetricScope, scope: LazyListScope, section: ServerElement): MetricResult

    @Composable
    fun observeList(metricScope: MetricScope, data: ServerElement, state: LazyListState)

    @Composable
    fun renderElement(metricScope: MetricScope, card: ServerElement, modifier: Modifier)
}

/** A page or section drawer. */
interface MetricSection {
    @Composable
    fun render(metric: MetricProvider, metricScope: MetricScope, metrics: ServerElement, modifier: Modifier)

    fun findSection(metric: MetricProvider, metricScope: MetricScope, metrics: ServerElement, scope: LazyListScope, modifier: Modifier): MetricResult
}

/** What the user did with an element: pressed it, saw it, or scrolled a list of it to its end. */
class UiEvent(val target: Any, val type: Type) {
    enum class Type { Click, Shown, LoadMore }
}

interface EventHost {
    fun eventSink(): (UiEvent) -> Unit
}

/** The page being drawn: its router and renderer, its size class and where its events go. */
class RenderContext(
    val router: Router,
    val renderer: MetricProvider,
    val isCompact: Boolean,
    private val sink: (UiEvent) -> Unit,
) : EventHost, SectionMetrics<Fragment.Data> {
    override fun eventSink() = sink

    fun isHidden() = false

    fun isFooterSuppressed() = false

    suspend fun onEntityShown(card: ServerElement) = sink(UiEvent(card, UiEvent.Type.Shown))

    override fun report(section: Section, itemCount: Int?) {
        if (itemCount != null) sink(UiEvent(section, UiEvent.Type.LoadMore))
    }
}
typealias Route = RenderContext
typealias MetricScope = RenderContext

/** Draws one kind of card. */
interface ElementEntityAdapter<T> {
    @Composable
    fun Render(context: RenderContext, host: EventHost, data: T, modifier: Modifier)
}
