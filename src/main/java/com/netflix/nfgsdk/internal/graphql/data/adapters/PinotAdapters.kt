/*
 * Builds the adapters for the Pinot section, entity and page fragments by composing small field
 * descriptions into nested models, with the base pieces defined once and reused. Each model lists
 * its fields as key pairs of JSON name and adapter, while typeName together with spread ties a
 * fragment to a type condition. The image, box-shot and section-edge adapters are each used in
 * more than one place, so a change to one reaches every fragment that includes it. The
 * section-edge query's response adapter and its variables writer sit at the end and build on
 * sectionEdge.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapters

import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.PinotSectionEdgeByIdQuery as EdgeQuery
import com.netflix.nfgsdk.internal.graphql.data.fragment.AnyAction
import com.netflix.nfgsdk.internal.graphql.data.fragment.BasicImage
import com.netflix.nfgsdk.internal.graphql.data.fragment.MovieOrShowEntity
import com.netflix.nfgsdk.internal.graphql.data.fragment.NoConnectionError as Page
import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotAppIconEntityTreatment as AppIcon
import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotBoxShotEntityTreatment as BoxShot
import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotEntityConnection as Connection
import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotSectionEdge
import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotUIEntity
import com.netflix.nfgsdk.internal.graphql.data.fragment.SectionAdapters
import com.netflix.nfgsdk.internal.graphql.data.fragment.SubGameInfo
import com.netflix.nfgsdk.internal.graphql.data.fragment.VideoSummaryData
import com.netflix.nfgsdk.internal.graphql.data.type.DetailsPageType

/** The section, entity and page fragments the games-menu documents spread. */
object PinotAdapters {
  /**
   * A short alias, since most fields in these fragments are nullable strings.
   */
  private val str = NullableStringAdapter
  /**
   * Public and reused below for both the app icon and the vertical box-shot artwork.
   */
  val basicImage = model<BasicImage>(key("key", str), key("url", str))
  private val anyAction = model<AnyAction>(typeName, key("id", str), key("packageName", str))
  private val subGameInfo = model<SubGameInfo>(key("subGame", model<SubGameInfo.SubGame>(key("universalLinkUri", str), key("displaySubtitle", str)).nullableObj()))
  /**
   * gameId, detailsPageType and unifiedEntityId use non-nullable adapters while the other fields
   * are nullable, so a response lacking the first three fails for this fragment only.
   */
  private val onGame = model<AppIcon.OnGame>(key("gameId", IntAdapter), key("detailsPageType", enumOf<DetailsPageType>()), key("unifiedEntityId", StringAdapter),
    key("title", str), key("tags", model<AppIcon.Tag>(key("id", NullableIntAdapter), key("displayName", str), key("isDisplayable", NullableBooleanAdapter)).objects()))
  /**
   * Both spreads carry the condition "Game", so a Game entity fills both onGame and the
   * subGameInfo data.
   */
  private val appIcon = model<AppIcon>(
    key("unifiedEntity", model<AppIcon.UnifiedEntity>(typeName, spread("Game", onGame), spread("Game", subGameInfo)).nullableObj()),
    key("onPress", typed<AppIcon.OnPress>(anyAction).nullableObj()),
    key("contextualArtwork", model<AppIcon.ContextualArtwork>(key("icon", typed<AppIcon.Icon>(basicImage).nullableObj())).nullableObj()))
  private val videoSummary = model<VideoSummaryData>(typeName, key("videoId", IntAdapter), key("unifiedEntityId", StringAdapter), key("title", str))
  /**
   * The box-shot entity spreads videoSummary with a null condition, unlike the typed spreads in
   * appIcon.
   */
  private val boxShot = model<BoxShot>(
    key("unifiedEntity", typed<BoxShot.UnifiedEntity>(model<MovieOrShowEntity>(typeName, spread(null, videoSummary))).nullableObj()),
    key("contextualArtwork", model<BoxShot.ContextualArtwork>(key("verticalArtwork", typed<BoxShot.VerticalArtwork>(basicImage).nullableObj())).nullableObj()))
  /**
   * Two treatment typenames share the same boxShot adapter, so they decode to the same BoxShot
   * model.
   */
  val entity = model<PinotUIEntity>(typeName, spread("PinotAppIconEntityTreatment", appIcon),
    spread("PinotBoxShotEntityTreatment", boxShot), spread("PinotStandardBoxshotEntityTreatment", boxShot))
  /**
   * Edge nodes reuse the entity adapter, so any treatment that entity accepts can appear in a
   * connection.
   */
  val connection = model<Connection>(key("totalCount", NullableIntAdapter),
    key("edges", model<Connection.Edge>(key("cursor", str), key("node", entity.nullableObj())).objects()),
    key("pageInfo", model<Connection.PageInfo>(key("endCursor", str), key("hasNextPage", NullableBooleanAdapter)).nullableObj()))
  /**
   * id is the only non-nullable field; the node is decoded by SectionAdapters.SectionAdapter from
   * the fragment package.
   */
  val sectionEdge = model<PinotSectionEdge>(key("id", StringAdapter), key("cursor", str), key("node", SectionAdapters.SectionAdapter.nullableObj()))
  /**
   * The page's section edges reuse sectionEdge, the same adapter the by-id query uses.
   */
  val page = model<Page>(key("id", str), key("sessionId", str),
    key("trackingInfo", model<Page.TrackingInfo>(key("requestId", str), key("gameId", NullableIntAdapter)).nullableObj()),
    key("sections", model<Page.Sections>(key("totalCount", NullableIntAdapter), key("edges", sectionEdge.objects()),
      key("pageInfo", model<Page.PageInfo>(key("endCursor", str), key("hasNextPage", NullableBooleanAdapter)).nullableObj())).nullableObj()))
}

object PinotSectionEdgeByIdQueryResponseAdapter {
  /**
   * Wraps sectionEdge with a __typename field through a null-condition spread; a null
   * pinotSectionEdgeById is accepted.
   */
  val Data = model<EdgeQuery.Data>(key("pinotSectionEdgeById",
    model<EdgeQuery.PinotSectionEdgeById>(typeName, spread(null, PinotAdapters.sectionEdge)).nullableObj()))
}

object PinotSectionEdgeByIdQueryVariablesAdapter {
  /**
   * Passes all six variables as name and value pairs in the order listed.
   */
  fun serializeVariables(writer: JsonWriter, value: EdgeQuery, customScalarAdapters: CustomScalarAdapters) =
    writeInputs(writer, "cols" to value.cols, "entityCursor" to value.entityCursor, "sectionVersion" to value.sectionVersion,
      "sectionEdgeId" to value.sectionEdgeId, "imageParamsForBoxart" to value.imageParamsForBoxart, "imageParamsForAppIcon" to value.imageParamsForAppIcon)
}
