package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment

/** An action's type and id; app-store actions name a package. */
data class AnyAction(val __typename: String, val id: String?, val packageName: String?) : Fragment.Data

data class BasicImage(val key: String?, val url: String?) : Fragment.Data

data class SubGameInfo(val subGame: SubGame?) : Fragment.Data {
    data class SubGame(val universalLinkUri: String?, val displaySubtitle: String?)
}

data class VideoSummaryData(val __typename: String, val videoId: Int, val unifiedEntityId: String, val title: String?) : Fragment.Data

data class MovieOrShowEntity(val __typename: String, val videoSummaryData: VideoSummaryData) : Fragment.Data

/** An entity as one of its treatments (the one its __typename names). */
data class PinotUIEntity(
    val __typename: String,
    val pinotAppIconEntityTreatment: PinotAppIconEntityTreatment?,
    val pinotBoxShotEntityTreatment: PinotBoxShotEntityTreatment?,
    val pinotStandardBoxshotEntityTreatment: PinotBoxShotEntityTreatment?,
) : Fragment.Data

data class PinotEntityConnection(val totalCount: Int?, val edges: List<Edge?>?, val pageInfo: PageInfo?) : Fragment.Data {
    data class Edge(val cursor: String?, val node: PinotUIEntity?)
    data class PageInfo(val endCursor: String?, val hasNextPage: Boolean?)
}

/** A section: a single entity, or (carousel, gallery, list) a page of entities. */
data class PinotSectionData(
    val __typename: String,
    val id: String,
    val sectionId: String?,
    val displayString: String?,
    val loggingData: LoggingData?,
    val entity: PinotUIEntity?,
    val entities: PinotEntityConnection?,
) : Fragment.Data {
    data class LoggingData(val trackId: Int?, val feature: String?)
}

data class PinotSectionEdge(val id: String, val cursor: String?, val node: PinotSectionData?) : Fragment.Data

/** fragment PinotSectionListPage: the page's summary and one page of its sections. */
data class NoConnectionError(
    val id: String?,
    val sessionId: String?,
    val trackingInfo: TrackingInfo?,
    val sections: Sections?,
) : Fragment.Data {
    data class TrackingInfo(val requestId: String?, val gameId: Int?)
    data class Sections(val totalCount: Int?, val edges: List<PinotSectionEdge?>?, val pageInfo: PageInfo?)
    data class PageInfo(val endCursor: String?, val hasNextPage: Boolean?)
}

/** The page engine's names for the menu page's fragments: the page, a section, a card. */
typealias PageFragment = NoConnectionError
typealias SectionContainer = NoConnectionError
typealias SectionFragment = PinotSectionData
typealias ModuleFragment = PinotUIEntity
