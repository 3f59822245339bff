package com.netflix.games.discovery.uiInfra.api

import com.netflix.nfgsdk.internal.graphql.data.CurrentGameBillboardQuery
import com.netflix.nfgsdk.internal.graphql.data.InterfaceProxyHelper
import com.netflix.nfgsdk.internal.graphql.data.PinotGameDetailPageQuery
import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotEntityConnection

/** The games menu's data: its pages, more entities of a section, a game's detail page. Each throws when the server can't answer. */
interface DiscoveryRepo {
    suspend fun fetchMenuPage(path: String, rowCursor: String? = null): InterfaceProxyHelper.Data

    suspend fun fetchSectionEntities(sectionEdgeId: String, entityCursor: String?): PinotEntityConnection

    suspend fun fetchGameDetail(gameId: Int): PinotGameDetailPageQuery.Game

    suspend fun fetchCurrentGameBillboard(): CurrentGameBillboardQuery.Game
}
