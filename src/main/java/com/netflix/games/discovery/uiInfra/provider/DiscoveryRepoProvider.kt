/*
 * Implements the games menu's data by running GraphQL queries through the user agent's client
 * under the current profile. Image presets come from the device's metrics. Every fetch narrows the
 * response to the part its caller needs and throws DefaultApolloException when the agent, the data
 * or that part is missing. The provider hands out one lazily created instance.
 */
package com.netflix.games.discovery.uiInfra.provider

import com.apollographql.apollo.api.Query
import com.apollographql.apollo.exception.DefaultApolloException
import com.netflix.games.AppContextHolder
import com.netflix.games.discovery.uiInfra.api.DiscoveryRepo
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.nfgsdk.internal.graphql.data.CurrentGameBillboardQuery
import com.netflix.nfgsdk.internal.graphql.data.InterfaceProxyHelper
import com.netflix.nfgsdk.internal.graphql.data.PinotGameDetailPageQuery
import com.netflix.nfgsdk.internal.graphql.data.PinotSectionEdgeByIdQuery
import com.netflix.nfgsdk.internal.graphql.data.fragment.entities
import com.netflix.nfgsdk.internal.graphql.data.type.PinotGamesSdkHomeRequestOptionsInput
import com.netflix.nfgsdk.internal.graphql.b.CompositeMetrics
import com.netflix.nfgsdk.internal.graphql.impl.getMetric

/** The games menu's data from the GraphQL server, for the current profile. */
class DiscoveryRepoImpl : DiscoveryRepo {
    /** The image presets for this device's performance class. */
    private fun presets() = AppContextHolder.context()!!.let { getMetric(CompositeMetrics(it), it) }

    /**
     * Shared by every fetch. The user agent is looked up at call time, so a call made before the
     * platform exists throws. A response without data is also an error, with its GraphQL errors
     * put in the message.
     */
    private suspend fun <D : Query.Data> run(query: Query<D>): D {
        val userAgent = NetflixPlatformProvider.netflixPlatformProperty?.getAgent(UserAgentImpl::class.java)
            ?: throw DefaultApolloException("No user agent")
        val response = userAgent.getGraphQLClient().execute(query, userAgent.currentProfileGuid)
        return response.data ?: throw DefaultApolloException("No data: ${response.errors}")
    }

    override suspend fun fetchMenuPage(path: String, rowCursor: String?) =
        presets().let { run(InterfaceProxyHelper(PinotGamesSdkHomeRequestOptionsInput(path), rowCursor, it.boxshotPreset(), it.appIcon())) }

    /**
     * Follows the nullable chain down to the section's entities. A null at any step throws, naming
     * the section.
     */
    override suspend fun fetchSectionEntities(sectionEdgeId: String, entityCursor: String?) =
        presets().let { run(PinotSectionEdgeByIdQuery(entityCursor, sectionEdgeId, it.boxshotPreset(), it.appIcon())) }
            .pinotSectionEdgeById?.pinotSectionEdge?.node?.entities
            ?: throw DefaultApolloException("No entities in section $sectionEdgeId")

    /**
     * Takes the first game in the response. An empty or absent list throws, naming the id.
     */
    override suspend fun fetchGameDetail(gameId: Int) =
        presets().let { run(PinotGameDetailPageQuery(gameId, it.appIcon(), getMetric.gameBillboard(), it.gameBillboardCompact(), it.sdpPreset())) }
            .games?.firstOrNull()
            ?: throw DefaultApolloException("No game $gameId")

    override suspend fun fetchCurrentGameBillboard() =
        run(CurrentGameBillboardQuery(presets().billboardPreset())).ngpCurrentPlatformGame?.game ?: throw DefaultApolloException("No current game")
}

object DiscoveryRepoProvider {
    /**
     * Built on the first request and shared afterwards. Kotlin's lazy is synchronized by default,
     * so concurrent first callers get the same instance.
     */
    private val repo by lazy { DiscoveryRepoImpl() }

    fun provideDiscoveryRepo(): DiscoveryRepo = repo
}
