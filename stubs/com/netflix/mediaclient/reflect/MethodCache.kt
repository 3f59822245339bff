// Stand-in for the packer's and obfuscator's runtime (hidden code): it decodes nothing; see README.
package com.netflix.mediaclient.reflect

/** A lookup finds nothing; a resolve throws. */
object MethodCache {
    @JvmStatic fun getCached(key: Int): Any? = null
    @JvmStatic fun get(key: Int): Any? = null
    @JvmStatic fun lookup(key: Int): Any? = null
    @JvmStatic fun find(key: Int): Any? = null

    @JvmStatic
    fun resolve(a: Int, b: Char, c: Int, key: Int, d: Boolean, name: String, types: Array<out Class<*>?>): Any =
        throw IllegalStateException("hidden code: the obfuscator's runtime is not here")
}
