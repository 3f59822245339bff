// Stand-in for the packer's and obfuscator's runtime (hidden code): it decodes nothing; see README.
package com.decoder.state

class DecoderState {
    @JvmField var index = 0
    @JvmField var shift = 0
    @JvmField var current = '\u0000'
}
