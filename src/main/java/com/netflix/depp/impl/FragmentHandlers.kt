/*
 * Maps GraphQL fragment data to the handler that processes it, keeping one lazily built handler
 * per fragment kind. createRegistry wraps a resolver in a ResolvingHandlerRegistry. The resolver
 * checks the runtime class of a holder's data and returns the page, section or module handler
 * through the public accessors below. Every registry shares the same three handler instances,
 * because each accessor reads a Lazy that builds its handler on first use.
 */
package com.netflix.depp.impl

import com.apollographql.apollo.api.Fragment
import com.netflix.depp.api.FragmentHandler
import com.netflix.depp.api.FragmentHolder
import com.netflix.depp.api.HandlerRegistry
import com.netflix.depp.api.HandlerResolver
import com.netflix.depp.impl.pinot.module.ModuleFragmentHandler
import com.netflix.depp.impl.pinot.page.PageFragmentHandler
import com.netflix.depp.impl.pinot.section.SectionFragmentHandler
import com.netflix.nfgsdk.internal.graphql.data.fragment.ModuleFragment
import com.netflix.nfgsdk.internal.graphql.data.fragment.PageFragment
import com.netflix.nfgsdk.internal.graphql.data.fragment.SectionFragment

object FragmentHandlers {
    @JvmStatic
    fun createRegistry(): HandlerRegistry =
        ResolvingHandlerRegistry(object : HandlerResolver {
            override fun <T : Fragment.Data, U : FragmentHolder<T>> resolve(holder: FragmentHolder<T>): FragmentHandler<T, U>? {
                // Branches are tested in order, so data that is a PageFragment gets the page
                // handler even if it also matches a later type. Unrecognized data yields null
                // rather than an exception.
                return when (holder.data()) {
                    is PageFragment -> pageHandler() as FragmentHandler<T, U>
                    is SectionFragment -> sectionHandler() as FragmentHandler<T, U>
                    is ModuleFragment -> moduleHandler() as FragmentHandler<T, U>
                    else -> null
                }
            }
        })

    /**
     * lazy() without a mode is synchronized, so concurrent first calls still build only one
     * handler.
     */
    private val sectionHandlerLazy: Lazy<SectionFragmentHandler> = lazy(::createSectionHandler)
    private val pageHandlerLazy: Lazy<PageFragmentHandler> = lazy(::createPageHandler)
    private val moduleHandlerLazy: Lazy<ModuleFragmentHandler> = lazy(::createModuleHandler)

    fun sectionHandler(): SectionFragmentHandler {
        return sectionHandlerLazy.value
    }

    private fun createSectionHandler(): SectionFragmentHandler {
        return SectionFragmentHandler()
    }

    fun pageHandler(): PageFragmentHandler {
        return pageHandlerLazy.value
    }

    private fun createPageHandler(): PageFragmentHandler {
        return PageFragmentHandler()
    }

    fun moduleHandler(): ModuleFragmentHandler {
        return moduleHandlerLazy.value
    }

    private fun createModuleHandler(): ModuleFragmentHandler {
        return ModuleFragmentHandler()
    }
}
