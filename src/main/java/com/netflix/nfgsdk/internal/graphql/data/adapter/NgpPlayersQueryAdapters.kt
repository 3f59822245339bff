/*
 * Converts the JSON of a players query into its Kotlin result objects, and writes those objects
 * back to JSON. RootAdapter reads the list under "ngpPlayers" and hands each element, buffered, to
 * PlayerResultAdapter. That adapter reads "__typename" and then rewinds the same buffered object
 * once for each of the three possible types it matches. The player branch rewinds again for each
 * of its five fragment adapters, so every rewind depends on the element being buffered by
 * obj(true). The two error adapters each delegate their optional description object to a small
 * single-field adapter.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.evaluate
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.possibleTypes
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayersSocialQuery.LocalizedDescription
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayersSocialQuery.LocalizedDescription1
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayersSocialQuery.OnNGPPlayer as NgpPlayer
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayersSocialQuery.OnNGPPlayerLookupError as NgpPlayerLookupError
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayersSocialQuery.OnNGPPlayerNotFoundError as NgpPlayerNotFoundError
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayersSocialQuery.NgpPlayer as PlayerResult
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayersSocialQuery.Data as Root
import com.netflix.nfgsdk.internal.graphql.data.fragment.BlockFields as PlayerFragmentFive
import com.netflix.nfgsdk.internal.graphql.data.adapters.blockFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.SocialEvidenceFields as PlayerFragmentFour
import com.netflix.nfgsdk.internal.graphql.data.adapters.socialEvidenceFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.ExtLogger as PlayerFragmentOne
import com.netflix.nfgsdk.internal.graphql.data.fragment.FriendshipFields as PlayerFragmentThree
import com.netflix.nfgsdk.internal.graphql.data.fragment.PresenceFields as PlayerFragmentTwo

/**
 * Adapters for converting between Kotlin models and JSON data they represent.
 */
object NgpPlayersQueryAdapters {
  /**
   * Reads and writes the query's top-level data, which holds only the nullable player list.
   */
  object RootAdapter : Adapter<Root> {
    val FIELDS: List<String> = listOf("ngpPlayers")

    /**
     * Names other than "ngpPlayers" do not fill anything. The loop stops on the first result that
     * is not index 0. If the key never appears, the list stays null.
     */
    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): Root {
      var ngpPlayers: List<PlayerResult>? = null
      while(true) {
  	    when (reader.selectName(FIELDS)) {
  	      // obj(true) buffers each list element so PlayerResultAdapter and its fragment adapters
  	      // can rewind it. nullable() lets a JSON null list through as null. Inside the list,
  	      // elements must be non-null objects.
  	      0 -> ngpPlayers = PlayerResultAdapter.obj(true).list().nullable().fromJson(reader,
  	          adapters)
  	      else -> break
  	    }
      }
      return Root(
        ngpPlayers = ngpPlayers
      )
    }

    /**
     * The field is always written, including as JSON null when the list is null. Each element goes
     * through obj(true), which writes the object braces around the members PlayerResultAdapter
     * emits.
     */
    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: Root) {
      writer.name("ngpPlayers")
      PlayerResultAdapter.obj(true).list().nullable().toJson(writer, adapters, value.ngpPlayers)
    }
  }

  /**
   * Reads one element of the player list as a union-like result. The result keeps the type name
   * plus one optional slot per concrete type. Only slots whose type matches "__typename" are
   * filled.
   */
  object PlayerResultAdapter : Adapter<PlayerResult> {
    val FIELDS: List<String> = listOf("__typename")

    /**
     * First pass reads only "__typename". Each type check then rewinds and re-reads the whole
     * buffered element with that type's adapter.
     */
    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): PlayerResult {
      var typename: String? = null
      while(true) {
  	    when (reader.selectName(FIELDS)) {
  	      0 -> typename = StringAdapter.fromJson(reader, adapters)
  	      else -> break
  	    }
      }
      // Without a type name no branch can be chosen, so parsing fails here with an
      // IllegalStateException instead of returning an empty result.
      checkNotNull(typename, { "__typename was not found" })
      var ngpPlayer: NgpPlayer? = null
      // The three checks are independent. A typename of "NGPPlayer" fills only ngpPlayer, and a
      // typename matching none of the three strings leaves all three slots null. The result still
      // holds the name in that case.
      if (possibleTypes("NGPPlayer").evaluate(adapters.falseVariables,                typename, adapters.deferredFragmentIdentifiers, null)) {
        // The first pass left the reader past "__typename". Rewinding lets the branch adapter see
        // every field, including "__typename" again.
        reader.rewind()
        ngpPlayer = NgpPlayerAdapter.fromJson(reader, adapters)
      }

      var notFoundError: NgpPlayerNotFoundError? = null
      if (possibleTypes("NGPPlayerNotFoundError").evaluate(
          adapters.falseVariables,                typename,
          adapters.deferredFragmentIdentifiers,                null)) {
        reader.rewind()
        notFoundError = NgpPlayerNotFoundErrorAdapter.fromJson(reader, adapters)
      }

      var lookupError: NgpPlayerLookupError? = null
      if (possibleTypes("NGPPlayerLookupError").evaluate(adapters.falseVariables,
          typename,
          adapters.deferredFragmentIdentifiers,                null)) {
        reader.rewind()
        lookupError = NgpPlayerLookupErrorAdapter.fromJson(reader, adapters)
      }

      // Arguments are positional, so their order must follow the result's constructor parameters:
      // type name, player, not-found error, lookup error.
      return PlayerResult(
        typename,
        ngpPlayer,
        notFoundError,
        lookupError
      )
    }

    /**
     * Writes "__typename" and then lets each non-null branch adapter add its members into the same
     * object. No object braces are written here, because obj(true) in the caller writes them.
     */
    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: PlayerResult) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.__typename)
      if (value.onNGPPlayer != null) {
        NgpPlayerAdapter.toJson(writer, adapters, value.onNGPPlayer)
      }
      if (value.onNGPPlayerNotFoundError != null) {
        NgpPlayerNotFoundErrorAdapter.toJson(writer, adapters, value.onNGPPlayerNotFoundError)
      }
      if (value.onNGPPlayerLookupError != null) {
        NgpPlayerLookupErrorAdapter.toJson(writer, adapters, value.onNGPPlayerLookupError)
      }
    }
  }

  /**
   * Reads the player branch by running five fragment adapters over the same buffered object. Each
   * fragment adapter picks out its own fields.
   */
  object NgpPlayerAdapter : Adapter<NgpPlayer> {
    val FIELDS: List<String> = listOf("__typename")

    /**
     * Each rewind before a fragment adapter resets the reader to the start of the object, because
     * the previous adapter consumed it. Removing a rewind would leave the next fragment reading
     * from the end. The fragment reads run in a fixed order.
     */
    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): NgpPlayer {
      var typename: String? = null
      while(true) {
  	    when (reader.selectName(FIELDS)) {
  	      0 -> typename = StringAdapter.fromJson(reader, adapters)
  	      else -> break
  	    }
      }
      reader.rewind()

  	  val playerFragmentOne: PlayerFragmentOne =
  	      playerFields.fromJson(reader, adapters)

      reader.rewind()

  	  val playerFragmentTwo: PlayerFragmentTwo =
  	      presenceFields.fromJson(reader, adapters)

      reader.rewind()

  	  val playerFragmentThree: PlayerFragmentThree =
  	      friendshipFields.fromJson(reader, adapters)

      reader.rewind()

  	  val playerFragmentFour: PlayerFragmentFour =
  	      socialEvidenceFields.fromJson(reader, adapters)

      reader.rewind()

  	  val playerFragmentFive: PlayerFragmentFive =
  	      blockFields.fromJson(reader, adapters)


      // A missing "__typename" is reported through missingField, which throws, rather than
      // becoming null.
      return NgpPlayer(
        __typename = typename ?: missingField(reader, "__typename"),
        playerFields = playerFragmentOne,
        presenceFields = playerFragmentTwo,
        friendshipFields = playerFragmentThree,
        socialEvidenceFields = playerFragmentFour,
        blockFields = playerFragmentFive
      )
    }

    /**
     * Fragments write their fields inline after "__typename", in the same order used for reading,
     * without nesting them under fragment names.
     */
    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: NgpPlayer) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.__typename)
      playerFields.toJson(writer, adapters, value.playerFields)
      presenceFields.toJson(writer, adapters, value.presenceFields)
      friendshipFields.toJson(writer, adapters, value.friendshipFields)
      socialEvidenceFields.toJson(writer, adapters, value.socialEvidenceFields)
      blockFields.toJson(writer, adapters, value.blockFields)
    }
  }

  /**
   * Reads the not-found branch. "__typename" and "playerId" are required and end in missingField
   * if absent. "localizedDescription" may be absent or null.
   */
  object NgpPlayerNotFoundErrorAdapter : Adapter<NgpPlayerNotFoundError> {
    val FIELDS: List<String> = listOf("__typename", "playerId", "localizedDescription")

    override fun fromJson(reader: JsonReader,
        adapters: CustomScalarAdapters): NgpPlayerNotFoundError {
      var typename: String? = null
      var playerId: String? = null
      var localizedDescription: LocalizedDescription? = null
      while(true) {
  	    when (reader.selectName(FIELDS)) {
  	      0 -> typename = StringAdapter.fromJson(reader, adapters)
  	      1 -> playerId = StringAdapter.fromJson(reader, adapters)
  	      // The description is a nested object read by MetricValueAdapter. nullable() turns a JSON
  	      // null into a Kotlin null instead of reading an object.
  	      2 -> localizedDescription = MetricValueAdapter.obj().nullable().fromJson(reader, adapters)
  	      else -> break
  	    }
      }
      return NgpPlayerNotFoundError(
        __typename = typename ?: missingField(reader, "__typename"),
        playerId = playerId ?: missingField(reader, "playerId"),
        localizedDescription = localizedDescription
      )
    }

    /**
     * All three fields are always written. A null description is written as JSON null rather than
     * omitted.
     */
    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: NgpPlayerNotFoundError) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.__typename)
      writer.name("playerId")
      StringAdapter.toJson(writer, adapters, value.playerId)
      writer.name("localizedDescription")
      MetricValueAdapter.obj().nullable().toJson(writer, adapters, value.localizedDescription)
    }
  }

  /**
   * Mirrors the not-found adapter field for field. The description is a separate generated type,
   * read with ValueHolderAdapter.
   */
  object NgpPlayerLookupErrorAdapter : Adapter<NgpPlayerLookupError> {
    val FIELDS: List<String> = listOf("__typename", "playerId", "localizedDescription")

    override fun fromJson(reader: JsonReader,
        adapters: CustomScalarAdapters): NgpPlayerLookupError {
      var typename: String? = null
      var playerId: String? = null
      var localizedDescription: LocalizedDescription1? = null
      while(true) {
  	    when (reader.selectName(FIELDS)) {
  	      0 -> typename = StringAdapter.fromJson(reader, adapters)
  	      1 -> playerId = StringAdapter.fromJson(reader, adapters)
  	      // Same null handling as the not-found branch: a JSON null or absent key leaves the
  	      // description null.
  	      2 -> localizedDescription = ValueHolderAdapter.obj().nullable().fromJson(reader, adapters)
  	      else -> break
  	    }
      }
      return NgpPlayerLookupError(
        __typename = typename ?: missingField(reader, "__typename"),
        playerId = playerId ?: missingField(reader, "playerId"),
        localizedDescription = localizedDescription
      )
    }

    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: NgpPlayerLookupError) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.__typename)
      writer.name("playerId")
      StringAdapter.toJson(writer, adapters, value.playerId)
      writer.name("localizedDescription")
      ValueHolderAdapter.obj().nullable().toJson(writer, adapters, value.localizedDescription)
    }
  }

  /**
   * Reads the not-found error's description object. Its single "value" string may itself be null,
   * so a description can exist with no text.
   */
  object MetricValueAdapter : Adapter<LocalizedDescription> {
    val FIELDS: List<String> = listOf("value")

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): LocalizedDescription {
      var value: String? = null
      while(true) {
  	    when (reader.selectName(FIELDS)) {
  	      // NullableStringAdapter accepts JSON null. An absent "value" key also leaves it null, so
  	      // both cases look the same after parsing.
  	      0 -> value = NullableStringAdapter.fromJson(reader, adapters)
  	      else -> break
  	    }
      }
      return LocalizedDescription(
        value = value
      )
    }

    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: LocalizedDescription) {
      writer.name("value")
      NullableStringAdapter.toJson(writer, adapters, value.value)
    }
  }

  /**
   * Same shape and rules as MetricValueAdapter, but builds the lookup error's description type.
   * The two adapters cannot be swapped, because their Kotlin types differ.
   */
  object ValueHolderAdapter : Adapter<LocalizedDescription1> {
    val FIELDS: List<String> = listOf("value")

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): LocalizedDescription1 {
      var value: String? = null
      while(true) {
  	    when (reader.selectName(FIELDS)) {
  	      0 -> value = NullableStringAdapter.fromJson(reader, adapters)
  	      else -> break
  	    }
      }
      return LocalizedDescription1(
        value = value
      )
    }

    /**
     * "value" is always written, as JSON null when empty. Re-reading the output therefore gives
     * back the same null.
     */
    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: LocalizedDescription1) {
      writer.name("value")
      NullableStringAdapter.toJson(writer, adapters, value.value)
    }
  }
}
