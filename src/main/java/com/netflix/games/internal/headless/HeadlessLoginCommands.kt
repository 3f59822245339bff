/*
 * Runs account actions in the background when one of four broadcast actions arrives, and answers
 * most of them with a completion broadcast that echoes the caller's requestId. onIntent hands
 * every intent to handleIntent, which gets the UserAgent from the platform's agent registry and
 * branches on the action. A login goes through loginAndAwaitAccess. It registers an
 * AccessGainedHandler with the games access API, logs in, then polls the handler until access is
 * gained or ten seconds pass, and unregisters the handler on both the failure and the success
 * path.
 */
package com.netflix.games.internal.headless

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.netflix.games.NetflixGames
import com.netflix.games.player.access.EventHandler
import com.netflix.games.player.access.PlayerAccessEvent
import com.netflix.games.player.access.PlayerAccessEventType
import com.netflix.games.player.access.PlayerTransferInfo
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.LoginCaller
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/**
 * HeadlessLoginCommands 定义了一个用于处理无头（即后台）登录、登出、用户资料切换等功能的 command。
 *
 * Actions
 *
 * 它支持以下 Intent action：
 *
 * HEADLESS_LOGIN ：处理用户登录请求。
 * HEADLESS_LOGOUT ：处理用户登出请求。
 * HEADLESS_PROFILE_SWITCH ：处理用户资料切换请求。
 * HEADLESS_CREATE_GUEST_ACCOUNT ：处理创建游客账户请求。
 *
 * Intents
 *
 * 每个 action 都对应一个 Intent，这些 Intent 包含了执行特定操作所需的数据。例如：
 *
 * HEADLESS_LOGIN Intent 包含了登录所需的邮箱地址和密码。
 * HEADLESS_PROFILE_SWITCH Intent 包含了切换到的新资料的 GUID 和 PIN 码。
 * 通过这些 Intent，应用程序可以触发相应的无头操作，而无需显示用户界面。
 */
object HeadlessLoginCommands : HeadlessCommand("nf_LoginCommands") {

    /**
     * Event listener that records only the ACCESS_GAINED event; the transfer and UI callbacks do
     * nothing.
     */
    class AccessGainedHandler : EventHandler {
        /**
         * Only ever set to true, so one instance serves a single login attempt; the private setter
         * leaves the event callback as the only writer.
         */
        var accessGained = false
            private set
        var playerId: String? = null
            private set

        override fun onPlayerAccessChanged(event: PlayerAccessEvent) {
            if (event.eventType() == PlayerAccessEventType.ACCESS_GAINED) {
                accessGained = true
                // Can stay null even after accessGained becomes true, if the event has no current
                // player, and handleIntent then reports the login as failed.
                playerId = event.current?.playerId
            }
        }

        override fun onPlayerTransfer(transferInfo: PlayerTransferInfo) {
        }

        override fun onNetflixUiShown() {
        }

        override fun onNetflixUiHidden() {
        }
    }

    /**
     * Returns the player id from the ACCESS_GAINED event, or null when login fails or no id
     * arrives before the timeout.
     */
    private suspend fun loginAndAwaitAccess(
        userAgent: UserAgent,
        email: String,
        password: String
    ): String? {
        // Registered before loginUser so that an access event fired during login is not missed.
        val accessGainedHandler = AccessGainedHandler()
        with(NetflixGames.getInstance().accessApi) {
            registerEventHandler(accessGainedHandler)
        }

        // Login
        val params: LoginParams = LoginParams.EmailPassword(
            email,
            password,
            null,
            null,
            false,
            0,
            null,
            null,
            LoginCaller.CALLING_FROM_API,
            true,
            true,
            0,
            0
        )
        val loginComplete = userAgent.loginUser(params)
        val loginSuccess = loginComplete.status.isSuccess
        // On failure the handler is unregistered and its playerId is returned without waiting; it
        // is null unless an access event had already arrived.
        if (!loginSuccess) {
            with(NetflixGames.getInstance().accessApi) {
                unregisterEventHandler(accessGainedHandler)
            }
            return accessGainedHandler.playerId
        }

        Log.debug(logTag, "Headless login user complete with ${loginComplete.status}")

        // Wait for player access to be gained.
        Log.debug(logTag, "Waiting for player access gained...")
        try {
            // Polls every 100 ms, so there are at most about 100 checks before withTimeout throws
            // at 10,000 ms.
            withTimeout(10_000) {
                var waitedMs = 0
                while (!accessGainedHandler.accessGained) {
                    delay(100)
                    waitedMs += 100
                }
                waitedMs
            }
        } catch (ex: Exception) {
            Log.error(
                logTag, ex,
                "Timed out after 10000 milliseconds waiting for player access gained"
            )
        }

        with(NetflixGames.getInstance().accessApi) {
            unregisterEventHandler(accessGainedHandler)
        }

        return accessGainedHandler.playerId
    }

    private suspend fun handleIntent(context: Context, intent: Intent, netflixPlatform: NetflixPlatform) {
        val requestId = intent.getStringExtra("requestId")
        // Throws IllegalArgumentException if no UserAgent is registered, before any broadcast is
        // sent.
        val userAgent = requireNotNull(netflixPlatform.agentRegistry.getAgent(UserAgent::class.java)) as UserAgent
        when (intent.action) {
            "com.netflixgames.HEADLESS_LOGIN" -> {
                // A missing email or password extra throws NullPointerException, so no completion
                // broadcast is sent.
                val email = intent.getStringExtra("email")!!
                val password = intent.getStringExtra("password")!!

                val accessPlayerId = loginAndAwaitAccess(userAgent, email, password)
                // Success is judged by getting a player id, not by the login status alone.
                val isSuccess = accessPlayerId != null
                Log.debug(logTag, "Headless login success: $isSuccess, sending broadcast")

                val loginCompleteIntent = Intent("com.netflixgames.HEADLESS_LOGIN_COMPLETE")
                loginCompleteIntent.putExtra("success", isSuccess)
                loginCompleteIntent.putExtra("requestId", requestId)
                loginCompleteIntent.putExtra("ucid", accessPlayerId)
                context.sendBroadcast(loginCompleteIntent)
            }

            "com.netflixgames.HEADLESS_LOGOUT" -> {
                val completion = userAgent.logoutUser()
                Log.debug(logTag, "Headless logout ended with $completion")

                // The logout completion carries no success flag; only requestId is echoed.
                val logoutCompleteIntent = Intent("com.netflixgames.HEADLESS_LOGOUT_COMPLETE")
                logoutCompleteIntent.putExtra("requestId", requestId)
                context.sendBroadcast(logoutCompleteIntent)
            }

            "com.netflixgames.HEADLESS_PROFILE_SWITCH" -> {
                val profileGuid = intent.getStringExtra("profileGuid")
                val profilePin = intent.getStringExtra("profilePin")
                val selectProfileStatus = userAgent.selectProfile(profileGuid, profilePin)

                val completeIntent = Intent("com.netflixgames.HEADLESS_PROFILE_SWITCH_COMPLETE")
                // Success only when the status code is exactly OK; ucid is null when no profile
                // comes back.
                completeIntent.putExtra("success", selectProfileStatus.status.statusCode == StatusCode.OK)
                completeIntent.putExtra("requestId", requestId)
                completeIntent.putExtra("ucid", selectProfileStatus.profile?.ucid)
                context.sendBroadcast(completeIntent)
            }

            "com.netflixgames.HEADLESS_CREATE_GUEST_ACCOUNT" -> {
                // This branch sends no completion broadcast itself; GuestSignupStepCallback is
                // given the user agent and context instead.
                userAgent.signupCreateGuestAccount(GuestSignupStepCallback(userAgent, context))
            }
        }
    }

    override suspend fun onIntent(context: Context, netflixPlatform: NetflixPlatform, intent: Intent) {
        handleIntent(context, intent, netflixPlatform)
    }

    /**
     * One filter per action; each string must match a branch in handleIntent, because any other
     * action falls through the when without effect.
     */
    override fun intentFilters(): List<IntentFilter> {
        return listOf(
            "com.netflixgames.HEADLESS_LOGIN",
            "com.netflixgames.HEADLESS_LOGOUT",
            "com.netflixgames.HEADLESS_PROFILE_SWITCH",
            "com.netflixgames.HEADLESS_CREATE_GUEST_ACCOUNT"
        ).map { IntentFilter(it) }
    }
}
