// Stand-in for the MSL library's request executor and app-boot message context (the library is not served here): a request's
// call is run and its response answered.
package com.netflix.msl.client.appboot

import com.netflix.msl.client.MslClientContext
import com.netflix.msl.client.Services
import java.io.IOException
import java.net.URL

abstract class MslRequestExecutor(@JvmField protected val context: MslClientContext) {
    @Throws(IOException::class)
    protected fun execute(request: MslClientContext.Request): MslClientContext.Response = request.call!!.call()
}

class AppBootMessageContext(val services: Services, val messageOptions: Any?, val url: URL, val headers: List<Any>)
