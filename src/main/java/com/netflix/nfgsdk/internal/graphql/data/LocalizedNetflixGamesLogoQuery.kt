/*
 * Describes a parameterless GraphQL query for the Apollo client. The client sends the text from
 * document() under name() and id(), and decodes the reply through adapter() into Data. Data holds
 * an optional list of global assets, each with optional artwork carrying a nullable url.
 * rootField() gives the same field tree in compiled form, rooted at the Query type.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.LocalizedNetflixGamesLogoQueryAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.LocalizedNetflixGamesLogoQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

class LocalizedNetflixGamesLogoQuery : Query<LocalizedNetflixGamesLogoQuery.Data> {
    /**
     * Every level is nullable, so a reader must handle a missing list, a null artwork and a null
     * url before using the image address.
     */
    data class Data(val globalAssets: List<GlobalAsset>?) : Query.Data

    data class GlobalAsset(val artwork: Artwork?)

    data class Artwork(val url: String?)

    override fun id(): String {
        return "6f56f87c-a7a0-46b7-9909-f7c50c6616cb"
    }

    override fun document(): String = documentText()

    override fun name(): String {
        return "LocalizedNetflixGamesLogo"
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder(name = "data", type = QueryType.type)
            .selections(LocalizedNetflixGamesLogoQuerySelections.root()).build()
    }

    override fun adapter(): Adapter<Data> = LocalizedNetflixGamesLogoQueryAdapter.Data.obj()

    /**
     * The query takes no variables, so nothing is written.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {}

    /**
     * Instances carry no state, so equality depends only on the class, and the hash below is
     * class-based to match.
     */
    override fun equals(other: Any?): Boolean {
        return other?.javaClass == javaClass
    }

    override fun hashCode(): Int = this::class.hashCode()

    companion object {
        // The video id, artwork type, tone and height are fixed inside this text rather than
        // passed as variables, so a different asset or size needs a new string.
        fun documentText() = "query LocalizedNetflixGamesLogo { globalAssets: videos(videoIds: [80148069]) { artwork(params: { artworkType: NETFLIX_ORIGINAL_CROPPED features: { forceGenreBranding: NETFLIX_GAMES tone: LIGHT }  dimension: { height: 96 }  } ) { url } } }"
    }
}
