/*
 * Opens a Session for editing a profile. The profile guid and settings, the views and the command
 * go into Session's named pairs. Unlike in GameEvent subclasses, the tracking info is one more
 * named pair.
 */
package com.netflix.cl.model.event.session.action

import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.ProfileSettings
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.session.Session

/**
 * The player changes a profile's settings.
 */
class EditProfile(
    view: AppView?,
    profileGuid: String?,
    parentView: AppView?,
    profileSettings: ProfileSettings?,
    command: CommandValue?,
    trackingInfo: TrackingInfo?,
) : Session(
    "view" to view,
    "profileGuid" to profileGuid,
    "parentView" to parentView,
    "profileSettings" to profileSettings,
    "command" to command,
    "trackingInfo" to trackingInfo,
) {
    init {
        addContextType("action.EditProfile")
    }
}
