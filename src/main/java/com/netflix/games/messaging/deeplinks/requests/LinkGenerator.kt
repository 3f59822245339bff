/*
 * Asks the server for a new shareable link URL through a GraphQL mutation, which can carry an
 * optional input string, and returns the parsed URL with the response's request id. generateLink
 * sends the mutation and passes its single field to parseGenerateLinkResult. That function
 * branches on __typename: a generated link has its url string parsed into a java.net.URL, while a
 * size-limit error, an unknown link error or an unrecognised type becomes an error result.
 * ApolloExceptions are caught and returned as error results too.
 */
package com.netflix.games.messaging.deeplinks.requests

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.games.Error
import com.netflix.games.NetflixResult
import com.netflix.games.ResultWithRequestId
import com.netflix.games.errors.ErrorCodes
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient as GraphQlClient
import com.netflix.nfgsdk.internal.graphql.data.NgpLinkSharingGenerateLinkMutation as GenerateLinkMutation
import com.netflix.nfgsdk.internal.graphql.data.type.NGPLinks_GenerateLinkInput as GenerateLinkInput
import com.netflix.nfgsdk.internal.graphql.data.type.LinkGenerated
import com.netflix.nfgsdk.internal.graphql.data.type.PayloadSizeLimitExceeded
import com.netflix.nfgsdk.internal.graphql.data.type.UnknownLinkError
import com.netflix.nfgsdk.internal.graphql.impl.requestId
import java.net.MalformedURLException
import java.net.URL

class LinkGenerator(
    private val graphQlClient: GraphQlClient,
    private val tag: String,
    private val endpoint: String,
    private val optionalInput: String?,
) {
    companion object {
        private const val LOG_TAG = "nf_deeplinks_generateLink"

        /**
         * Matches only errors from the malformed-URL branch below, by message prefix, so both
         * strings must stay in step; a null message gives false.
         */
        fun Error.isMalformedUrlError(): Boolean {
            return message?.startsWith("Success response has malformed URL ") ?: false
        }

        private fun parseGenerateLinkResult(data: GenerateLinkMutation.NgpLinks_generateLink?): NetflixResult<URL> {
            return when {
                data == null -> {
                    val message = "Empty response from server"
                    Log.error(LOG_TAG, "$message on NgpLinks_generateLink")
                    NetflixResult.withError(-1, message)
                }

                data.__typename == LinkGenerated.type.name -> {
                    // A missing success fragment, link or url makes this null, which takes the
                    // missing-URL branch.
                    val linkUrlStr = data.onNGPLinks_GenerateLinkSuccess?.link?.url
                    if (linkUrlStr != null) {
                        try {
                            val url = URL(linkUrlStr)
                            NetflixResult.withData(url)
                        } catch (ex: MalformedURLException) {
                            val message = "Success response has malformed URL $linkUrlStr"
                            Log.error(LOG_TAG, message)
                            NetflixResult.withError(-1, message)
                        }
                    } else {
                        val message = "Success response missing URL"
                        Log.error(LOG_TAG, "$message on NgpLinks_generateLink")
                        NetflixResult.withError(-1, message)
                    }
                }

                data.__typename == PayloadSizeLimitExceeded.type.name -> {
                    val message = data.onNGPLinks_PayloadSizeLimitExceededError?.developerMessage ?: "Payload size limit exceeded"
                    Log.error(LOG_TAG, message)
                    // A size-limit error gets -9002, apart from the generic -1, with the server's
                    // developer message when present.
                    NetflixResult.withError(-9002, message)
                }

                data.__typename == UnknownLinkError.type.name -> {
                    val message = data.onNGPLinks_LinkError?.developerMessage ?: "Unknown error generating shareable link"
                    Log.error(LOG_TAG, message)
                    NetflixResult.withError(-1, message)
                }

                else -> {
                    val message = "Unknown response type: ${data.__typename}"
                    Log.error(LOG_TAG, message)
                    NetflixResult.withError(-1, message)
                }
            }
        }
    }

    suspend fun generateLink(): ResultWithRequestId<URL> {
        // Kept outside the try so the error result can still carry a request id when mutate
        // returned but a later step threw.
        var result: ApolloResponse<GenerateLinkMutation.Data>? = null
        return try {
            // presentIfNotNull leaves the input field absent when optionalInput is null, rather
            // than sending an explicit null.
            val request = GenerateLinkMutation(GenerateLinkInput(Optional.presentIfNotNull(optionalInput)))
            result = graphQlClient.mutate(request)
            // dataAssertNoErrors throws when the response carries GraphQL errors, so those replies
            // reach the catch and not the parser.
            val workingResult = result.dataAssertNoErrors
                .ngpLinks_generateLink

            ResultWithRequestId(
                parseGenerateLinkResult(workingResult),
                result.requestId()
            )
        } catch (ex: ApolloException) {
            // Uses the same mapping as the context fetch: network failures give -7, and every
            // other ApolloException gives -1.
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
