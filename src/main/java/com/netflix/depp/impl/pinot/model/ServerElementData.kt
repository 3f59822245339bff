package com.netflix.depp.impl.pinot.model

import com.netflix.games.discovery.models.GameTrackingInfo
import com.netflix.nfgsdk.internal.graphql.data.fragment.NoConnectionError
import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotAppIconEntityTreatment
import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotBoxShotEntityTreatment
import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotEntityConnection
import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotSectionEdge
import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotUIEntity

/** One card of a section, with where it was shown. */
sealed class ServerElementEntityData(val trackingInfo: GameTrackingInfo?) {
    class AppIcon(val treatment: PinotAppIconEntityTreatment, trackingInfo: GameTrackingInfo?) : ServerElementEntityData(trackingInfo) {
        val game get() = treatment.unifiedEntity?.onGame
    }

    class BoxShot(val treatment: PinotBoxShotEntityTreatment, trackingInfo: GameTrackingInfo?) : ServerElementEntityData(trackingInfo)

    class StandardBoxShot(val treatment: PinotBoxShotEntityTreatment, trackingInfo: GameTrackingInfo?) : ServerElementEntityData(trackingInfo)

    val title: String?
        get() = when (this) {
            is AppIcon -> game?.title
            is BoxShot -> treatment.unifiedEntity?.movieOrShowEntity?.videoSummaryData?.title
            is StandardBoxShot -> treatment.unifiedEntity?.movieOrShowEntity?.videoSummaryData?.title
        }

    val imageUrl: String?
        get() = when (this) {
            is AppIcon -> treatment.contextualArtwork?.icon?.basicImage?.url
            is BoxShot -> treatment.contextualArtwork?.verticalArtwork?.basicImage?.url
            is StandardBoxShot -> treatment.contextualArtwork?.verticalArtwork?.basicImage?.url
        }

    companion object {
        fun of(entity: PinotUIEntity?, position: Int, list: String?): ServerElementEntityData? {
            fun info(title: String?, id: String?) = GameTrackingInfo(position, title ?: "", entity!!.__typename, 0, 0, id, list)
            entity?.pinotAppIconEntityTreatment?.let { return AppIcon(it, info(it.unifiedEntity?.onGame?.title, it.unifiedEntity?.onGame?.unifiedEntityId)) }
            entity?.pinotBoxShotEntityTreatment?.let { val v = it.unifiedEntity?.movieOrShowEntity?.videoSummaryData; return BoxShot(it, info(v?.title, v?.unifiedEntityId)) }
            entity?.pinotStandardBoxshotEntityTreatment?.let { val v = it.unifiedEntity?.movieOrShowEntity?.videoSummaryData; return StandardBoxShot(it, info(v?.title, v?.unifiedEntityId)) }
            return null
        }

        fun listOf(connection: PinotEntityConnection?, offset: Int, list: String?) =
            connection?.edges.orEmpty().mapIndexedNotNull { i, edge -> of(edge?.node, offset + i, list) }
    }
}

/** One section of the page: a single card, or a list of cards that may load more. [id] is its edge's id. */
sealed class ServerElementSectionData(val id: String, val title: String?) {
    class SingleItemSectionData(id: String, title: String?, val entity: ServerElementEntityData?) : ServerElementSectionData(id, title)

    class EntityListSectionData(id: String, title: String?, val entities: List<ServerElementEntityData>, val endCursor: String?, val hasMore: Boolean) :
        ServerElementSectionData(id, title) {
        /** This section with [more] entities after its own. */
        fun plus(more: PinotEntityConnection) = EntityListSectionData(id, title, entities + ServerElementEntityData.listOf(more, entities.size, title),
            more.pageInfo?.endCursor, more.pageInfo?.hasNextPage == true)
    }

    companion object {
        fun of(edge: PinotSectionEdge): ServerElementSectionData? {
            val node = edge.node ?: return null
            return when {
                node.entity != null -> SingleItemSectionData(edge.id, node.displayString, ServerElementEntityData.of(node.entity, 0, node.displayString))
                node.entities != null -> EntityListSectionData(edge.id, node.displayString, ServerElementEntityData.listOf(node.entities, 0, node.displayString),
                    node.entities.pageInfo?.endCursor, node.entities.pageInfo?.hasNextPage == true)
                else -> null
            }
        }
    }
}

/** The menu page as shown: its sections so far, and where the next page of sections starts. */
sealed interface ServerElementPageData {
    class PageData(val sections: List<ServerElementSectionData>, val endCursor: String?, val hasNextPage: Boolean) : ServerElementPageData {
        /** [page]'s sections after those of [previous]. */
        constructor(page: NoConnectionError, previous: PageData? = null) : this(
            previous?.sections.orEmpty() + page.sections?.edges.orEmpty().mapNotNull { it?.let(ServerElementSectionData::of) },
            page.sections?.pageInfo?.endCursor, page.sections?.pageInfo?.hasNextPage == true)

        /** This page with [more] entities added to the section whose edge id is [sectionId]. */
        fun withMoreEntities(sectionId: String, more: PinotEntityConnection) = PageData(
            sections.map { if (it.id == sectionId && it is ServerElementSectionData.EntityListSectionData) it.plus(more) else it }, endCursor, hasNextPage)
    }
}
