package com.netflix.mediaclient.ui.api

import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState

/** A sign-in or sign-up step's status, with the sign-up flow's next state when the server sent one. */
data class StatusWithFlowState(val status: Status, val flowState: SignupFlowState?)

/** Why the profile gate is shown. */
enum class ProfileGateReason { ssoTokenSignIn, currentProfileIncomplete }
