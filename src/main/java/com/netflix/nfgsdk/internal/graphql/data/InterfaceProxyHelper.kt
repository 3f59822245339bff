/*
 * Describes one GraphQL query operation for Apollo: the query text, its variables, a fixed
 * operation id and name, and the adapter that turns the JSON reply into Data. The caller supplies
 * options, a row cursor and two artwork parameter sets. Rows and cols are fixed at 10, and the
 * entity cursor and both version strings stay null. Apollo writes these fields through
 * serializeVariables, sends them with document() or id(), then reads the reply with adapter() into
 * Data, whose home page and global asset list use the nested types below. Every type here compares
 * and hashes by value.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.c.LoggerState
import com.netflix.nfgsdk.internal.graphql.data.c.Platform
import com.netflix.nfgsdk.internal.graphql.data.fragment.NoConnectionError
import com.netflix.nfgsdk.internal.graphql.data.selections.MenuPageSelections
import com.netflix.nfgsdk.internal.graphql.data.type.ComposeViewOverlayManager
import com.netflix.nfgsdk.internal.graphql.data.type.PinotGamesSdkHomeRequestOptionsInput
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType
import java.io.IOException

/**
 * Each instance is one set of variables; instances with equal fields are equal and hash alike, so
 * they can stand for the same request.
 */
class InterfaceProxyHelper(
    val options: PinotGamesSdkHomeRequestOptionsInput?,
    val rowCursor: String?,
    val imageParamsForBoxart: ComposeViewOverlayManager,
    val imageParamsForAppIcon: ComposeViewOverlayManager,
) : Query<InterfaceProxyHelper.Data> {
    /**
     * Fixed page size for sections: document() passes it as first on the sections connection, so
     * each request asks for up to 10 rows.
     */
    val rows: Int = 10

    /**
     * Fixed page size passed as first to the entities of carousel, gallery and list sections, so
     * each such section asks for up to 10 entities.
     */
    val cols: Int = 10

    /**
     * Always null here, so every request sends a null after argument for section entities.
     */
    val entityCursor: String? = null

    /**
     * Always null; sent as the pageVersion argument of sections.
     */
    val pageVersion: String? = null

    /**
     * Always null; sent as the sectionVersion argument of each section entities field.
     */
    val sectionVersion: String? = null

    /**
     * Fixed identifier of this operation, returned the same whatever the variables hold.
     */
    override fun id(): String = "39f627e4-a1b4-4a1f-b1ca-1d0eae7a28eb"

    /**
     * Delegates to the companion so the query text is defined once and can be read without an
     * instance.
     */
    override fun document(): String = Companion.document()

    /**
     * Matches the operation name written in the query text from document().
     */
    override fun name(): String = "pinotGamesSdkMenuPageNew"

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaults: Boolean) {
        // Writing is handed to Platform along with this object, so the variable JSON is built from
        // the fields above.
        Platform.serializeVariables(writer, this, customScalarAdapters)
    }

    /**
     * Parsing is done by the adapter in LoggerState; obj() wraps it as an object adapter for the
     * data JSON object.
     */
    override fun adapter(): Adapter<Data> = LoggerState.Data.obj()

    /**
     * Root field named data of the query root type, with its selection tree taken from
     * MenuPageSelections.root().
     */
    override fun rootField(): CompiledField = CompiledField.Builder(
        "data",
        QueryType.type,
    ).selections(MenuPageSelections.root()).build()

    /**
     * Value equality over all nine fields, including the fixed rows and cols and the three
     * always-null ones, so two instances can differ only through their constructor arguments.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InterfaceProxyHelper) return false
        return options == other.options && rows == other.rows && cols == other.cols && rowCursor == other.rowCursor && entityCursor == other.entityCursor && pageVersion == other.pageVersion && sectionVersion == other.sectionVersion && imageParamsForBoxart == other.imageParamsForBoxart && imageParamsForAppIcon == other.imageParamsForAppIcon
    }

    /**
     * Folds the fields with 31 in the same order as equals, and a null field adds 0. Example with
     * options and rowCursor null: 0, then 31*0+10 = 10, then 31*10+10 = 320, then 31*320+0 = 9920
     * before the image parameters are mixed in.
     */
    override fun hashCode(): Int {
        var result = options?.hashCode() ?: 0
        result = 31 * result + rows.hashCode()
        result = 31 * result + cols.hashCode()
        result = 31 * result + (rowCursor?.hashCode() ?: 0)
        // 31^4: entityCursor, pageVersion and sectionVersion are always null and add nothing
        result = 923521 * result + imageParamsForBoxart.hashCode()
        result = 31 * result + imageParamsForAppIcon.hashCode()
        return result
    }

    /**
     * Copies each field into a local and prints all nine, under the label
     * PinotGamesSdkMenuPageNewQuery rather than the class name.
     */
    override fun toString(): String {
        val optionsStr: PinotGamesSdkHomeRequestOptionsInput? = options
        val rowsStr: Int = rows
        val colsStr: Int = cols
        val rowCursorStr: String? = rowCursor
        val entityCursorStr: String? = entityCursor
        val pageVersionStr: String? = pageVersion
        val sectionVersionStr: String? = sectionVersion
        val imageParamsForBoxartStr: ComposeViewOverlayManager = imageParamsForBoxart
        val imageParamsForAppIconStr: ComposeViewOverlayManager = imageParamsForAppIcon
        return "PinotGamesSdkMenuPageNewQuery(options=$optionsStr, rows=$rowsStr, cols=$colsStr, rowCursor=$rowCursorStr, entityCursor=$entityCursorStr, pageVersion=$pageVersionStr, sectionVersion=$sectionVersionStr, imageParamsForBoxart=$imageParamsForBoxartStr, imageParamsForAppIcon=$imageParamsForAppIconStr)"
    }

    /**
     * Parsed reply: the home page, which may be null, and the list aliased as globalAssets in the
     * query, where both the list and its items may be null.
     */
    class Data(
        val pinotGamesSdkHomePage: PinotGamesSdkHomePage?,
        val globalAssets: List<GlobalAsset?>?,
    ) : Query.Data {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            return pinotGamesSdkHomePage == other.pinotGamesSdkHomePage && globalAssets == other.globalAssets
        }

        /**
         * Kotlin's hashCode on a nullable value gives 0 for null, so a reply with both fields null
         * hashes to 31*0+0 = 0.
         */
        override fun hashCode(): Int {
            var result = pinotGamesSdkHomePage.hashCode()
            result = 31 * result + globalAssets.hashCode()
            return result
        }

        /**
         * Prints both fields, showing null for an absent one.
         */
        override fun toString(): String {
            val pinotGamesSdkHomePageStr: PinotGamesSdkHomePage? = pinotGamesSdkHomePage
            val globalAssetsStr: List<GlobalAsset?>? = globalAssets
            return "Data(pinotGamesSdkHomePage=$pinotGamesSdkHomePageStr, globalAssets=$globalAssetsStr)"
        }

        companion object {
            const val VERSION: Int = 8
        }
    }

    companion object {
        /**
         * Query text sent to the server. rows and cols feed the first arguments of sections and of
         * section entities, rowCursor feeds after on sections, and the two ArtworkParams variables
         * size the app icon and box art images. The artwork for globalAssets and section banners
         * uses inline parameters instead. The dollar signs are escaped so Kotlin keeps them as
         * GraphQL variable markers and does not treat them as string templates.
         */
        fun document(): String = "query pinotGamesSdkMenuPageNew(\$options: PinotGamesSdkHomeRequestOptionsInput, \$rows: Int!, \$cols: Int!, \$rowCursor: String, \$entityCursor: String, \$pageVersion: String, \$sectionVersion: String, \$imageParamsForBoxart: ArtworkParams!, \$imageParamsForAppIcon: ArtworkParams!) { pinotGamesSdkHomePage(options: \$options) { __typename ...PinotSectionListPage } globalAssets: videos(videoIds: [80148069]) { unifiedEntityId artwork(params: { artworkType: NETFLIX_ORIGINAL_CROPPED features: { forceGenreBranding: NETFLIX_GAMES tone: LIGHT }  dimension: { height: 96 }  } ) { url } } }  fragment PinotSectionListPageSummary on PinotSectionListPage { expiresTime: expires id version sessionId displayString trackingInfo { __typename requestId ... on PinotGamesSdkPageTrackingInfo { gameId gameUnifiedEntityId } } }  fragment PinotStandardSectionTreatment on PinotStandardSectionTreatment { id }  fragment PinotMultiHeadlineSectionTreatment on PinotMultiHeadlineSectionTreatment { id headline subHeadline orientationMetadata { orientation showGradient } banner { artwork(params: { artworkType: NETFLIX_ORIGINAL_CROPPED features: { forceGenreBranding: N_GAMES tone: LIGHT }  dimension: { height: 96 }  } ) { url } } }  fragment PinotBillboardSectionTreatment on PinotBillboardSectionTreatment { id }  fragment PinotZeroItemsSection on PinotZeroItemsSection { id }  fragment SubGameInfo on Game { subGame { universalLinkUri displaySubtitle } }  fragment AnyAction on PinotAction { __typename ... on PinotStartGameAction { id } ... on PinotResumeGameAction { id } ... on PinotNavigateToAchievementsAction { id } ... on PinotNavigateToAppStoreAction { id packageName } ... on PinotNavigateToNetflixAppAction { id } ... on PinotNavigateToDisplayPageAction { id } }  fragment BasicImage on Image { key url }  fragment PinotAppIconEntityTreatment on PinotAppIconEntityTreatment { unifiedEntity { __typename ... on Game { gameId detailsPageType unifiedEntityId title tags { id displayName isDisplayable } } ...SubGameInfo } onPress { __typename ...AnyAction } contextualArtwork { icon: artwork(params: \$imageParamsForAppIcon) { __typename ...BasicImage } } }  fragment VideoSummaryData on Video { __typename videoId unifiedEntityId title }  fragment MovieOrShowEntity on UnifiedEntity { __typename ...VideoSummaryData }  fragment PinotBoxShotEntityTreatment on PinotBoxShotEntityTreatment { unifiedEntity { __typename ...MovieOrShowEntity } contextualArtwork { verticalArtwork: artwork(params: \$imageParamsForBoxart) { __typename ...BasicImage } } }  fragment PinotStandardBoxshotEntityTreatment on PinotStandardBoxshotEntityTreatment { unifiedEntity { __typename ...MovieOrShowEntity } contextualArtwork { verticalArtwork: artwork(params: \$imageParamsForBoxart) { __typename ...BasicImage } } }  fragment PinotHawkinsButton on PinotHawkinsButton { __typename displayString onPress { __typename ...AnyAction } }  fragment PinotButton on PinotButton { __typename ...PinotHawkinsButton }  fragment PinotPlayGameBillboardEntityTreatment on PinotPlayGameBillboardEntityTreatment { displayString loggingData { impressionToken } buttons { __typename ...PinotButton } }  fragment PinotUIEntity on PinotUIEntity { __typename ...PinotAppIconEntityTreatment ...PinotBoxShotEntityTreatment ...PinotStandardBoxshotEntityTreatment ...PinotPlayGameBillboardEntityTreatment }  fragment PinotSingleItemSection on PinotSingleItemSection { entity { __typename ...PinotUIEntity } }  fragment PinotEntityConnection on PinotEntityConnection { totalCount edges { cursor node { __typename ...PinotUIEntity } } pageInfo { endCursor hasNextPage hasPreviousPage } }  fragment PinotCarouselSection on PinotCarouselSection { entities(sectionVersion: \$sectionVersion, first: \$cols, after: \$entityCursor) { __typename ...PinotEntityConnection } }  fragment PinotGallerySection on PinotGallerySection { entities(sectionVersion: \$sectionVersion, first: \$cols, after: \$entityCursor) { __typename ...PinotEntityConnection } }  fragment PinotListSection on PinotListSection { entities(sectionVersion: \$sectionVersion, first: \$cols, after: \$entityCursor) { __typename ...PinotEntityConnection } }  fragment PinotSectionData on PinotBaseSection { __typename id sectionId version loggingData { trackId feature } displayString sectionTreatment { __typename ...PinotStandardSectionTreatment ...PinotMultiHeadlineSectionTreatment ...PinotBillboardSectionTreatment } ...PinotZeroItemsSection ...PinotSingleItemSection ...PinotCarouselSection ...PinotGallerySection ...PinotListSection }  fragment PinotSectionEdge on PinotSectionEdge { id cursor node { __typename ...PinotSectionData } }  fragment PinotSectionListPage on PinotSectionListPage { __typename ...PinotSectionListPageSummary sections(pageVersion: \$pageVersion, first: \$rows, after: \$rowCursor) { totalCount edges { __typename ...PinotSectionEdge } pageInfo { startCursor endCursor hasNextPage hasPreviousPage } } }"
    }

    /**
     * Home page result: __typename names the concrete server type, and pinotSectionListPage holds
     * the data of the PinotSectionListPage fragment spread and may be null.
     */
    class PinotGamesSdkHomePage(
        val __typename: String,
        val pinotSectionListPage: NoConnectionError?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PinotGamesSdkHomePage) return false
            return __typename == other.__typename && pinotSectionListPage == other.pinotSectionListPage
        }

        /**
         * __typename is non-null, so only the fragment field can contribute 0 through the nullable
         * hashCode.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + pinotSectionListPage.hashCode()
            return result
        }

        override fun toString(): String {
            val __typenameStr: String = __typename
            val pinotSectionListPageStr: NoConnectionError? = pinotSectionListPage
            return "PinotGamesSdkHomePage(__typename=$__typenameStr, pinotSectionListPage=$pinotSectionListPageStr)"
        }

        companion object {
            const val VERSION: Int = 8
        }
    }

    /**
     * One entry of globalAssets: the entity id the query selects, with artwork fetched using
     * parameters written inline in the query text.
     */
    class GlobalAsset(
        val unifiedEntityId: String,
        val artwork: Artwork?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GlobalAsset) return false
            return unifiedEntityId == other.unifiedEntityId && artwork == other.artwork
        }

        /**
         * A null artwork adds 0, so the hash then depends only on unifiedEntityId times 31.
         */
        override fun hashCode(): Int {
            var result = unifiedEntityId.hashCode()
            result = 31 * result + artwork.hashCode()
            return result
        }

        override fun toString(): String {
            val unifiedEntityIdStr: String = unifiedEntityId
            val artworkStr: Artwork? = artwork
            return "GlobalAsset(unifiedEntityId=$unifiedEntityIdStr, artwork=$artworkStr)"
        }
    }

    /**
     * Holds only the image url, which may be null. A null url hashes to 0 and prints as url=null.
     */
    class Artwork(
        val url: String?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Artwork) return false
            return url == other.url
        }

        override fun hashCode(): Int = url.hashCode()

        override fun toString(): String = "Artwork(url=$url)"
    }
}
