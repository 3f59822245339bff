package com.netflix.nfgsdk.internal.config

import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.ProcFileReaderParseException
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSdkConfigParams

/** Fetches the SDK's config (the NgpSdkConfig query); an error answer throws. */
class SdkConfigFetcher(private val source: NGPSdkConfigParams?, private val client: GraphQLClient) {
    suspend fun fetch(): ProcFileReaderParseException.NgpSdkConfig =
        client.execute(ProcFileReaderParseException(source)).dataOrThrow().ngpSdkConfig
}
