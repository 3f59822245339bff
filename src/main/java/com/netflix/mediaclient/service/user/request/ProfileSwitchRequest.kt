/*
 * Sends the ProfileSwitch mutation with the profile id, its PIN and the current game play session
 * id, and turns the answer into a Result. A success carries the gamer profile id, the access token
 * and the authenticated user id. A failure carries the server's localized text and its reason
 * name.
 */
package com.netflix.mediaclient.service.user.request

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.internal.graphql.data.ProfileSwitchMutation

/** Switches MSL and the server to a profile (operation ProfileSwitch), with its PIN where it has one. */
class ProfileSwitchRequest(private val profileId: String, private val pin: String?, private val mslContext: Agent) {
    class SwitchProfileSdkResponse(val gamerProfileId: String, val gamerAccessToken: String, val ucid: String?)

    class Result(val status: Status, val response: SwitchProfileSdkResponse?, val userAuthData: String?)

    suspend fun execute(): Result {
        val switch = try {
            mslContext.getGraphQLClient().mutate(ProfileSwitchMutation(profileId, pin, NetflixPlatformProvider.gamePlaySessionId), profileId)
                .data?.ngpProfileSwitch
        } catch (e: Exception) {
            // A thrown mutation ends here as NETWORK_ERROR, before any part of the answer is read.
            return Result(Status(StatusCode.NETWORK_ERROR, e.message, e), null, null)
        }
        val success = switch?.onNGPProfileSwitchSuccess
        val failure = switch?.onNGPProfileSwitchFailure
        /**
         * Success is checked first. An answer with neither branch, or with no data, is
         * RESPONSE_PARSE_ERROR.
         */
        return when {
            success != null -> Result(Status(StatusCode.OK),
                SwitchProfileSdkResponse(success.ngpProfile.id, success.accessToken.token, success.ngpAuthenticatedUser?.id), null)
            // The failure reason's enum name is passed in userAuthData.
            failure != null -> Result(Status(StatusCode.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR, failure.localizedString?.value), null, failure.reason.name)
            else -> Result(Status(StatusCode.RESPONSE_PARSE_ERROR), null, null)
        }
    }
}
