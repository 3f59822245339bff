package com.netflix.depp.impl

import com.netflix.depp.api.HandlerRegistry
import com.netflix.depp.api.HandlerResolver

/** A registry that finds each holder's handler through [resolver]. */
internal class ResolvingHandlerRegistry(resolver: HandlerResolver) : HandlerRegistry, HandlerResolver by resolver
