package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.service.Agent

/** The agent of the signed-in user and profiles (the user service fills in its calls). */
interface UserAgent : Agent {
    /** The selected profile's guid; null while none is selected. */
    val currentProfileGuid: String?
}
