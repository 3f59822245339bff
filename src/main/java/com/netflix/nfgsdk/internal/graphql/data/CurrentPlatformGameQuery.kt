/*
 * Defines a GraphQL query with no arguments that asks for the current platform game: its release
 * status, sunset details, signup trial status, and game data including a 200-pixel-wide app icon.
 * The nested data classes mirror the selection set, and their nullable fields allow those parts to
 * be absent from the response. rootField pairs CurrentPlatformGameQuerySelections with QueryType,
 * and adapter hands response parsing to CurrentPlatformGameQueryAdapter.DataAdapter.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.CurrentPlatformGameQueryAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.CurrentPlatformGameQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.NgpReleaseStatus
import com.netflix.nfgsdk.internal.graphql.data.type.NGP_GameTrialStatus
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

class CurrentPlatformGameQuery : Query<CurrentPlatformGameQuery.Data> {

  data class Data(val ngpCurrentPlatformGame: NgpCurrentPlatformGame?) : Query.Data

  data class NgpCurrentPlatformGame(val ngpReleaseStatus: NgpReleaseStatus?, val ngpGameSunset: NgpGameSunset?, val ngpSignupConfig: NgpSignupConfig?, val game: Game?)

  data class NgpGameSunset(val ngpSunsetDate: Any?, val ngpDisplaySunsetWarning: Boolean?)

  data class NgpSignupConfig(val gameTrialStatus: NGP_GameTrialStatus?)

  data class Game(val gameId: Int, val title: String?, val artwork: Artwork?, val hasBeenPlayed: Boolean)

  data class Artwork(val url: String?, val key: String?)

  override fun id(): String {
    return "d766c475-5817-4ad9-a7e8-fa16e7e59cca"
  };

  override fun name(): String {
      return "NgpCurrentPlatformGame"
    }

  override fun document(): String {
  return queryDocument()
}

  override fun rootField(): CompiledField {
    return CompiledField.Builder(name = "data", type = QueryType.type).selections(selections = CurrentPlatformGameQuerySelections.root()).build()
  }

  override fun adapter(): Adapter<Data> = CurrentPlatformGameQueryAdapter.DataAdapter.obj()

  /**
   * The query declares no variables, so nothing is written and withKeys has no effect.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withKeys: Boolean) {}

  override fun hashCode(): Int = this::class.hashCode()

  /**
   * The query has no fields, so any two instances are equal; hashCode is based on the class to
   * stay consistent with this.
   */
  override fun equals(other: Any?): Boolean = other != null && other::class == this::class

  companion object {
    /**
     * The artwork type and width are written into the text because the query takes no variables;
     * changing them means editing this string.
     */
    fun queryDocument(): String = "query NgpCurrentPlatformGame { ngpCurrentPlatformGame { ngpReleaseStatus ngpGameSunset { ngpSunsetDate ngpDisplaySunsetWarning } ngpSignupConfig { gameTrialStatus } game { gameId title artwork(params: { artworkType: APP_ICON dimension: { width: 200 }  } ) { url key } hasBeenPlayed } } }"
  }
}
