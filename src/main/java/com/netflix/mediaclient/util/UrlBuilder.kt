/*
 * Builds a web page's address from the GraphQL endpoint's base, a path and query parameters.
 */
package com.netflix.mediaclient.util

import android.net.Uri
import com.netflix.mediaclient.net.NetworkConfig

/** The web pages' addresses, beside the GraphQL endpoint. */
object UrlBuilder {
    fun buildUrl(urlPath: String, token: String?, embedded: Boolean, gamePlaySessionId: String?): String =
        Uri.parse(NetworkConfig().graphQLEndpoint().removeSuffix("/graphql")).buildUpon().appendEncodedPath(urlPath).apply {
            // A null token or session id adds no parameter, while embedded is always added as true
            // or false.
            token?.let { appendQueryParameter("autoLoginToken", it) }
            appendQueryParameter("embedded", embedded.toString())
            gamePlaySessionId?.let { appendQueryParameter("gamePlaySessionId", it) }
        }.build().toString()
}
