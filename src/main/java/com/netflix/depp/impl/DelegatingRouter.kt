/*
 * Sends each fragment's metrics to the item router that the route table finds for it, and falls
 * back to the Pinot fragment renderer when the table has no router. addItems adds lazy-list items:
 * it either delegates to the matched router or adds one item that composes Item. Item forwards to
 * Content, which repeats the table lookup while composing. LazyContent hands a whole list to
 * LazyRouteList.
 */
package com.netflix.depp.impl

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.apollographql.apollo.api.Fragment
import com.netflix.depp.api.Metrics
import com.netflix.depp.api.Result
import com.netflix.depp.api.Route
import com.netflix.depp.api.RouteTable
import com.netflix.depp.api.Router
import com.netflix.depp.impl.lazylist.LazyRouteList
import com.netflix.depp.impl.pinot.PinotFragment

/**
 * [Router] that hands each fragment to the item router found for it in [routes], falling back to
 * the Pinot fragment renderer when there is none.
 *
 * @property routes Lookup of item routers by fragment.
 */
internal class DelegatingRouter(
    private val routes: RouteTable
) : Router {
    override fun <T : Fragment.Data> addItems(
        route: Route,
        scope: LazyListScope,
        metrics: Metrics<T>?
    ): Result {
        // Null metrics add no items to the scope.
        if (metrics == null) {
            return Result.Empty
        }

        return when (val itemRouter = routes.routerFor(metrics)) {
            null -> {
                // One shared contentType lets the lazy list reuse compositions across all fallback
                // items.
                scope.item(contentType = "PinotFragmentRouter") {
                    Item(route, metrics)
                }

                // The fallback item is already in the scope, so Empty is returned rather than a
                // router result.
                Result.Empty
            }

            else -> itemRouter.items(this, route, metrics, scope, Modifier)
        }
    }

    @Composable
    override fun <T : Fragment.Data> Item(
        route: Route,
        metrics: Metrics<T>?
    ) = Content(route, metrics, Modifier)

    @Composable
    override fun <T : Fragment.Data> Content(
        route: Route,
        metrics: Metrics<T>?,
        modifier: Modifier
    ) {
        // Null metrics render nothing.
        if (metrics == null) {
            return
        }

        val itemRouter = routes.routerFor(metrics)

        return if (itemRouter == null) {
            PinotFragment(route, metrics.fragment())
        } else {
            // The matched router receives this router as well, and draws with the caller's
            // modifier.
            itemRouter.Content(this, route, metrics, modifier)
        }
    }

    @Composable
    override fun <T : Fragment.Data> LazyContent(
        route: Route,
        metrics: Metrics<T>,
        lazyListState: LazyListState
    ) = LazyRouteList(route, metrics, lazyListState)
}
