package com.netflix.mediaclient.service.user.metrics

import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.mobile.SignedInFailedWithErrors
import com.netflix.cl.model.game.mobile.AuthType
import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient as GraphQlClient
import com.netflix.nfgsdk.internal.graphql.data.PkceMutation
import java.util.UUID
import java.util.concurrent.CancellationException

/**
* Encapsulates the OAuth2 Proof Key for Code Exchange (PKCE) request flow.
* This class requests the PKCE parameters for the OAuth2 authorization
* code flow through a GraphQL mutation.
*
* @property graphQlClient The GraphQL client used to execute the mutation.
* @property clLogger The logger used for logging errors.
*/
class OAuth2PkceRequest(
private val graphQlClient: GraphQlClient,
private val clLogger: ClLogger,
private val requestId: String = UUID.randomUUID().toString()
) {
companion object

/**
 * This is an instance field, not part of the companion; request() sends whatever mutation is set
 * here at call time.
 */
@JvmField
var mutation = PkceMutation()

data class PkceResult(
val statusCode: StatusCode,
@JvmField val codeChallenge: String?,
@JvmField val state: String?,
val authorizationUrl: String?
)

private fun logFailure(statusCode: StatusCode, e: Exception) {
Log.error("nf_OAuth2PkceRequest", e, statusCode.toString())

clLogger.logEvent(
SignedInFailedWithErrors(
ErrorDetails(
statusCode.name,
statusCode.value().toString(),
true,
Log.getStackTraceString(e),
arrayOf("requestID=$requestId")
),
AuthType.oAuth2
)
)
}

suspend fun request(
): PkceResult {
return try {
val pkce = graphQlClient.executeMutation(
mutation,
requestId = requestId
).dataAssertNoErrors.pkceRequest.pkce

// Success needs both state and authorizationUrl. A null codeChallenge on its own still gives OK.
val pkceResult = if (pkce.state != null && pkce.authorizationUrl != null) {
PkceResult(StatusCode.OK, pkce.codeChallenge, pkce.state, pkce.authorizationUrl)
} else {
// Partial values are kept in the error result so the logged message shows what the server
// returned.
PkceResult(StatusCode.OAUTH2_PKCE_ERROR, pkce.codeChallenge, pkce.state, pkce.authorizationUrl).apply {
logFailure(
statusCode,
IllegalStateException("Missing required fields in PKCE result $this")
)
}
}

pkceResult
} catch (e: CancellationException) {
throw e
} catch (e: Exception) {
// Only network failures map to NETWORK_ERROR. Errors thrown by dataAssertNoErrors and any other
// exception map to OAUTH2_PKCE_ERROR.
val statusCode = if (e is ApolloNetworkException) StatusCode.NETWORK_ERROR else StatusCode.OAUTH2_PKCE_ERROR
logFailure(statusCode, e)
PkceResult(statusCode, null, null, null)
}
}
}
