package com.netflix.nfgsdk.internal

import android.content.Intent

/**
 * What a deep link's intent carries beside its address, as a game's page puts it on the launch of
 * another game: the source that sent it and the shared id of the launch (DeepLinkLogger logs both).
 */
class isValid(@JvmField val putMetric: String?, @JvmField val CompositeMetrics: String?) {
    companion object {
        /** Null when the intent carries neither. */
        @JvmStatic
        fun set(intent: Intent): isValid? {
            val source = intent.getStringExtra("source")
            val sharedContext = intent.getStringExtra("sharedUuid")
            return if (source == null && sharedContext == null) null else isValid(source, sharedContext)
        }
    }
}
