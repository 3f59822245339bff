/*
 * Fetches the context stored behind one shared deep link by sending a GraphQL query for the link
 * id and returning the parsed reply with the response's request id. getLinkContext runs the query
 * and passes the single response field to parseLinkContextResult. That function branches on the
 * GraphQL __typename: a found link has its Base64 payload decoded and its source player turned
 * into a Profile, and each error type becomes an error result with its own code. ApolloExceptions
 * are caught and turned into error results in the same ResultWithRequestId shape.
 */
package com.netflix.games.messaging.deeplinks.requests

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.games.Error
import com.netflix.games.NetflixResult
import com.netflix.games.ResultWithRequestId
import com.netflix.games.errors.ErrorCodes
import com.netflix.games.messaging.deeplinks.DeepLinkContext
import com.netflix.games.player.profiles.Profile
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient as GraphQlClient
import com.netflix.nfgsdk.internal.graphql.data.NgpLinkSharingGetLinkContextQuery as GetLinkContextQuery
import com.netflix.nfgsdk.internal.graphql.data.type.LinkContextError
import com.netflix.nfgsdk.internal.graphql.data.type.LinkContextFound
import com.netflix.nfgsdk.internal.graphql.data.type.UnknownLinkError
import com.netflix.nfgsdk.internal.graphql.impl.requestId
import java.util.Base64

class LinkContextFetcher(
    private val client: GraphQlClient,
    private val tag: String,
    private val endpoint: String,
    private val linkId: String
) {
    companion object {
        private const val LOG_TAG = "nf_deeplinks_getLinkContext"

        /**
         * Matches only errors from the invalid-Base64 branch below, by message prefix, so the two
         * strings must change together; a null message gives false.
         */
        fun Error.isInvalidBase64Error(): Boolean {
            return message?.startsWith("Retrieved deep link context is invalid Base64: ")
                ?: false
        }

        /**
         * Branches compare __typename with schema type names, so a type the server adds later
         * falls to the else branch as an error instead of failing to parse.
         */
        private fun parseLinkContextResult(data: GetLinkContextQuery.NgpLinks_getLinkContext?): NetflixResult<DeepLinkContext> {
            return when {
                data == null -> {
                    val message = "Empty response from server"
                    Log.error(LOG_TAG, "$message on NgpLink_getLinkContext")
                    NetflixResult.withError(-1, message)
                }

                // Successful result
                data.__typename == LinkContextFound.type.name -> {
                    val result = data.onNGPLinks_GetLinkContextSuccess!!.link
                    val encodedContext = result.payload
                    try {
                        // A null payload skips decoding and yields a context with a null payload.
                        // A non-null payload goes through the basic Base64 decoder, which throws
                        // IllegalArgumentException on characters outside its alphabet; "aGk="
                        // decodes to the two bytes of "hi", while "a#b" is caught below.
                        val payload = encodedContext?.let {
                            Base64.getDecoder().decode(encodedContext)
                        }
                        // A Profile is built only when player fields exist, and its handle may
                        // still be null.
                        val sourceProfile = result.player?.playerFields?.let {
                            Profile(
                                it.id, it.publicIdentity?.handle?.fullHandle
                            )
                        }
                        NetflixResult.withData(
                            DeepLinkContext(
                                payload,
                                sourceProfile
                            )
                        )
                    } catch (ex: IllegalArgumentException) {
                        // isInvalidBase64Error detects this error by the fixed text before the
                        // payload.
                        val message =
                            "Retrieved deep link context is invalid Base64: ${result.payload}"
                        Log.error(LOG_TAG, message)
                        NetflixResult.withError(-1, message)
                    }
                }

                data.__typename == LinkContextError.type.name -> {
                    // A link-not-found reply gets -9001, kept apart from the generic -1 used by
                    // the other failures, and carries the server's developer message when one is
                    // present.
                    val message = data.onNGPLinks_LinkNotFoundError?.developerMessage ?: "Unknown error retrieving link context"
                    Log.error(LOG_TAG, message)
                    NetflixResult.withError(-9001, message)
                }

                // Unknown error, pass back the server's error message
                data.__typename == UnknownLinkError.type.name -> {
                    val message = data.onNGPLinks_LinkError?.developerMessage ?: "Unknown error retrieving link context"
                    Log.error(LOG_TAG, message)
                    NetflixResult.withError(-1, message)
                }

                // Unknown response type
                else -> {
                    val message = "Unknown response type: ${data.__typename}"
                    Log.error(LOG_TAG, message)
                    NetflixResult.withError(-1, message)
                }
            }
        }
    }

    suspend fun getLinkContext(): ResultWithRequestId<DeepLinkContext> {
        // Declared outside the try so the catch can still report a request id when execute
        // returned but a later step threw; it stays null if execute itself threw.
        var result: ApolloResponse<GetLinkContextQuery.Data>? = null
        return try {
            val request = GetLinkContextQuery(linkId)
            result = client.execute(request)

            // dataAssertNoErrors throws instead of returning partial data when the response
            // carries GraphQL errors, which sends such replies to the catch.
            val workingResult = result.dataAssertNoErrors
                .ngpLinks_getLinkContext

            ResultWithRequestId(
                parseLinkContextResult(workingResult),
                result.requestId()
            )
        } catch (ex: ApolloException) {
            // Network failures map to -7 and any other ApolloException to -1, and the log line
            // uses ErrorCodes text for that code.
            val errorCode = if (ex is ApolloNetworkException) -7 else -1
            Log.error(
                LOG_TAG,
                "${ErrorCodes.getErrorString(errorCode)} error ${ex.localizedMessage}"
            )

            ResultWithRequestId(
                NetflixResult.withError(errorCode, ex.localizedMessage),
                result?.requestId()
            )
        }
    }
}
