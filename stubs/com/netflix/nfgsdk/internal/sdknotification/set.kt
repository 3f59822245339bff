// Stand-in for a check of the SDK start's hidden state (see StartHidden.kt in com/netflix/mediaclient/service): the resolve throws; see README.
package com.netflix.nfgsdk.internal.sdknotification

object set {
    fun putMetric(): Boolean = throw IllegalStateException("hidden code: the SDK start's state is the packer's")
}
