package com.netflix.cl.model.context

/**
 * The deep link the game was opened with.
 */
class DeepLinkInput(
    isDeferred: Boolean?,
    deepLink: String?,
    version: Double?,
) : CLContext("isDeferred" to isDeferred, "deepLink" to deepLink, "version" to version) {
    init {
        addContextType("DeepLinkInput")
    }
}
