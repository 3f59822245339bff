package com.netflix.mediaclient.ui.auth

import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState

/** The sign-up flow's latest state, kept across the sign-up screens for the trial confirmation. */
object SdkLastSignupFlowState {
    @Volatile
    var lastSignupFlowState: SignupFlowState? = null
        private set
    @Volatile
    private var signupInit = false

    fun setLastSignupFlowState(state: SignupFlowState?) {
        lastSignupFlowState = state
    }

    fun setSignupInit() {
        signupInit = true
    }

    fun wasInSignup() = signupInit && lastSignupFlowState != null
}
