// Stand-in for the packer's and obfuscator's runtime (hidden code): it decodes nothing; see README.
package com.netflix.mediaclient.b

/** A lookup finds nothing; a resolve throws. */
object getMetrics {
    @JvmStatic fun CompositeMetrics(key: Int): Any? = null

    @JvmStatic
    fun putMetric(a: Int, b: Char, c: Int, key: Int, d: Boolean, name: String, types: Array<Class<*>>): Any =
        throw IllegalStateException("hidden code: the obfuscator's runtime is not here")
}
