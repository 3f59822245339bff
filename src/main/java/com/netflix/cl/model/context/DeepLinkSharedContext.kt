package com.netflix.cl.model.context

/**
 * The shared context a deep link carried.
 */
class DeepLinkSharedContext(
    sharedContext: String?,
) : CLContext("sharedContext" to sharedContext) {
    init {
        addContextType("DeepLinkSharedContext")
    }
}
