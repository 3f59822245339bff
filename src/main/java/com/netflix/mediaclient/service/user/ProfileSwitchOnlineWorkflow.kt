/*
 * Switches the active profile online. switchProfile checks the profile, its ID and the credential
 * user ID, flushes logs, switches the MSL user, sends a ProfileSwitchRequest and passes its result
 * to handleProfileSwitch. On success, the profile object takes the gamer ID, access token and ucid
 * from the response, and the PIN is stored and the profile saved. On failure, a status is chosen
 * and reported, with an MSL logout when no user ID token exists. Each path ends in reportResult on
 * the IO dispatcher.
 */
package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.MslStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.service.logging.LoggingMetrics
import com.netflix.mediaclient.service.msl.MSLMetrics
import com.netflix.mediaclient.service.user.request.ProfileSwitchRequest
import com.netflix.mediaclient.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileSwitchOnlineWorkflow(
    userAgent: UserAgentImpl,
    private val msl: MSLMetrics,
    private val logging: LoggingMetrics
) : ProfileSelectionOnlineWorkflow(userAgent) {

    companion object {
        private const val TAG = "nf_ProfileSwitchOnlineWorkflow"

        /**
         * Takes the workflow as a parameter because it lives in the companion object and has no
         * instance of its own.
         */
        private suspend fun handleProfileSwitch(
            workflow: ProfileSwitchOnlineWorkflow,
            res: ProfileSwitchRequest.Result, profile: UserProfile, profileId: String?, pinValue: String?
        ): UserAgent.SwitchProfileResult {
            if (res.status.isSuccess && res.response != null) {
                // Update the existing profile object with the switch response
                val token: ProfileSwitchRequest.SwitchProfileSdkResponse = res.response!!
                Log.debug(TAG, "Profile switched: $token")
                profile.setGamerProfileId(token.gamerProfileId)
                profile.setGamerAccessToken(token.gamerAccessToken)
                profile.setUcid(token.ucid)

                // The PIN and profile are saved only after the profile object carries the new
                // token fields, so updateProfile receives the updated values.
                workflow.userAgent.storeProfilePin(profileId, pinValue)

                workflow.userAgent.updateProfile(profileId, profile)

                val status = res.status
                return withContext(Dispatchers.IO) {
                    workflow.reportResult(status, null)
                }
            } else {
                // An authentication error is reported as is. Any other failure is reported as is
                // only while a user ID token exists; without one, an MSL logout is requested and
                // MSL_DATA_ERROR is reported instead.
                val statusLoggable: Status = if (res.status.statusCode == StatusCode.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR) {
                    Log.error(TAG, "profile switch failed with ${res.status}")
                    res.status
                } else {
                    if (workflow.userAgent.hasUserIdToken()) {
                        Log.debug(
                            TAG,
                            "We have UserID token, continue and report an error"
                        )
                        res.status
                    } else {
                        Log.error(
                            TAG,
                            "We do NOT have UserID token, log user out, we are in wrong state"
                        )
                        // No userIdToken: log out of MSL
                        workflow.mslAgent.requestMslLogout()
                        MslStatus.MSL_DATA_ERROR
                    }
                }
                // Report the failure
                val userAuthData = res.userAuthData
                return withContext(Dispatchers.IO) {
                    // userAuthData from the result is passed only on failure, while success
                    // reports null.
                    workflow.reportResult(statusLoggable, userAuthData)
                }
            }
        }
    }

    override suspend fun switchProfile(profileId: String?, pinValue: String?): UserAgent.SwitchProfileResult {
        // Switch the profile on the IO dispatcher
        return withContext(Dispatchers.IO) {
            // gets profile
            val profile = userAgent.getProfileById(profileId) ?:
            run {
                // Profile not found in the profiles list. Report an error
                Log.error(TAG, "Unknown profile ID: $profileId")
                // return@withContext leaves the whole block with this result, so no request is
                // sent.
                return@withContext reportResult(MslStatus.INTERNAL_ERROR, null)
            }

            if (profileId == null) {
                Log.error(TAG, "ProfileId cannot be null!")
                return@withContext reportResult(MslStatus.INTERNAL_ERROR, null)
            }
            // A null or empty credential user ID ends the switch here, before the MSL user is
            // switched or any request is sent.
            val credentialUserId = userAgent.getCredentials().getUserId()
            if (StringUtils.isEmpty(credentialUserId)) {
                // No credential user id. Report an error
                Log.error(TAG, "Unknown credentialUserId: $credentialUserId")
                return@withContext reportResult(MslStatus.INTERNAL_ERROR, null)
            }

            logging.flushLogs()

            msl.switchProfile(credentialUserId, profileId) // switch profile in MSL; the result is handled below
            // The request is built after the MSL switch, so it takes the MSL context as it stands
            // at that point.
            val logger = ProfileSwitchRequest(profileId, pinValue, msl.getMslContext())
            val res = logger.execute()
            handleProfileSwitch(this@ProfileSwitchOnlineWorkflow, res, profile, profileId, pinValue)
        }
    }
}
