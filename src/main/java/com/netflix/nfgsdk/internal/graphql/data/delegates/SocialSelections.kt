/*
 * Supplies the privacy-blocks and remove-friend selections from their operation documents; the
 * first is built lazily once, the second on every call.
 */
package com.netflix.nfgsdk.internal.graphql.data.delegates

import com.netflix.nfgsdk.internal.graphql.data.CpuMetricsCollector
import com.netflix.nfgsdk.internal.graphql.data.selections.selectionsOf

object PlayerPrivacyBlocksSelections { val root by lazy { selectionsOf(CpuMetricsCollector.OPERATION_DOCUMENT) } }

object NgpFriendshipRemoveFriendSelections { fun selections() = selectionsOf(com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipRemoveFriendMutation.OPERATION_DOCUMENT) }
