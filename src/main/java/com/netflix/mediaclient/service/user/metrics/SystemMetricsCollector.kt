/*
 * Rereads the signed-in account with the RefreshAccount query under the current profile guid and
 * reports it as an AccountDataResult.
 */
package com.netflix.mediaclient.service.user.metrics

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.nfgsdk.internal.graphql.data.RefreshAccountQuery
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileIconSize

/** Reads the signed-in account again (operation RefreshAccount) for the profile refresh. */
class SystemMetricsCollector(private val userAgent: UserAgentImpl) {
    suspend fun set(): UserAgent.AccountDataResult = try {
        val account = userAgent.graphQLClient.execute(RefreshAccountQuery(ProfileIconSize.LARGE), userAgent.currentProfileGuid).data?.account
        // The status is OK only when the answer's data holds an account. Any other answer is
        // RESPONSE_PARSE_ERROR, including one with GraphQL errors and no data.
        UserAgent.AccountDataResult(if (account != null) StatusCode.OK else StatusCode.RESPONSE_PARSE_ERROR, account?.accountFields)
    } catch (e: Exception) {
        // Any exception from execute is logged as a warning and reported as NETWORK_ERROR with no
        // account.
        Log.w("nf_userAgent_FlowRefreshProfiles", "account read failed: ${e.message}")
        UserAgent.AccountDataResult(StatusCode.NETWORK_ERROR, null)
    }
}
