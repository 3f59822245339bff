package com.netflix.cl.model.event.session

import com.netflix.cl.model.AppView

/**
 * The player is on [view]: open while the view is the current page.
 */
class NavigationLevel(
    val view: AppView?,
) : Session("view" to view) {
    init {
        addContextType("NavigationLevel")
    }
}
