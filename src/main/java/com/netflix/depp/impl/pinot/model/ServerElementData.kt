/*
 * Turns the GraphQL page, section and module fragments into the typed models the menu renders. A
 * module becomes one of three card kinds, chosen by which treatment it carries, each with tracking
 * info built from its position and its section's title and edge id. A section becomes either a
 * single-item section or one of three list kinds, picked by its __typename, and carries its cards
 * and paging cursor. Pages gather sections across loads. Sections and pages are rebuilt rather
 * than mutated when more arrives, so every update yields new objects.
 */
package com.netflix.depp.impl.pinot.model

import com.netflix.depp.api.Metrics
import com.netflix.depp.api.Section
import com.netflix.depp.api.ServerElement
import com.netflix.games.discovery.models.GameTrackingInfo
import com.netflix.nfgsdk.internal.graphql.data.fragment.ModuleFragment
import com.netflix.nfgsdk.internal.graphql.data.fragment.PageFragment
import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotAppIconEntityTreatment
import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotBoxShotEntityTreatment
import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotEntityConnection
import com.netflix.nfgsdk.internal.graphql.data.fragment.SectionFragment
import com.netflix.nfgsdk.internal.graphql.data.fragment.entities

/** One card of a section, with where it was shown: its section's edge id and its place in that section. */
sealed class ServerElementEntityData(val module: ModuleFragment, val trackingInfo: GameTrackingInfo?, val sectionId: String, val row: Int) :
    Metrics<ModuleFragment>, ServerElement {
    /**
     * Every card exposes its module fragment as its data, whatever its treatment.
     */
    override fun data() = module

    class AppIcon(val treatment: PinotAppIconEntityTreatment, module: ModuleFragment, trackingInfo: GameTrackingInfo?, sectionId: String, row: Int) :
        ServerElementEntityData(module, trackingInfo, sectionId, row) {
        /**
         * Null when the treatment has no unified entity or when that entity is not a game.
         */
        val game get() = treatment.unifiedEntity?.onGame
    }

    class BoxShot(val treatment: PinotBoxShotEntityTreatment, module: ModuleFragment, trackingInfo: GameTrackingInfo?, sectionId: String, row: Int) :
        ServerElementEntityData(module, trackingInfo, sectionId, row)

    class StandardBoxShot(val treatment: PinotBoxShotEntityTreatment, module: ModuleFragment, trackingInfo: GameTrackingInfo?, sectionId: String, row: Int) :
        ServerElementEntityData(module, trackingInfo, sectionId, row)
    /**
     * Another name for StandardBoxShot; both refer to the same class.
     */
    typealias StandardBoxshot = StandardBoxShot

    /**
     * Computed on each read from the treatment, not from trackingInfo, so it is null wherever a
     * nested entity is missing. The when covers all three sealed subclasses, so a new card kind
     * needs a branch here.
     */
    val title: String?
        get() = when (this) {
            is AppIcon -> game?.title
            is BoxShot -> treatment.unifiedEntity?.movieOrShowEntity?.videoSummaryData?.title
            is StandardBoxShot -> treatment.unifiedEntity?.movieOrShowEntity?.videoSummaryData?.title
        }

    companion object {
        /**
         * Treatments are tried in a fixed order (app icon, box shot, then standard box shot) and
         * the first one present wins; a null module, or one with none of them, yields null.
         * position serves as both the tracking position and row, and list becomes the tracking
         * list name.
         */
        fun of(entity: ModuleFragment?, position: Int, list: String?, sectionId: String): ServerElementEntityData? {
            // Called only inside the let blocks below, where entity is already non-null, so the !!
            // does not throw there. A missing title is replaced by an empty string, and the two
            // zeros are the same for every card.
            fun info(title: String?, id: String?) = GameTrackingInfo(position, title ?: "", entity!!.__typename, 0, 0, id, list)
            entity?.pinotAppIconEntityTreatment?.let { return AppIcon(it, entity, info(it.unifiedEntity?.onGame?.title, it.unifiedEntity?.onGame?.unifiedEntityId), sectionId, position) }
            entity?.pinotBoxShotEntityTreatment?.let { val v = it.unifiedEntity?.movieOrShowEntity?.videoSummaryData; return BoxShot(it, entity, info(v?.title, v?.unifiedEntityId), sectionId, position) }
            entity?.pinotStandardBoxshotEntityTreatment?.let { val v = it.unifiedEntity?.movieOrShowEntity?.videoSummaryData; return StandardBoxShot(it, entity, info(v?.title, v?.unifiedEntityId), sectionId, position) }
            return null
        }

        /**
         * Positions continue from offset, so cards appended by plus carry on the existing
         * numbering. Null edges, node-less edges and modules matching no treatment are dropped but
         * still use up an index: offset 10 with edges [a, null, c] gives positions 10 and 12.
         */
        fun listOf(connection: PinotEntityConnection?, offset: Int, list: String?, sectionId: String) =
            connection?.edges.orEmpty().mapIndexedNotNull { i, edge -> of(edge?.node, offset + i, list, sectionId) }
    }
}

/** One section of the page: a single card, or a row, list or gallery of cards that may load more. [id] is its edge's id. */
sealed class ServerElementSectionData(val id: String, val title: String?, val node: SectionFragment) : Metrics<SectionFragment>, ServerElement {
    override fun data() = node

    /**
     * entity is built at position 0 and is null when the item's module matches no known treatment.
     */
    class SingleItemSectionData(id: String, title: String?, node: SectionFragment, val entity: ServerElementEntityData?) : ServerElementSectionData(id, title, node)

    /**
     * Shared by the three list kinds; entities, endCursor and hasMore describe only what has been
     * loaded so far.
     */
    sealed class EntityListSectionData(id: String, title: String?, node: SectionFragment, val entities: List<ServerElementEntityData>, val endCursor: String?, val hasMore: Boolean) :
        ServerElementSectionData(id, title, node), Section {
        /**
         * plus, below, numbers the new cards from entities.size and re-picks the kind from node's
         * __typename, so the kind is kept; endCursor and hasMore are replaced by those of more.
         */
        fun entities() = entities

        /** This section with [more] entities after its own. */
        fun plus(more: PinotEntityConnection) = list(id, node, entities + ServerElementEntityData.listOf(more, entities.size, title, id),
            more.pageInfo?.endCursor, more.pageInfo?.hasNextPage == true)
    }

    /** A carousel: one row that scrolls sideways. */
    class EntityRow(id: String, title: String?, node: SectionFragment, entities: List<ServerElementEntityData>, endCursor: String?, hasMore: Boolean) :
        EntityListSectionData(id, title, node, entities, endCursor, hasMore)

    /** A list: one card under another in the page. */
    class EntitySection(id: String, title: String?, node: SectionFragment, entities: List<ServerElementEntityData>, endCursor: String?, hasMore: Boolean) :
        EntityListSectionData(id, title, node, entities, endCursor, hasMore)

    /** A gallery: rows of three cards in the page. */
    class Gallery(id: String, title: String?, node: SectionFragment, entities: List<ServerElementEntityData>, endCursor: String?, hasMore: Boolean) :
        EntityListSectionData(id, title, node, entities, endCursor, hasMore)

    companion object {
        /**
         * Picks the list kind from the fragment's __typename, and any typename other than the two
         * named falls back to EntityRow; the title always comes from node.displayString.
         */
        private fun list(id: String, node: SectionFragment, entities: List<ServerElementEntityData>, endCursor: String?, hasMore: Boolean) = when (node.__typename) {
            "PinotListSection" -> EntitySection(id, node.displayString, node, entities, endCursor, hasMore)
            "PinotGallerySection" -> Gallery(id, node.displayString, node, entities, endCursor, hasMore)
            else -> EntityRow(id, node.displayString, node, entities, endCursor, hasMore)
        }

        /**
         * A single item takes precedence when the fragment has both a single item and entities; a
         * fragment with neither gives null, which the PageData constructor drops.
         */
        fun of(id: String, node: SectionFragment): ServerElementSectionData? {
            val entity = node.singleItemSection?.entity
            val entities = node.entities
            return when {
                // The section's display string also serves as the tracking list name of its cards.
                entity != null -> SingleItemSectionData(id, node.displayString, node, ServerElementEntityData.of(entity, 0, node.displayString, id))
                // hasMore is true only when pageInfo reports hasNextPage as true; a missing
                // pageInfo or flag counts as no further pages.
                entities != null -> list(id, node, ServerElementEntityData.listOf(entities, 0, node.displayString, id),
                    entities.pageInfo?.endCursor, entities.pageInfo?.hasNextPage == true)
                else -> null
            }
        }
    }
}

/** The menu page as shown: its sections so far, and where the next page of sections starts. */
sealed interface ServerElementPageData : ServerElement {
    /**
     * The secondary constructor puts the new page's sections after previous's, taking endCursor
     * and hasNextPage from the new page alone. withMoreEntities extends only an
     * EntityListSectionData whose id matches; for an unknown id or a single-item section it
     * returns a new PageData with the same sections.
     */
    class PageData(val page: PageFragment, val sections: List<ServerElementSectionData>, val endCursor: String?, val hasNextPage: Boolean) :
        ServerElementPageData, Metrics<PageFragment>, Section {
        override fun data() = page

        /** [page]'s sections after those of [previous]. */
        constructor(page: PageFragment, previous: PageData? = null) : this(page,
            previous?.sections.orEmpty() + page.sections?.edges.orEmpty().mapNotNull { edge -> edge?.node?.let { ServerElementSectionData.of(edge.id, it) } },
            page.sections?.pageInfo?.endCursor, page.sections?.pageInfo?.hasNextPage == true)

        /** This page with [more] entities added to the section whose edge id is [sectionId]. */
        fun withMoreEntities(sectionId: String, more: PinotEntityConnection) = PageData(page,
            sections.map { if (it.id == sectionId && it is ServerElementSectionData.EntityListSectionData) it.plus(more) else it }, endCursor, hasNextPage)
    }
}
