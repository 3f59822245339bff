/*
 * Converts the JSON response of a received-friendship-invitations GraphQL query into its typed
 * data classes and back, with one adapter object for each nesting level. Reading goes from Data to
 * the current player, then to the player's id and invitation list, then to each invitation and its
 * sender, and each adapter passes the same reader to the next. The current player and the sender
 * are wrapped with obj(true), so their whole object is buffered and can be rewound. Their read
 * methods first pick out __typename, then rewind and let inner adapters read the same object
 * again. Each write method emits only field names and values, and the obj wrapper that calls it
 * supplies the enclosing object.
 */
package com.netflix.nfgsdk.internal.graphql.data.c

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj

/**
 * Adapters that read and write the
 * [com.netflix.nfgsdk.internal.graphql.data.FriendshipReceivedInvitationsQuery] response types.
 */
internal object MetricsAdapters {
  /**
   * Holds an instance of the [com.apollographql.apollo.api.Adapter] that knows how to read and write
   * [com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.Data] to and from Json.
   */
  object DataAdapter : Adapter<com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.Data> {
    /**
     * Keys this adapter recognizes; a key's position in this list is the number matched in read's
     * when branches, so reordering the list means renumbering the branches.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "ngpCurrentPlayer"
    )

    override fun fromJson(reader: JsonReader,
        adapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.Data {
      // fromJson only delegates; read stays public so other adapters can parse fields into an
      // object that is already open.
      return read(reader, adapters)
    }

    fun read(reader: JsonReader,
        adapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.Data {
      // Stays null when the key is absent or its value is JSON null, since the field is nullable
      // and no missing-field check follows.
      var ngpCurrentPlayer: com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.NgpCurrentPlayer? = null
      // selectName gives the list position of the next matching key, and any other result ends the
      // loop; a key that appears twice keeps its last value.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the player object so NgpCurrentPlayerAdapter can rewind it; nullable()
        // lets a JSON null through as null instead of failing.
        0 -> ngpCurrentPlayer =
            NgpCurrentPlayerAdapter.obj(true).nullable().fromJson(reader, adapters)
        else -> break@loop
      }
      }
      // Data is built even when the response has no ngpCurrentPlayer key.
      return com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.Data(ngpCurrentPlayer
      )
    }

    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters,
        value: com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.Data) {
      write(writer, adapters, value)
    }

    /**
     * Writes no braces around the field; the caller must already have opened the enclosing object.
     */
    fun write(writer: JsonWriter, adapters: CustomScalarAdapters,
        value: com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.Data) {
      writer.name("ngpCurrentPlayer")
      // Uses the same wrapper chain as reading, so a null player is written as JSON null and a
      // non-null one as its own object.
      NgpCurrentPlayerAdapter.obj(true).nullable().toJson(writer, adapters, value.ngpCurrentPlayer)
    }
  }

  /**
   * Holds an instance of the [com.apollographql.apollo.api.Adapter] that knows how to read and write
   * [com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.NgpCurrentPlayer] to and from Json.
   */
  object NgpCurrentPlayerAdapter :
      Adapter<com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.NgpCurrentPlayer> {
    val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        adapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.NgpCurrentPlayer {
      return read(reader, adapters)
    }

    /**
     * Reads the object twice: once for __typename, then again from its start for the player
     * fields.
     */
    fun read(reader: JsonReader,
        adapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.NgpCurrentPlayer {
      var __typename: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, adapters)
          else -> break
        }
      }
      // Rewinding only works on the buffered reader that obj(true) in DataAdapter supplies, so
      // that wrapper must stay in place.
      reader.rewind()
      // PlayerAdapter reads id and the invitation list from the same object the loop above
      // scanned; __typename is not among its keys.
      val player = PlayerAdapter.read(reader, adapters)

      // The check runs after the inner read, so a missing id or invitation list is reported before
      // a missing __typename.
      if (__typename == null) {
        missingField(reader, "__typename")
      }

      return com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.NgpCurrentPlayer(__typename, player
      )
    }

    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters,
        value: com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.NgpCurrentPlayer) {
      write(writer, adapters, value)
    }

    fun write(writer: JsonWriter, adapters: CustomScalarAdapters,
        value: com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.NgpCurrentPlayer) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.__typename)
      // Writes id and the invitation list directly after __typename into the same object, so the
      // inner type is flattened rather than nested under a key.
      PlayerAdapter.write(writer, adapters, value.onNGPCurrentPlayer)
    }
  }

  /**
   * Holds an instance of the [com.apollographql.apollo.api.Adapter] that knows how to read and write
   * [com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.OnNGPCurrentPlayer] to and from Json.
   */
  object PlayerAdapter :
      Adapter<com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.OnNGPCurrentPlayer> {
    val RESPONSE_NAMES: List<String> = listOf(
      "id", "friendshipReceivedInvitations"
    )

    override fun fromJson(reader: JsonReader,
        adapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.OnNGPCurrentPlayer {
      return read(reader, adapters)
    }

    fun read(reader: JsonReader,
        adapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.OnNGPCurrentPlayer {
      var id: String? = null
      var friendshipReceivedInvitations: List<com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.FriendshipReceivedInvitation>? = null

      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, adapters)
          // obj() without buffering is enough because InvitationAdapter never rewinds; list()
          // reads a JSON array, so an empty array gives an empty list, which passes the null check
          // below.
          1 -> friendshipReceivedInvitations =
              InvitationAdapter.obj().list().fromJson(reader, adapters)
          else -> break@loop
        }
      }

      // missingField throws, so the constructor call below is reached only when both required
      // fields are set.
      if (id == null) {
        missingField(reader, "id")
      }

      if (friendshipReceivedInvitations == null) {
        missingField(reader, "friendshipReceivedInvitations")
      }

      return com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.OnNGPCurrentPlayer(id, friendshipReceivedInvitations
      )
    }

    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters,
        value: com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.OnNGPCurrentPlayer) {
      write(writer, adapters, value)
    }

    /**
     * Emits the two fields with no braces, because NgpCurrentPlayerAdapter calls it inside the
     * object it is already writing.
     */
    fun write(writer: JsonWriter, adapters: CustomScalarAdapters,
        value: com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.OnNGPCurrentPlayer) {
      writer.name("id")
      StringAdapter.toJson(writer, adapters, value.id)
      writer.name("friendshipReceivedInvitations")
      InvitationAdapter.obj().list().toJson(writer,
          adapters, value.friendshipReceivedInvitations)
    }
  }

  /**
   * Holds an instance of the [com.apollographql.apollo.api.Adapter] that knows how to read and write
   * [com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.FriendshipReceivedInvitation] to and from Json.
   */
  object InvitationAdapter : Adapter<com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.FriendshipReceivedInvitation> {
    /**
     * The order fixes the branch numbers in read: createdAt is 0, readAt is 1 and sender is 2.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "createdAt",
      "readAt",
      "sender"
    )

    override fun fromJson(reader: JsonReader,
        adapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.FriendshipReceivedInvitation {
      return read(reader, adapters)
    }

    fun read(reader: JsonReader,
        adapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.FriendshipReceivedInvitation {
      // Timestamps are kept untyped; AnyAdapter returns whatever JSON value is present, such as a
      // string or a number, without converting it.
      var createdAt: Any? = null
      var readAt: Any? = null
      var sender: com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.Sender? = null

      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> createdAt = AnyAdapter.fromJson(reader, adapters)
          // readAt is optional: NullableAnyAdapter accepts a JSON null, and no missing-field check
          // follows, so an absent key also leaves it null.
          1 -> readAt = NullableAnyAdapter.fromJson(reader, adapters)
          // Buffering is required because SenderAdapter rewinds to read each fragment from the
          // same object.
          2 -> sender = SenderAdapter.obj(true).fromJson(reader, adapters)
          else -> break@loop
        }
      }

      // createdAt and sender are required; if either is absent, the missing-field error is raised
      // before the invitation is built.
      if (createdAt == null) {
        missingField(reader, "createdAt")
      }

      if (sender == null) {
        missingField(reader, "sender")
      }

      return com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.FriendshipReceivedInvitation(createdAt, readAt, sender
      )
    }

    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters,
        value: com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.FriendshipReceivedInvitation) {
      write(writer, adapters, value)
    }

    /**
     * Writes the keys in the same order as RESPONSE_NAMES, and a null readAt goes out as JSON null
     * rather than being left out.
     */
    fun write(writer: JsonWriter, adapters: CustomScalarAdapters,
        value: com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.FriendshipReceivedInvitation) {
      writer.name("createdAt")
      AnyAdapter.toJson(writer, adapters, value.createdAt)
      writer.name("readAt")
      NullableAnyAdapter.toJson(writer, adapters, value.readAt)
      writer.name("sender")
      // Mirrors read: the sender is written as its own object holding __typename followed by the
      // fields of every fragment.
      SenderAdapter.obj(true).toJson(writer, adapters, value.sender)
    }
  }

  /**
   * Holds an instance of the [com.apollographql.apollo.api.Adapter] that knows how to read and write
   * [com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.Sender] to and from Json.
   */
  object SenderAdapter : Adapter<com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.Sender> {
    val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        adapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.Sender {
      return read(reader, adapters)
    }

    /**
     * Reads __typename first, then reads the same buffered object four more times, once for each
     * fragment.
     */
    fun read(reader: JsonReader,
        adapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.Sender {
      var __typename: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, adapters)
          else -> break
        }
      }
      // Each fragment is read from the start of the same buffered object.
      reader.rewind()
      // Each fragment adapter starts at the beginning of the object, so the order of these four
      // reads does not depend on where their keys sit in the JSON.
      val playerFields =
          com.netflix.nfgsdk.internal.graphql.data.adapter.playerFields.fromJson(reader, adapters)

      reader.rewind()
      val playerDetails = com.netflix.nfgsdk.internal.graphql.data.adapter.presenceFields.fromJson(reader, adapters)

      reader.rewind()
      val playerProfile =
          com.netflix.nfgsdk.internal.graphql.data.adapters.socialEvidenceFields.fromJson(reader, adapters)
      reader.rewind()
      val playerStatus =
          com.netflix.nfgsdk.internal.graphql.data.adapters.blockFields.fromJson(reader, adapters)
      // As in NgpCurrentPlayerAdapter, this check comes after all the fragment reads, so an error
      // from a fragment surfaces first.
      if (__typename == null) {
        missingField(reader, "__typename")
      }

      // Arguments are passed by position, and their order must match the constructor's, which
      // write reads back as playerFields, presenceFields, socialEvidenceFields and blockFields.
      return com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.Sender(__typename, playerFields,
          playerDetails, playerProfile, playerStatus)
    }

    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters,
        value: com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.Sender) {
      write(writer, adapters, value)
    }

    fun write(writer: JsonWriter, adapters: CustomScalarAdapters,
        value: com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery.Sender) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.__typename)
      // Fragments write into the same open object after __typename, mirroring read, where all four
      // came from that one object.
      com.netflix.nfgsdk.internal.graphql.data.adapter.playerFields.toJson(writer, adapters, value.playerFields)
      com.netflix.nfgsdk.internal.graphql.data.adapter.presenceFields.toJson(writer, adapters, value.presenceFields)
      com.netflix.nfgsdk.internal.graphql.data.adapters.socialEvidenceFields.toJson(writer, adapters, value.socialEvidenceFields)
      com.netflix.nfgsdk.internal.graphql.data.adapters.blockFields.toJson(writer, adapters, value.blockFields)
    }
  }
}
