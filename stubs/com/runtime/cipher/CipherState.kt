// Stand-in for the packer's and obfuscator's runtime (hidden code): it decodes nothing; see README.
package com.runtime.cipher

class CipherState {
    @JvmField var index = 0
}
