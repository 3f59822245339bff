// Stand-in for the obfuscator's dispatch constants (hidden code): none is known here, so each read throws; see README.
package com.netflix.nfgsdk.internal.graphql.data

object Sysconf {
    private fun hidden(): Nothing = throw IllegalStateException("hidden code: the obfuscator's constants are not here")

    class Values {
        companion object {
            @JvmStatic
            fun get(): Int = hidden()
        }
    }

    object DispatchKey {
        @JvmStatic
        fun value(): Int = hidden()
    }

    object getMetric {
        @JvmStatic
        fun getMetric(): Int = hidden()
    }

    interface Code {
        fun code(): Int
    }
}
