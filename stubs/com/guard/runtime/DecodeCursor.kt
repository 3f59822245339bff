// Stand-in for the packer's and obfuscator's runtime (hidden code): it decodes nothing; see README.
package com.guard.runtime

class DecodeCursor {
    @JvmField var index = 0
}
