/*
 * Describes a GraphQL query that fetches one section edge by id, together with a page of that
 * section's entities and artwork at sizes the caller chooses. The four constructor values and the
 * fixed cols and sectionVersion fill the six variables that queryText declares. serializeVariables
 * passes this instance to a generated variables adapter, and adapter() parses the reply into Data,
 * whose section body is the shared PinotSectionEdge fragment. The class is not a data class, so
 * equals, hashCode and toString are written by hand over all six values; two queries built from
 * the same inputs compare equal and hash alike.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.PinotSectionEdgeByIdQueryResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.PinotSectionEdgeByIdQueryVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.PinotSectionEdgeByIdQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotSectionEdge
import com.netflix.nfgsdk.internal.graphql.data.type.ArtworkParams
import com.netflix.nfgsdk.internal.graphql.data.type.QueryRoot

/**
 * entityCursor is passed as the after argument when paging a section's entities, and null asks for
 * the first page. sectionEdgeId fills the id argument of pinotSectionEdgeById, and the two
 * ArtworkParams size the app-icon and box-art images.
 */
class PinotSectionEdgeByIdQuery(
    val entityCursor: String?,
    val sectionEdgeId: String,
    val imageParamsForBoxart: ArtworkParams,
    val imageParamsForAppIcon: ArtworkParams,
) : Query<PinotSectionEdgeByIdQuery.Data> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = queryText

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean,
    ) {
        // Hands the whole instance to the generated adapter, which reads the variable values from
        // this object's properties.
        PinotSectionEdgeByIdQueryVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
    }

    /**
     * The reply's data object is parsed by the generated adapter into Data, including the nested
     * PinotSectionEdge fragment.
     */
    override fun adapter(): Adapter<Data> = PinotSectionEdgeByIdQueryResponseAdapter.Data.obj()

    /**
     * Gives Apollo the selection tree of this query, rooted at the QueryRoot type, to pair with
     * the parsed Data.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder(
            name = "data",
            type = QueryRoot.type,
        ).selections(PinotSectionEdgeByIdQuerySelections.root())
            .build()

    /**
     * Also compares cols and sectionVersion, even though every instance holds the same fixed
     * values, so in practice two queries differ only by their four constructor values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PinotSectionEdgeByIdQuery) return false
        return cols == other.cols &&
            entityCursor == other.entityCursor &&
            sectionVersion == other.sectionVersion &&
            sectionEdgeId == other.sectionEdgeId &&
            imageParamsForBoxart == other.imageParamsForBoxart &&
            imageParamsForAppIcon == other.imageParamsForAppIcon
    }

    /**
     * Folds the fields with the multiplier 31 in the same order that equals compares them. A null
     * entityCursor or sectionVersion adds 0, so equal queries always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = cols.hashCode()
        result = 31 * result + (entityCursor?.hashCode() ?: 0)
        result = 31 * result + (sectionVersion?.hashCode() ?: 0)
        result = 31 * result + sectionEdgeId.hashCode()
        result = 31 * result + imageParamsForBoxart.hashCode()
        result = 31 * result + imageParamsForAppIcon.hashCode()
        return result
    }

    /**
     * Lists all six values, the fixed ones included, in the same order as equals and hashCode.
     */
    override fun toString(): String =
        "PinotSectionEdgeByIdQuery(cols=" + cols + ", entityCursor=" + entityCursor + ", sectionVersion=" + sectionVersion +
            ", sectionEdgeId=" + sectionEdgeId + ", imageParamsForBoxart=" + imageParamsForBoxart + ", imageParamsForAppIcon=" +
            imageParamsForAppIcon + ")"

    /**
     * pinotSectionEdgeById is nullable, so callers must handle a reply that carries no edge for
     * the requested id.
     */
    data class Data(
        val pinotSectionEdgeById: PinotSectionEdgeById?,
    ) : Query.Data

    /**
     * __typename is kept beside the fragment because both are read from the same JSON object, and
     * the fragment's own type checks depend on it.
     */
    data class PinotSectionEdgeById(
        val __typename: String,
        val pinotSectionEdge: PinotSectionEdge,
    )

    companion object {
        const val OPERATION_ID: String = "bbaab931-af5f-48a1-ae10-db05d9cfc3ab"

        const val OPERATION_NAME: String = "PinotSectionEdgeById"

        /**
         * The document includes every fragment that the operation spreads, because a GraphQL
         * document must define each fragment it uses. $cols, $sectionVersion and $entityCursor
         * drive paging in carousel, gallery and list sections. $imageParamsForAppIcon and
         * $imageParamsForBoxart size the aliased icon and verticalArtwork images, while the banner
         * artwork uses parameters written directly in the text.
         */
        val queryText: String = "query PinotSectionEdgeById(\$cols: Int!, \$entityCursor: String, \$sectionVersion: String, \$sectionEdgeId: ID!, \$imageParamsForBoxart: ArtworkParams!, \$imageParamsForAppIcon: ArtworkParams!) { pinotSectionEdgeById(id: \$sectionEdgeId) { __typename ...PinotSectionEdge } } " +
            " fragment PinotStandardSectionTreatment on PinotStandardSectionTreatment { id }" +
            "  fragment PinotMultiHeadlineSectionTreatment on PinotMultiHeadlineSectionTreatment { id headline subHeadline orientationMetadata { orientation showGradient } banner { artwork(params: { artworkType: NETFLIX_ORIGINAL_CROPPED features: { forceGenreBranding: N_GAMES tone: LIGHT }  dimension: { height: 96 }  } ) { url } } }" +
            "  fragment PinotBillboardSectionTreatment on PinotBillboardSectionTreatment { id }" +
            "  fragment PinotZeroItemsSection on PinotZeroItemsSection { id }" +
            "  fragment SubGameInfo on Game { subGame { universalLinkUri displaySubtitle } }" +
            "  fragment AnyAction on PinotAction { __typename ... on PinotStartGameAction { id } ... on PinotResumeGameAction { id } ... on PinotNavigateToAchievementsAction { id } ... on PinotNavigateToAppStoreAction { id packageName } ... on PinotNavigateToNetflixAppAction { id } ... on PinotNavigateToDisplayPageAction { id } }" +
            "  fragment BasicImage on Image { key url }" +
            "  fragment PinotAppIconEntityTreatment on PinotAppIconEntityTreatment { unifiedEntity { __typename ... on Game { gameId detailsPageType unifiedEntityId title tags { id displayName isDisplayable } } ...SubGameInfo } onPress { __typename ...AnyAction } contextualArtwork { icon: artwork(params: \$imageParamsForAppIcon) { __typename ...BasicImage } } }" +
            "  fragment VideoSummaryData on Video { __typename videoId unifiedEntityId title }" +
            "  fragment MovieOrShowEntity on UnifiedEntity { __typename ...VideoSummaryData }" +
            "  fragment PinotBoxShotEntityTreatment on PinotBoxShotEntityTreatment { unifiedEntity { __typename ...MovieOrShowEntity } contextualArtwork { verticalArtwork: artwork(params: \$imageParamsForBoxart) { __typename ...BasicImage } } }" +
            "  fragment PinotStandardBoxshotEntityTreatment on PinotStandardBoxshotEntityTreatment { unifiedEntity { __typename ...MovieOrShowEntity } contextualArtwork { verticalArtwork: artwork(params: \$imageParamsForBoxart) { __typename ...BasicImage } } }" +
            "  fragment PinotHawkinsButton on PinotHawkinsButton { __typename displayString onPress { __typename ...AnyAction } }" +
            "  fragment PinotButton on PinotButton { __typename ...PinotHawkinsButton }" +
            "  fragment PinotPlayGameBillboardEntityTreatment on PinotPlayGameBillboardEntityTreatment { displayString loggingData { impressionToken } buttons { __typename ...PinotButton } }" +
            "  fragment PinotUIEntity on PinotUIEntity { __typename ...PinotAppIconEntityTreatment ...PinotBoxShotEntityTreatment ...PinotStandardBoxshotEntityTreatment ...PinotPlayGameBillboardEntityTreatment }" +
            "  fragment PinotSingleItemSection on PinotSingleItemSection { entity { __typename ...PinotUIEntity } }" +
            "  fragment PinotEntityConnection on PinotEntityConnection { totalCount edges { cursor node { __typename ...PinotUIEntity } } pageInfo { endCursor hasNextPage hasPreviousPage } }" +
            "  fragment PinotCarouselSection on PinotCarouselSection { entities(sectionVersion: \$sectionVersion, first: \$cols, after: \$entityCursor) { __typename ...PinotEntityConnection } }" +
            "  fragment PinotGallerySection on PinotGallerySection { entities(sectionVersion: \$sectionVersion, first: \$cols, after: \$entityCursor) { __typename ...PinotEntityConnection } }" +
            "  fragment PinotListSection on PinotListSection { entities(sectionVersion: \$sectionVersion, first: \$cols, after: \$entityCursor) { __typename ...PinotEntityConnection } }" +
            "  fragment PinotSectionData on PinotBaseSection { __typename id sectionId version loggingData { trackId feature } displayString sectionTreatment { __typename ...PinotStandardSectionTreatment ...PinotMultiHeadlineSectionTreatment ...PinotBillboardSectionTreatment } ...PinotZeroItemsSection ...PinotSingleItemSection ...PinotCarouselSection ...PinotGallerySection ...PinotListSection }" +
            "  fragment PinotSectionEdge on PinotSectionEdge { id cursor node { __typename ...PinotSectionData } }"
    }

    // Page size and section version are fixed for this query.
    val cols: Int = 10
    /**
     * With cols fixed at 10, each carousel, gallery or list section asks for first: 10, so one
     * request returns at most ten entities after entityCursor. Because sectionVersion is always
     * null, that argument is sent without a value.
     */
    val sectionVersion: String? = null
}
