/*
 * Decides what the game should show for the current player: a profile gate, an error, a logout,
 * moderation, sign-up or registration screens, or access granted. checkAccessOnline is the entry
 * point and picks the path from the connectivity checker. Without a network it uses
 * checkAccessOffline, which relies only on the signed-in user state and the offline validity from
 * ngpAccessChecker. With a network it uses checkConnected, which branches on the user state, runs
 * forced-logout and shared-logout checks, and then asks the server for NGP access for gameId.
 * Several steps cast currentUserAgent to UserAgentImpl, so they need that concrete type at
 * runtime.
 */
package com.netflix.games.player.access

import com.netflix.games.cl.ClLogger
import com.netflix.games.network.ConnectivityChecker
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.CodeStatus
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.mediaclient.service.user.UserSessionHelper
import com.netflix.mediaclient.service.user.ngp.NgpAccessStatusMapper
import com.netflix.mediaclient.service.webclient.model.leafs.game.GameCheckAccessResult
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.moderation.models.ModerationMessage
import com.netflix.nfgsdk.internal.CheckAccessWorkflow
import com.netflix.nfgsdk.internal.GameAppContext
import com.netflix.nfgsdk.internal.ngp.NgpAccessChecker

/**
 * Checks the player's access: online when a network is available, otherwise from the
 * offline state of the signed-in user.
 */
class OnlineCheckAccessWorkflow(
    gameAppContext: GameAppContext,
    netflixPlatform: NetflixPlatform,
    userAgent: UserAgent,
    clLogger: ClLogger,
    userSessionHelper: UserSessionHelper,
    ngpAccessChecker: NgpAccessChecker,
    moderationReason: String,
    offlineChecker: ConnectivityChecker,
) : CheckAccessWorkflow(
    gameAppContext,
    netflixPlatform,
    userAgent,
    clLogger,
    userSessionHelper,
    ngpAccessChecker,
    moderationReason,
) {
    /**
     * Read only in checkAccessOnline, where it chooses between the offline and connected paths on
     * each call.
     */
    private val connectivityChecker = offlineChecker

    companion object {
        private const val nfgLogTag = "nf_OnlineCheckAccessWorkflow"
    }

    /**
     * Asks the user agent whether this account needs a shared logout. If it does not, the result
     * always opens the profile gate with the currentProfileIncomplete reason. If it does, the
     * logout is requested and access is reported as lost.
     */
    private suspend fun checkSharedLogout(accountGuid: String): CheckAccessResult {
        val shouldLogout = currentUserAgent.performSharedLogoutCheck(accountGuid)
        Log.d(
            nfgLogTag,
            "checkSharedLogoutNoProfile shouldLogout=$shouldLogout",
        )
        return if (!shouldLogout) {
            Log.d(
                nfgLogTag,
                "checkPlayerAccess SignedInForceSelectProfile, start profile gate",
            )
            // no shared logout needed: always start the profile gate UI
            CheckAccessResult(
                PlayerAccessState.SHOW_PROFILE_GATE,
                CommonStatus.OK,
                null,
                ProfileGateReason.currentProfileIncomplete,
            )
        } else {
            // The logout call's result is only logged, so PLAYER_ACCESS_LOST is returned whatever
            // it reports.
            val result = currentUserAgent.requestSharedLogout()
            Log.i(nfgLogTag, "Shared logout result $result")
            CheckAccessResult(
                PlayerAccessState.PLAYER_ACCESS_LOST,
                CommonStatus.OK,
                "Shared logout",
            )
        }
    }

    /**
     * Makes no network request and uses only state already held locally. The cast throws
     * ClassCastException if currentUserAgent is not a UserAgentImpl. Every result built here
     * passes true as the fifth argument, while the online paths pass false.
     */
    fun checkAccessOffline(): CheckAccessResult {
        return (currentUserAgent as UserAgentImpl).run {
            Log.d(nfgLogTag, "checkPlayerAccess offline ${getUserState()}")
            // Offline, SignedIn and SignedInForceSelectProfile are handled the same way, and only
            // shouldShowProfileGateOrMenu decides whether a gate opens. Any other state, such as
            // NotSignedIn or a pending sign-up, ends in INIT_FAILED.
            when (getUserState()) {
                UserAgent.UserState.SignedIn,
                UserAgent.UserState.SignedInForceSelectProfile,
                -> {
                    // Offline access is granted only while ngpAccessChecker still considers it
                    // valid. Otherwise the result is SHOW_ERROR with OFFLINE_ACCESS_INVALID.
                    if (ngpAccessChecker.isOfflineAccessValid()) {
                        Log.i(
                            nfgLogTag,
                            "checkPlayerAccess offline. OfflineAlreadyLoggedIn.",
                        )
                        // The gate reason is taken from profileGateInfo rather than fixed, unlike
                        // the online shared-logout path.
                        if ((currentUserAgent as UserAgentImpl).shouldShowProfileGateOrMenu()) {
                            CheckAccessResult(
                                PlayerAccessState.SHOW_PROFILE_GATE,
                                CommonStatus.OK,
                                null,
                                (currentUserAgent as UserAgentImpl)
                                    .profileGateInfo
                                    .reason,
                                true,
                            )
                        } else {
                            CheckAccessResult(
                                PlayerAccessState.PLAYER_ACCESS_OK,
                                CommonStatus.OK,
                                "OfflineAlreadyLoggedIn",
                                null,
                                true,
                            )
                        }
                    } else {
                        CheckAccessResult(
                            PlayerAccessState.SHOW_ERROR,
                            CommonStatus.OFFLINE_ACCESS_INVALID,
                            null,
                            null,
                            true,
                        )
                    }
                }

                else -> {
                    Log.e(nfgLogTag, "checkPlayerAccess offline. SdkInitFailed.")

                    CheckAccessResult(
                        PlayerAccessState.SHOW_ERROR,
                        CommonStatus.INIT_FAILED,
                        null,
                        null,
                        true,
                    )
                }
            }
        }
    }

    /**
     * Despite its name, this method does not query access. It requests an NGP access logout with
     * the NgpAccessDeniedLogoutSuggested reason and reports access as lost. It is called only when
     * shouldForceLogout is true.
     */
    private suspend fun checkAccess(): CheckAccessResult {
        val result = currentUserAgent.requestNgpAccessLogout(
            UserAgent.LogoutReason.NgpAccessDeniedLogoutSuggested,
        )
        Log.i(nfgLogTag, "Shared logout result $result")
        return CheckAccessResult(
            PlayerAccessState.PLAYER_ACCESS_LOST,
            CommonStatus.OK,
            "Logout suggested",
        )
    }

    /**
     * The shared-logout check runs first, and the server access query for gameId happens only when
     * no logout is needed. reason is only logged and copied into the result.
     */
    private suspend fun checkSharedLogoutAndNgpAccess(
        reason: String?,
        accountGuid: String,
    ): CheckAccessResult {
        Log.v(nfgLogTag, "checkSharedLogoutAndNgpAccess $reason")
        val shouldLogout = currentUserAgent.performSharedLogoutCheck(accountGuid)
        if (!shouldLogout) {
            return when (val accessResult = ngpAccessChecker.checkNgpAccess(gameId)) {
                is GameCheckAccessResult.Response -> {
                    // The status starts from the response and falls back to INTERNAL_ERROR when it
                    // has no code. A moderation entry then overrides it, and an access error
                    // overrides both because it is applied last. For example, with both present,
                    // the status comes from the access error, while the moderation message is
                    // still kept.
                    var statusCode: StatusCode = accessResult.status.statusCode ?: StatusCode.INTERNAL_ERROR
                    val moderation = accessResult.moderation
                    val moderationMessage: ModerationMessage? = if (moderation != null) {
                        statusCode = NgpAccessStatusMapper.fromModeration(moderation.type, moderation.reason).statusCode
                        moderation.message
                    } else {
                        null
                    }
                    val accessError = accessResult.accessError
                    if (accessError != null) {
                        statusCode = NgpAccessStatusMapper.fromAccessError(accessError.code, accessError.subCode).statusCode
                    }
                    // Maps the final status to a screen state. For example,
                    // NGP_ACCESS_PROFILE_WARNED leads to MODERATION_ENFORCEMENT, and any unlisted
                    // code leads to SHOW_ERROR.
                    var state = when (statusCode) {
                        StatusCode.OK -> PlayerAccessState.PLAYER_ACCESS_OK
                        StatusCode.NGP_ACCESS_PROFILE_RESELECTION_REQUIRED -> PlayerAccessState.SHOW_PROFILE_GATE
                        StatusCode.NGP_ACCESS_LOGOUT_SUGGESTED,
                        StatusCode.NGP_ACCESS_FORCE_LOGOUT,
                        -> PlayerAccessState.PLAYER_ACCESS_LOST
                        StatusCode.NGP_ACCESS_PROFILE_BANNED,
                        StatusCode.NGP_ACCESS_PROFILE_SUSPENDED,
                        StatusCode.NGP_ACCESS_PROFILE_WARNED,
                        -> PlayerAccessState.MODERATION_ENFORCEMENT
                        StatusCode.NGP_ACCESS_NEEDS_SIGNUP -> PlayerAccessState.SHOW_COPY_LINK
                        else -> PlayerAccessState.SHOW_ERROR
                    }
                    val userAgentImpl = currentUserAgent as UserAgentImpl
                    // These refinements apply only to PLAYER_ACCESS_OK, in a fixed priority. The
                    // profile gate comes first, then discovery home, then the discovery profile
                    // gate. For example, if no gate is needed and both discovery flags are true,
                    // the result is SHOW_DISCOVERY_HOME.
                    if (state == PlayerAccessState.PLAYER_ACCESS_OK && userAgentImpl.shouldShowProfileGateOrMenu()) {
                        state = PlayerAccessState.SHOW_PROFILE_GATE
                    } else if (state == PlayerAccessState.PLAYER_ACCESS_OK && discoveryConfig.shouldShowDiscoveryHome()) {
                        state = PlayerAccessState.SHOW_DISCOVERY_HOME
                    } else if (state == PlayerAccessState.PLAYER_ACCESS_OK && discoveryConfig.shouldShowDiscoveryProfileGate()) {
                        state = PlayerAccessState.SHOW_DISCOVERY_PROFILE_GATE
                    }
                    // The status wraps the final mapped code, not the raw response status. The
                    // profile gate reason is included even when the state is not a gate.
                    val result = CheckAccessResult(
                        state,
                        CodeStatus(statusCode),
                        reason,
                        userAgentImpl.profileGateInfo.reason,
                        false,
                        accessResult.traceId,
                        moderationMessage,
                    )
                    Log.i(nfgLogTag, "checkNgpAccess: $result")
                    result
                }

                is GameCheckAccessResult.Error -> {
                    // A network error becomes TRY_OFFLINE_ON_NETWORK_ERROR and is returned as is.
                    // Unlike the SSO branch in checkConnected, this path makes no offline retry.
                    val state = if (accessResult.status.statusCode.isNetworkError()) {
                        PlayerAccessState.TRY_OFFLINE_ON_NETWORK_ERROR
                    } else {
                        PlayerAccessState.SHOW_ERROR
                    }
                    Log.i(
                        nfgLogTag,
                        "checkNgpAccess: onGameCheckAccessError ${accessResult.status.statusCode} nextState: $state",
                    )
                    CheckAccessResult(
                        state,
                        accessResult.status,
                        reason,
                        null,
                        false,
                        accessResult.traceId,
                    )
                }
            }
        }
        // Reached only when the shared-logout check asked for a logout. The logout's own result is
        // only logged.
        val result = currentUserAgent.requestSharedLogout()
        Log.i(nfgLogTag, "Shared logout result $result")
        return CheckAccessResult(
            PlayerAccessState.PLAYER_ACCESS_LOST,
            CommonStatus.OK,
            "Forced logout",
        )
    }

    /**
     * The when is used as an expression without an else, so it must cover every user state. Adding
     * a state to UserState therefore requires a branch here.
     */
    private suspend fun checkConnected(): CheckAccessResult {
        Log.i(nfgLogTag, "checkPlayerAccess connected ${currentUserAgent.getUserState()}")
        return when (currentUserAgent.getUserState()) {
            UserAgent.UserState.NotSignedIn -> {
                Log.i(
                    nfgLogTag,
                    "checkPlayerAccess NotSignedIn. Start login flow...",
                )
                // The SSO result is returned unless it signals a network error. In that case it is
                // discarded and the offline check's result is returned instead, which
                // checkAccessOnline then reports.
                currentUserAgent.startSsoFlow().also {
                    if (it.state == PlayerAccessState.TRY_OFFLINE_ON_NETWORK_ERROR) {
                        Log.i(
                            nfgLogTag,
                            "CheckAccess network error, try check access offline",
                        )
                        return checkAccessOffline()
                    }
                }
            }

            UserAgent.UserState.SignedIn -> {
                // A forced logout takes precedence over both the shared-logout check and the
                // server access query.
                if (ngpAccessChecker.shouldForceLogout()) {
                    Log.i(nfgLogTag, "force logout performed on SignedIn")
                    return checkAccess()
                }
                Log.i(nfgLogTag, "checkPlayerAccess SignedIn")
                // The account GUID is read from the user agent at call time and passed on for the
                // shared-logout check.
                checkSharedLogoutAndNgpAccess("onlineSignedIn", currentUserAgent.getAccountGuid())
            }

            UserAgent.UserState.SignedInForceSelectProfile -> {
                // Same precedence as SignedIn. Without a forced logout, only the shared-logout
                // check runs here, with no server access query.
                if (ngpAccessChecker.shouldForceLogout()) {
                    Log.i(
                        nfgLogTag,
                        "force logout performed on SignedInForceSelectProfile",
                    )
                    return checkAccess()
                }

                checkSharedLogout(currentUserAgent.getAccountGuid())
            }

            // No access query runs while terms of service are pending; the registration screen is
            // shown instead.
            UserAgent.UserState.SignedInAwaitTos -> {
                Log.i(nfgLogTag, "checkPlayerAccess SignedInAwaitTos")
                CheckAccessResult(
                    PlayerAccessState.SHOW_REGISTRATION_SCREEN,
                    CommonStatus.OK,
                    "SHOW_REGISTRATION_SCREEN",
                )
            }

            // A pending sign-up leads straight to the copy-link screen without any network
            // request.
            UserAgent.UserState.SignedInAwaitFinishSignup -> {
                Log.i(
                    nfgLogTag,
                    "checkPlayerAccess SignedInAwaitFinishSignup",
                )
                CheckAccessResult(
                    PlayerAccessState.SHOW_COPY_LINK,
                    CommonStatus.OK,
                    "SHOW_COPY_LINK",
                )
            }
        }
    }

    /**
     * Overrides the base workflow entry point. Connectivity is checked once per call, and every
     * result from either path passes through reportResult before it is returned.
     */
    override suspend fun checkAccessOnline(): CheckAccessResult {
        val result = if (!connectivityChecker.isConnected()) {
            checkAccessOffline()
        } else {
            checkConnected()
        }
        reportResult(result)
        return result
    }
}
