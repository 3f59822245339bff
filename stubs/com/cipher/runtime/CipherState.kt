// Stand-in for the packer's and obfuscator's runtime (hidden code): it decodes nothing; see README.
package com.cipher.runtime

/** A plain holder of the cipher's position and last values. */
class CipherState {
    @JvmField var index = 0
    @JvmField var lastChar = '\u0000'
    @JvmField var value = '\u0000'
    @JvmField var nextKey = '\u0000'
}

class CharCursor {
    @JvmField var index = 0
    @JvmField var offset = 0
}

class KeyedCharCursor {
    @JvmField var index = 0
    @JvmField var offset = 0

    companion object {
        @JvmStatic
        fun prepare(key: Long, source: CharArray?, seed: Int): CharArray =
            throw IllegalStateException("hidden code: the obfuscator's runtime is not here")
    }
}
