package com.netflix.games.discovery.uiInfra.provider

import com.apollographql.apollo.api.Query
import com.apollographql.apollo.exception.DefaultApolloException
import com.netflix.games.discovery.uiInfra.api.DiscoveryRepo
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.nfgsdk.internal.graphql.data.CurrentGameBillboardQuery
import com.netflix.nfgsdk.internal.graphql.data.InterfaceProxyHelper
import com.netflix.nfgsdk.internal.graphql.data.PinotGameDetailPageQuery
import com.netflix.nfgsdk.internal.graphql.data.PinotSectionEdgeByIdQuery
import com.netflix.nfgsdk.internal.graphql.data.type.ArtworkDimension
import com.netflix.nfgsdk.internal.graphql.data.type.ArtworkParams
import com.netflix.nfgsdk.internal.graphql.data.type.PinotGamesSdkHomeRequestOptionsInput

/** The games menu's data from the GraphQL server, for the current profile. */
class DiscoveryRepoImpl : DiscoveryRepo {
    private val boxart = ArtworkParams("BOXSHOT", ArtworkDimension(width = 342))
    private val appIcon = ArtworkParams("GAME_ICON", ArtworkDimension(width = 256))
    private val billboard = ArtworkParams("GAME_BILLBOARD", ArtworkDimension(width = 1080))
    private val landscapeBillboard = ArtworkParams("GAME_BILLBOARD_LANDSCAPE", ArtworkDimension(width = 1280))
    private val trailerStill = ArtworkParams("TRAILER_STILL", ArtworkDimension(width = 640))

    private suspend fun <D : Query.Data> run(query: Query<D>): D {
        val userAgent = NetflixPlatformProvider.netflixPlatformProperty?.getAgent(UserAgentImpl::class.java)
            ?: throw DefaultApolloException("No user agent")
        val response = userAgent.getGraphQLClient().execute(query, userAgent.currentProfileGuid)
        return response.data ?: throw DefaultApolloException("No data: ${response.errors}")
    }

    override suspend fun fetchMenuPage(path: String, rowCursor: String?) =
        run(InterfaceProxyHelper(PinotGamesSdkHomeRequestOptionsInput(path), rowCursor, boxart, appIcon))

    override suspend fun fetchSectionEntities(sectionEdgeId: String, entityCursor: String?) =
        run(PinotSectionEdgeByIdQuery(entityCursor, sectionEdgeId, boxart, appIcon)).pinotSectionEdgeById?.pinotSectionEdge?.node?.entities
            ?: throw DefaultApolloException("No entities in section $sectionEdgeId")

    override suspend fun fetchGameDetail(gameId: Int) =
        run(PinotGameDetailPageQuery(gameId, appIcon, billboard, landscapeBillboard, trailerStill)).games?.firstOrNull()
            ?: throw DefaultApolloException("No game $gameId")

    override suspend fun fetchCurrentGameBillboard() =
        run(CurrentGameBillboardQuery(billboard)).ngpCurrentPlatformGame?.game ?: throw DefaultApolloException("No current game")
}

object DiscoveryRepoProvider {
    private val repo by lazy { DiscoveryRepoImpl() }

    fun provideDiscoveryRepo(): DiscoveryRepo = repo
}
