/*
 * Holds the social feature's shared helpers. They turn GraphQL friendship, evidence and
 * online-status values into the app's relationship, evidence, presence and availability models.
 * They also send player, friends, report and block screens either to the web view or to the native
 * activities. The routing choice and the feature check read a SocialFeatureConfig that is fetched
 * from the GameFeaturesAgent and cached in collector. Because of that cache, isWebViewExperience
 * or isFeatureEnabled must run before featureFlags returns anything other than defaults.
 */
package com.netflix.games.social

import android.content.Context
import com.netflix.cl.model.AppView
import com.netflix.games.social.db.SocialEvidence
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.games.social.db.SocialRelationship
import com.netflix.games.social.ui.SocialFeatureFlags
import com.netflix.games.social.ui.SocialUiExperience
import com.netflix.games.social.ui.core.SocialFeatureConfig
import com.netflix.games.social.ui.models.Availability
import com.netflix.games.social.ui.webview.SocialWebView
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.internal.graphql.data.fragment.SocialEvidenceFragment
import com.netflix.nfgsdk.internal.graphql.data.type.BlockStatus
import com.netflix.nfgsdk.internal.graphql.data.type.EvidenceType
import com.netflix.nfgsdk.internal.graphql.data.type.FriendshipStatus
import com.netflix.nfgsdk.internal.graphql.data.type.OnlineStatus
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object SocialUtil {

    private const val TAG = "nf_socialUtil"

    /**
     * The T and the trailing Z are matched as literal text, so the zone comes from the formatter's
     * own time zone, not from the string.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)

    fun parseRfc3339ToUnixTime(rfc3339String: String): Long {
        // UTC is set before every parse so the literal Z is read as UTC; for example
        // "1970-01-01T00:00:01.500Z" yields 1500.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            dateFormat.parse(rfc3339String).time
        } catch (e: Exception) {
            Log.e("nf_friendsUtil", "convertRfc3339ToUnixTime exception $rfc3339String", e)
            // fallback timestamp in milliseconds, like the parsed result
            1689231600000L
        }
    }

    fun relationshipOf(evidenceTypes: List<EvidenceType>, friendship: FriendshipStatus, startInfo: BlockStatus): SocialRelationship {

        // A block overrides every friendship status, so a blocked friend is reported as BLOCKED,
        // not CONNECTED.
        if (startInfo == BlockStatus.BLOCKED) {
            return SocialRelationship.BLOCKED
        }

        return when (friendship) {
            FriendshipStatus.NONE -> {
                // Only NONE looks at evidence. For example, (NONE, [SAME_ACCOUNT], not blocked)
                // gives SUGGESTED, while (FRIENDS, [SAME_ACCOUNT]) still gives CONNECTED.
                if (evidenceTypes.contains(EvidenceType.SAME_ACCOUNT)) {
                    SocialRelationship.SUGGESTED
                } else {
                    SocialRelationship.NONE
                }
            }
            FriendshipStatus.FRIENDS -> SocialRelationship.CONNECTED
            FriendshipStatus.RECEIVED_FRIEND_INVITE -> SocialRelationship.INCOMING_INVITE
            FriendshipStatus.SENT_FRIEND_INVITE -> SocialRelationship.OUTGOING_INVITE
            FriendshipStatus.UNKNOWN__ -> SocialRelationship.NONE
        }
    }

    fun isWebViewExperience(): Boolean {
        // When a config is already cached it answers directly; otherwise the config is fetched
        // from the agent and stored for later calls.
        collector?.socialUiExperience()?.let { experience ->
            Log.d(TAG, "socialUiExperience $experience")
            return experience == SocialUiExperience.WEBVIEW
        }

        // If there is no platform property or no agent, the result is false and nothing is cached,
        // so the next call tries the fetch again.
        val agent = NetflixPlatformProvider.getNetflixPlatformProperty()?.getAgent("GameFeaturesAgent") ?: return false
        val experience = (agent as GameFeaturesAgent).socialFeatureConfig().also { builder ->
            collector = builder
        }.socialUiExperience()

        Log.d(TAG, "socialUiExperience $experience")
        return experience == SocialUiExperience.WEBVIEW
    }

    fun evidenceOf(fragment: SocialEvidenceFragment): List<SocialEvidence> =
        fragment.socialEvidence.orEmpty().mapNotNull {
            when (it.type) {
                EvidenceType.SAME_ACCOUNT -> SocialEvidence.SAME_ACCOUNT
                EvidenceType.UNKNOWN__ -> null
            }
        }.filter { it != SocialEvidence.NONE }

    /**
     * A null status counts as OFFLINE, and so does every status other than ONLINE.
     */
    fun OnlineStatus?.presenceOf(): PresenceStatus = when (this) {
        OnlineStatus.ONLINE -> PresenceStatus.ONLINE
        else -> PresenceStatus.OFFLINE
    }

    fun PresenceStatus.lastSeenOf(lastOnlineTime: String?): Long? =
        when (this) {
            // A time is returned only for ONLINE players with a non-null timestamp; a malformed
            // string yields the parser's fallback value, not null.
            PresenceStatus.ONLINE -> lastOnlineTime?.let { parseRfc3339ToUnixTime(it) }
            else -> null
        }

    fun PresenceStatus.availabilityOf(): Availability =
        when (this) {
            PresenceStatus.ONLINE -> Availability.Available
            PresenceStatus.OFFLINE -> Availability.Away
            else -> Availability.NA
        }

    fun openFriends(context: Context) {
        if (isWebViewExperience()) {
            SocialWebView.openFriends(context)
        } else {
            FriendsListActivity.launch(context)
        }
    }

    fun openReportConfirmation(
        context: Context,
        uid: String
    ) {
        if (isWebViewExperience()) {
            SocialWebView.openReportConfirmation(context, uid)
        } else {
            // Report and block confirmations always request a new task, whatever kind of context
            // is passed.
            InGameSocialActivity.start(
                context = context,
                playerId = uid,
                appView = AppView.gameSocialInGamePlayerCard,
                workflowType = InGameSocialActivity.WorkflowType.REPORT_CONFIRMATION,
                forceNewTask = true
            )
        }
    }

    fun openBlockConfirmation(
        context: Context,
        uid: String
    ) {
        if (isWebViewExperience()) {
            SocialWebView.openBlockConfirmation(context, uid)
        } else {
            InGameSocialActivity.start(
                context = context,
                playerId = uid,
                appView = AppView.gameSocialInGamePlayerCard,
                workflowType = InGameSocialActivity.WorkflowType.BLOCK_CONFIRMATION,
                forceNewTask = true
            )
        }
    }

    /**
     * The cached config is shared by isWebViewExperience, isFeatureEnabled and featureFlags; only
     * the first two fill it, and nothing in this object clears it.
     */
    private var collector: SocialFeatureConfig? = null

    fun isFeatureEnabled(): Boolean {
        // A config cached by isWebViewExperience also answers this check.
        collector?.isEnabled()?.let { return it }

        val agent = NetflixPlatformProvider.getNetflixPlatformProperty()?.getAgent("GameFeaturesAgent") ?: return false
        val enabled = (agent as GameFeaturesAgent).socialFeatureConfig().also { builder ->
            collector = builder
        }.isEnabled()

        Log.d(TAG, "isFeatureEnabled $enabled")
        return enabled
    }

    fun featureFlags(): SocialFeatureFlags  {
        // This method never fetches the config itself, so it returns a default SocialFeatureFlags
        // until one of the checks has cached a config.
        return collector?.featureFlags()
            ?: SocialFeatureFlags()
    }

    fun openSocialPlayer(
        context: Context,
        uid: String,
        isfromNotification : Boolean = false
    ) {
        if (isWebViewExperience()) {
            SocialWebView.openSocialPlayer(context, uid)
        } else {
            InGameSocialActivity.start(
                context = context,
                playerId = uid,
                appView = AppView.gameSocialInGamePlayerCard,
                workflowType = InGameSocialActivity.WorkflowType.SOCIAL_PLAYER,
                forceNewTask = isfromNotification || context !is android.app.Activity
            )
        }
    }

    fun logEntries(entries: List<SocialPlayerEntry>?, currentProfile: String, source: String?) {
        // A null or empty list logs nothing; otherwise a separator line and a summary line come
        // before one line per entry.
        if (entries?.isNotEmpty() == true) {
            Log.d(TAG, "--------------------------------------------------")
            Log.d(TAG, "CurrentProfile: $currentProfile, entries.size = ${entries.size}, source = $source" )
            entries.forEach { entry ->
                val ucid = entry.ucid
                val name = entry.handle
                val type = entry.relationship
                val state = entry.notificationState
                val forProfile = entry.profileUcid
                Log.d(TAG, "$ucid : $name - $type, $state <--  $forProfile ")
            }
        }
    }

}
