// Stand-in for the packer's and obfuscator's runtime (hidden code): it decodes nothing; see README.
package com.netflix.mediaclient.cipher

object MethodCache {
    @JvmStatic fun find(key: Int): Any? = null

    @JvmStatic
    fun resolve(a: Int, b: Char, c: Int, key: Int, d: Boolean, name: String, types: Array<out Class<*>?>): Any =
        com.netflix.mediaclient.reflect.MethodCache.resolve(a, b, c, key, d, name, types)
}
