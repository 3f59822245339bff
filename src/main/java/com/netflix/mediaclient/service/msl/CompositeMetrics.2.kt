package com.netflix.mediaclient.service.msl

import com.netflix.mediaclient.service.deviceauth.common.getSnapshot
import java.nio.ByteBuffer
import kotlin.Lazy

class CompositeMetrics : com.netflix.mediaclient.service.putMetric(), getSnapshot, com.netflix.mediaclient.service.msl.set {
    private val getSnapshot: Lazy<*>

    companion object {
        private var addMetricsCollector: Long = 0L
        private var build: CharArray? = null

        // Fills the character table from the packed string data.
        @JvmStatic
        internal fun getSnapshot() {
            val cs = CharArray(2630)
            ByteBuffer.wrap(""
                    .toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(cs, 0, 2630)
            build = cs
            addMetricsCollector = 590880936238350937L
        }
    }
}
