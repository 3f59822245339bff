// Stand-in for the obfuscator's string-cipher state (hidden code): a plain holder of its position; see README.
package com.cipher.runtime

class CipherCursor {
    @JvmField
    var index = 0
}
