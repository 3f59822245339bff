/*
 * Defines a social screen's requests (a handle search, a visibility change) and its visibility log
 * event, each keeping its data private behind accessor methods.
 */
package com.netflix.games.social.ui.viewmodel.events

import com.netflix.cl.model.AppView
import com.netflix.games.social.ui.models.OnlineVisibilitySetting
import com.netflix.mediaclient.ui.common.compose.ClEvent
import com.netflix.mediaclient.ui.common.compose.UiEvent

sealed interface Search : UiEvent {
    data class Submit(private val handle: String) : Search { fun handle() = handle }
}

sealed interface Settings : UiEvent {
    data class Change(private val setting: OnlineVisibilitySetting) : Settings { fun setting() = setting }
}

sealed interface Visibility : ClEvent {
    /**
     * params are the log event's extra values, keyed by name.
     */
    data class Changed(private val target: AppView, private val params: Map<String, Any?>) : Visibility {
        fun target() = target
        fun params() = params
    }
}
