/*
 * Builds a SystemMetricsCollector over the user agent and calls set() to get an AccountDataResult.
 * On OK it writes the account's profiles and then the account itself into the user store. On any
 * other status it clears the user store, unless skipResetOnFailure is true. The same result object
 * is returned in every case, so callers see the status that drove the branch.
 */
package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.user.metrics.SystemMetricsCollector

// Fetches account data and refreshes the profile list from it
internal class ProfileRefreshMetrics (
    private val logger: SystemMetricsLogger,
    private val skipResetOnFailure: Boolean,
) {
    suspend fun refreshProfiles(): UserAgent.AccountDataResult {
        val logger = logger
        val context = logger.userAgent.context.applicationContext
        // The current profile id serves only as a prefix in the log lines below.
        val baseContext = logger.userAgent.getUserStore().getCurrentProfileId()
        Log.i("nf_userAgent_FlowRefreshProfiles", "$baseContext refreshProfileList:: initialize user agent on response")
        val collector = SystemMetricsCollector(logger.userAgent)
        val metric = collector.set()
        if (metric.metric == StatusCode.OK) {
            Log.i("nf_userAgent_FlowRefreshProfiles", "Account data fetched for profile list refresh: "+ metric.account)
            // The !! asserts that an OK result carries an account; if it does not, a
            // NullPointerException is thrown before either store write.
            logger.userAgent.getUserStore().setProfiles(metric.account!!.profiles)
            logger.userAgent.getUserStore().setUser(metric.account!!)
            Log.info("nf_userAgent_FlowRefreshProfiles", "%s Profile list refreshed...", baseContext)
        } else {
            Log.w("nf_userAgent_FlowRefreshProfiles", "%s Profile list refreshed failed...", baseContext)
            if (!skipResetOnFailure) {
                logger.userAgent.getUserStore().clear()
            }
        }
        return  metric
    }
}
