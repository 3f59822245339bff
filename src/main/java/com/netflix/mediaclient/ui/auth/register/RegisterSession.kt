package com.netflix.mediaclient.ui.auth.register

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.netflix.cl.Logger

/** The registration's next-button navigation session, ended when the next registration screen opens. */
object NextButtonSessionIdHolder {
    var sessionId: Long? = null
}

fun endNavigateSession() {
    NextButtonSessionIdHolder.sessionId?.let { Logger.endSession(it) }
    NextButtonSessionIdHolder.sessionId = null
}

/** Makes the dialog [percent] of the screen's width, at most [maxDp] wide. */
fun setWidthPercent(fragment: DialogFragment, percent: Int, maxDp: Int) {
    val metrics = fragment.resources.displayMetrics
    val width = minOf(metrics.widthPixels * percent / 100, (maxDp * metrics.density).toInt())
    fragment.dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}
