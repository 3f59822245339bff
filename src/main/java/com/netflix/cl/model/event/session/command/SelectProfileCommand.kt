package com.netflix.cl.model.event.session.command

import com.netflix.cl.model.event.session.Session

/**
 * The player selects a profile.
 */
class SelectProfileCommand : Session() {
    init {
        addContextType("command.SelectProfileCommand")
    }
}
