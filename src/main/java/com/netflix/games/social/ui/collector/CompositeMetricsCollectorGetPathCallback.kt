/*
 * Deletes a chat by building a DeleteChatOperation from the request and request id and returning
 * what its suspending execute gives.
 */
package com.netflix.games.social.ui.collector

import com.netflix.games.NetflixResult
import com.netflix.games.social.network.DeleteChatOperation
import com.netflix.games.social.network.SocialOperationResult
import com.netflix.nfgsdk.internal.graphql.request.DeleteChatRequest

/**
 * Runs a [DeleteChatOperation] for [request].
 */
@Suppress("LongParameterList")
internal suspend fun getPathCallback(
    request: DeleteChatRequest,
    requestId: String
): NetflixResult<SocialOperationResult> {
    // Each call builds a fresh operation, so nothing carries over between deletions.
    return DeleteChatOperation(request, requestId).execute()
}
