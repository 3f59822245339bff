// Stand-in for the packer's and obfuscator's runtime (hidden code): it decodes nothing; see README.
package com.strings.cipher

class DecoderState {
    @JvmField var index = 0
    @JvmField var length = 0
}
