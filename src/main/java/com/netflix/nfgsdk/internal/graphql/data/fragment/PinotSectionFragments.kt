/*
 * Models the menu page's fragments as plain data. A page holds paged section edges. Each section
 * carries its ids, an optional treatment and the layout fragment that its type spreads. Carousel,
 * gallery and list layouts wrap an entity connection of PinotUIEntity cards. The entities
 * extension returns the first connection present, checking carousel, then gallery, then list, or
 * null when none is set. Most fields are nullable, so readers go through safe calls. The closing
 * aliases give the page engine its own names for the page, the section and the card.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment

/** An action's type and id; app-store actions name a package. */
data class AnyAction(val __typename: String, val id: String?, val packageName: String?) : Fragment.Data

data class BasicImage(val key: String?, val url: String?) : Fragment.Data

/**
 * The sub-game and both of its fields may be absent.
 */
data class SubGameInfo(val subGame: SubGame?) : Fragment.Data {
    data class SubGame(val universalLinkUri: String?, val displaySubtitle: String?)
}

/**
 * videoId and unifiedEntityId are required; only title may be null.
 */
data class VideoSummaryData(val __typename: String, val videoId: Int, val unifiedEntityId: String, val title: String?) : Fragment.Data

data class MovieOrShowEntity(val __typename: String, val videoSummaryData: VideoSummaryData) : Fragment.Data

/** An entity as one of its treatments (the one its __typename names). */
data class PinotUIEntity(
    val __typename: String,
    val pinotAppIconEntityTreatment: PinotAppIconEntityTreatment?,
    val pinotBoxShotEntityTreatment: PinotBoxShotEntityTreatment?,
    val pinotStandardBoxshotEntityTreatment: PinotBoxShotEntityTreatment?,
) : Fragment.Data

/**
 * Any part may be missing, and the edge list can hold null edges and null nodes.
 */
data class PinotEntityConnection(val totalCount: Int?, val edges: List<Edge?>?, val pageInfo: PageInfo?) : Fragment.Data {
    data class Edge(val cursor: String?, val node: PinotUIEntity?)
    data class PageInfo(val endCursor: String?, val hasNextPage: Boolean?)
}

/** fragment PinotSectionData: a section, with the fragment its type spreads (SectionAdapters reads it). */
data class Section(
    val __typename: String,
    val id: String,
    val sectionId: String,
    val version: String?,
    val loggingData: LoggingData?,
    val displayString: String?,
    val sectionTreatment: SectionTreatment?,
    val zeroItemsSection: ZeroItemsSection?,
    val singleItemSection: SingleItemSection?,
    val carouselSection: CarouselSection?,
    val gallerySection: GallerySection?,
    val listSection: ListSection?,
) : Fragment.Data

/** The entities of a carousel, gallery or list section. */
val Section.entities get() = (carouselSection?.entities ?: gallerySection?.entities ?: listSection?.entities)?.entityList

data class LoggingData(val trackId: Int?, val feature: String?)

/**
 * __typename names the treatment; each of the three fields holds that treatment's fragment data
 * when present.
 */
data class SectionTreatment(
    val __typename: String,
    val standard: StandardSectionTreatment?,
    val multiHeadline: MultiHeadlineSectionTreatment?,
    val billboard: BillboardSectionTreatment?,
)

/**
 * An empty layout still carries its id.
 */
data class ZeroItemsSection(val id: String) : Fragment.Data

data class SingleItemSection(val entity: PinotUIEntity?) : Fragment.Data

data class CarouselSection(val entities: SectionEntities?) : Fragment.Data

data class GallerySection(val entities: SectionEntities?) : Fragment.Data

data class ListSection(val entities: SectionEntities?) : Fragment.Data

/** A section's `entities { __typename ...PinotEntityConnection }`. */
data class SectionEntities(val __typename: String, val entityList: PinotEntityConnection)

data class StandardSectionTreatment(val id: String) : Fragment.Data

/**
 * A headline treatment whose optional orientation and banner artwork nest in the same way their
 * adapters read them.
 */
data class MultiHeadlineSectionTreatment(
    val id: String,
    val headline: String?,
    val subHeadline: String?,
    val orientationMetadata: OrientationMetadata?,
    val banner: Banner?,
) : Fragment.Data {
    data class OrientationMetadata(val orientation: String?, val showGradient: Boolean?)
    data class Banner(val artwork: Artwork?)
    data class Artwork(val url: String?)
}

data class BillboardSectionTreatment(val id: String) : Fragment.Data

/**
 * One section edge: the id is required, while cursor and node may be absent.
 */
data class PinotSectionEdge(val id: String, val cursor: String?, val node: Section?) : Fragment.Data

/** fragment PinotSectionListPage: the page's summary and one page of its sections. */
data class NoConnectionError(
    val id: String?,
    val sessionId: String?,
    val trackingInfo: TrackingInfo?,
    val sections: Sections?,
) : Fragment.Data {
    /**
     * gameId is an Int here, while ParseError's tracking info holds it as a String.
     */
    data class TrackingInfo(val requestId: String?, val gameId: Int?)
    data class Sections(val totalCount: Int?, val edges: List<PinotSectionEdge?>?, val pageInfo: PageInfo?)
    data class PageInfo(val endCursor: String?, val hasNextPage: Boolean?)
}

/** The page engine's names for the menu page's fragments: the page, a section, a card. */
typealias PageFragment = NoConnectionError
/**
 * Two aliases name the same page fragment class.
 */
typealias SectionContainer = NoConnectionError
typealias SectionFragment = Section
typealias ModuleFragment = PinotUIEntity
