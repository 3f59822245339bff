/*
 * Ties the headless sign-in commands to the broadcast command base. Subclasses supply onIntent and
 * intentFilters, and the final overrides forward them as onCommand and filterActions, so the base
 * receiver's dispatch and registration run unchanged. Guest creation replies with a broadcast
 * carrying its success flag and player id.
 */
package com.netflix.games.internal.headless

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.netflix.games.internal.commands.CommandReceiver
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState

/** A command receiver under the names the headless sign-in commands use. */
abstract class HeadlessCommand(protected val logTag: String) : CommandReceiver(logTag) {
    abstract suspend fun onIntent(context: Context, netflixPlatform: NetflixPlatform, intent: Intent)

    abstract fun intentFilters(): List<IntentFilter>

    /**
     * Final so a subclass cannot bypass onIntent, which therefore runs on the IO coroutine that
     * CommandReceiver launches.
     */
    final override suspend fun onCommand(context: Context, platform: NetflixPlatform, intent: Intent) = onIntent(context, platform, intent)

    final override fun filterActions() = intentFilters()
}

/** Answers the headless guest creation with HEADLESS_CREATE_GUEST_ACCOUNT_COMPLETE: whether it worked, and the guest's player id. */
class GuestSignupStepCallback(private val userAgent: UserAgent, private val context: Context) : UserAgent.NgpSignupStepCallback {
    override fun onSignupStepComplete(status: Status, flowState: SignupFlowState?) {
        // The player id comes from the user agent when the step completes, not from flowState, so
        // a failed step still reports whichever player the agent holds then.
        context.sendBroadcast(Intent("com.netflixgames.HEADLESS_CREATE_GUEST_ACCOUNT_COMPLETE")
            .putExtra("success", status.isSucceeded()).putExtra("ucid", userAgent.currentPlayerId))
    }
}
