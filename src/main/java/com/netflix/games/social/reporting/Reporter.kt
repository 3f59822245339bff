package com.netflix.games.social.reporting

import com.netflix.cl.model.AppView
import com.netflix.mediaclient.Log

/** The values a reported social event carries. */
class Params private constructor(val values: Map<String, Any?>) {
    companion object {
        fun of(values: Map<String, Any?>) = Params(values)
    }
}

/** Reports what the member did on a social screen. */
fun interface Reporter {
    fun report(target: AppView, params: Params)
}

/** Writes each report to the SDK log. */
class DefaultReporter : Reporter {
    override fun report(target: AppView, params: Params) {
        Log.d("nf_social_reporter", "$target ${params.values}")
    }
}
