// Stand-in for the MSL library's request clean-up (the library is not served here): a finished request lets go of its call.
package com.netflix.msl.client.util

import com.netflix.msl.client.MslClientContext

object RequestCleanup {
    @JvmStatic
    fun release(request: MslClientContext.Request?) {
        request?.call = null
    }
}
