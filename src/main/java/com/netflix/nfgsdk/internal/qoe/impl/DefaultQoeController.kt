package com.netflix.nfgsdk.internal.qoe.impl

import android.content.Context
import com.netflix.nfgsdk.internal.qoe.api.QoeController
import com.netflix.nfgsdk.internal.qoe.api.lifecycle.ActivityHooks
import com.netflix.nfgsdk.internal.qoe.api.metrics.MetricsSource
import java.util.concurrent.CopyOnWriteArrayList

/** Resumes the registered sources' hooks while the SDK's UI shows and pauses them when it hides. */
class DefaultQoeController(context: Context) : QoeController {
    private val sources = CopyOnWriteArrayList<MetricsSource>()

    override fun register(source: MetricsSource) {
        sources += source
    }

    override fun onUiShown() = sources.filterIsInstance<ActivityHooks>().forEach { it.onResume() }

    override fun onUiHidden() = sources.filterIsInstance<ActivityHooks>().forEach { it.onPause() }
}
