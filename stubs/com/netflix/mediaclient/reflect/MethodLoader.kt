// Stand-in for the packer's and obfuscator's runtime (hidden code): it decodes nothing; see README.
package com.netflix.mediaclient.reflect

object MethodLoader {
    @JvmStatic fun getCached(key: Int): Any? = null

    @JvmStatic
    fun resolve(a: Int, b: Char, c: Int, key: Int, d: Boolean, name: String, types: Array<out Class<*>?>): Any =
        MethodCache.resolve(a, b, c, key, d, name, types)
}
