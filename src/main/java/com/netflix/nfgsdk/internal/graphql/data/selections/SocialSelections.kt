/*
 * Compiles each social operation document into Apollo selections through selectionsOf. Objects
 * that expose a lazy property parse their document once, on first read. Objects that expose root()
 * parse it again on every call and return a new list. Member names differ (root, __root,
 * selections, send, accept), so callers must use the member each object declares.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipFriendsQuery
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayerPrivacyRemoveBlockMutation
import com.netflix.nfgsdk.internal.graphql.data.PlayerPrivacyAddBlockMutation

/**
 * Parses NgpFriendshipFriendsQuery's document anew on every root() call; nothing is cached.
 */
object NgpFriendshipFriendsQuerySelections { fun root() = selectionsOf(NgpFriendshipFriendsQuery.OPERATION_DOCUMENT) }
object PlayerPrivacyAddBlockMutationSelections { fun root() = selectionsOf(PlayerPrivacyAddBlockMutation.OPERATION_DOCUMENT) }
/**
 * Kotlin's default lazy is synchronized, so concurrent first reads parse only once; if parsing
 * throws, the value stays unset and the next read tries again.
 */
object NgpPlayerPrivacyRemoveBlockMutationSelections { val root by lazy { selectionsOf(NgpPlayerPrivacyRemoveBlockMutation.OPERATION_DOCUMENT) } }
object NgpFriendshipInvitationsReceivedQuerySelections { val root by lazy { selectionsOf(com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.queryText()) } }
object AcknowledgeInvitationMutationSelections { fun root() = selectionsOf(com.netflix.nfgsdk.internal.graphql.data.AcknowledgeInvitationMutation.operationDocument()) }
object AcknowledgeFriendMutationSelections { fun root() = selectionsOf(com.netflix.nfgsdk.internal.graphql.data.AcknowledgeFriendMutation.OPERATION_DOCUMENT) }
/**
 * Holds the selections of FriendshipRecommendedFriendsQuery.
 */
object QueryRootSelections { val root by lazy { selectionsOf(com.netflix.nfgsdk.internal.graphql.data.FriendshipRecommendedFriendsQuery.OPERATION_DOCUMENT) } }
object NgpPlayerByHandleQuerySelections { fun root() = selectionsOf(com.netflix.nfgsdk.internal.graphql.data.NgpPlayerByHandleQuery.OPERATION_DOCUMENT) }
/**
 * Two independent lazy lists built from two documents; reading send never parses the document
 * behind accept.
 */
object FriendshipActionSelections {
    val send by lazy { selectionsOf(com.netflix.nfgsdk.internal.graphql.data.CpuFrequencyMetricsCollector.DOCUMENT_TEXT) }
    val accept by lazy { selectionsOf(com.netflix.nfgsdk.internal.graphql.data.CpuFrequencyMetrics.queryText()) }
}
object RejectInvitationMutationSelections { val root by lazy { selectionsOf(com.netflix.nfgsdk.internal.graphql.data.RejectInvitationMutation.query()) } }
object NpgPrivacySettingSelections { fun root() = selectionsOf(com.netflix.nfgsdk.internal.graphql.data.NpgPrivacySettingQuery.OPERATION_DOCUMENT) }
object NpgPrivacySettingUpdateMutationSelections { val root by lazy { selectionsOf(com.netflix.nfgsdk.internal.graphql.data.NpgPrivacySettingUpdateMutation.OPERATION_DOCUMENT) } }
object NgpFriendshipInvitationsSentQuerySelections { fun root() = selectionsOf(com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsSentQuery.documentText()) }
/**
 * Exposed as __root rather than root.
 */
object NgpFriendshipReportPlayerMutationSelections { val __root by lazy { selectionsOf(com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipReportPlayerMutation.OPERATION_DOCUMENT) } }
/**
 * Exposed as selections rather than root.
 */
object NgpPlayersPresenceSelections { val selections by lazy { selectionsOf(com.netflix.nfgsdk.internal.graphql.data.NgpPlayersPresenceQuery.text()) } }
object NgpPlayersSocialQuerySelections { fun root() = selectionsOf(com.netflix.nfgsdk.internal.graphql.data.NgpPlayersSocialQuery.QUERY_DOCUMENT) }
