// Stand-in for the obfuscator's method cache (hidden code): it finds nothing and resolves nothing; see README.
package com.netflix.mediaclient.runtime

object MethodCache {
    @JvmStatic
    fun lookup(key: Int): Any? = null

    @JvmStatic
    fun resolve(a: Int, b: Char, c: Int, key: Int, d: Boolean, name: String, types: Array<out Class<*>?>): Any =
        throw IllegalStateException("hidden code: the obfuscator's runtime is not here")

    @JvmStatic
    fun load(a: Int, b: Char, c: Int, key: Int, d: Boolean, name: String, types: Array<out Class<*>?>): Any =
        resolve(a, b, c, key, d, name, types)
}
