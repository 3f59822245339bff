package com.netflix.mediaclient.service.user.initialization

import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.AgentRegistry
import com.netflix.mediaclient.service.user.UserAgentImpl

/** Hears how the user agent's start ended. */
interface InitCallback {
    fun onInitialized(status: Status)
}

/** Brings the last user back at the start, one way per what is known of them. */
abstract class UserInitializer(protected val state: AgentRegistry) {
    abstract fun start(callback: InitCallback)
}

/** No user was signed in: the agent starts signed out. */
class SignedOutUserInitializer(state: AgentRegistry) : UserInitializer(state) {
    override fun start(callback: InitCallback) = callback.onInitialized(CommonStatus.OK)
}

/** MSL knows the stored user: the stored account and profile stand. */
class KnownUserInitializer(state: AgentRegistry) : UserInitializer(state) {
    override fun start(callback: InitCallback) = callback.onInitialized(CommonStatus.OK)
}

/** MSL doesn't know the stored profile: the stored user is dropped and the agent starts signed out. */
class UnknownUserInitializer(state: AgentRegistry, private val profileId: String?) : UserInitializer(state) {
    override fun start(callback: InitCallback) {
        state.getAgent(UserAgentImpl::class.java)!!.clearUserData()
        callback.onInitialized(CommonStatus.OK)
    }
}
