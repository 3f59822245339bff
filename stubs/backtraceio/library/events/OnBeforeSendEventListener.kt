// Stands in for the Backtrace library's before-send hook.
package backtraceio.library.events

import backtraceio.library.models.BacktraceData

fun interface OnBeforeSendEventListener {
    fun onEvent(data: BacktraceData): BacktraceData
}
