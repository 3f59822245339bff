/*
 * Converts the recommended-friends query's JSON to and from FriendshipRecommendedFriendsQuery
 * objects. CurrentPlayerAdapter reads the optional ngpCurrentPlayer object through
 * RecommendationAdapter, which reads __typename, rewinds, and lets FriendshipAdapter read id and
 * the friendshipRecommendations list from the same object. Each list item goes to ReasonAdapter
 * for its reason and player, and the player object is read by PlayerFragmentsAdapter, which
 * rewinds before each of four field adapters. The objects that get rewound are reached through
 * obj(true), while list items, which are read in one pass, use plain obj().
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.FriendshipRecommendedFriendsQuery
import com.netflix.nfgsdk.internal.graphql.data.adapters.socialEvidenceFields
import com.netflix.nfgsdk.internal.graphql.data.adapters.blockFields
import com.netflix.nfgsdk.internal.graphql.data.type.RecommendationReason
import com.netflix.nfgsdk.internal.graphql.data.type.adapter.RecommendationReasonAdapter

object PlayerAdapters {
    object CurrentPlayerAdapter :
        Adapter<FriendshipRecommendedFriendsQuery.Data> {
        /**
         * Only ngpCurrentPlayer is selected, and the when below relies on its index being 0.
         */
        val RESPONSE_NAMES: List<String> = listOf(
            "ngpCurrentPlayer"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): FriendshipRecommendedFriendsQuery.Data {
            // Stays null when ngpCurrentPlayer is absent or null; there is no missingField check,
            // so Data(null) is accepted.
            var cacheIndex: FriendshipRecommendedFriendsQuery.NgpCurrentPlayer? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj(true) buffers the player object so RecommendationAdapter can rewind it,
                    // and nullable() turns a JSON null into a null NgpCurrentPlayer.
                    0 -> cacheIndex = RecommendationAdapter.obj(true).nullable()
                        .fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return FriendshipRecommendedFriendsQuery.Data(cacheIndex)
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: FriendshipRecommendedFriendsQuery.Data
        ) {
            writer.name("ngpCurrentPlayer")
            // This uses the same wrapper chain as fromJson, so a null value is written as JSON
            // null rather than as an object.
            RecommendationAdapter.obj(true).nullable()
                .toJson(writer, customScalarAdapters, value.ngpCurrentPlayer)
        }
    }

    object RecommendationAdapter :
        Adapter<FriendshipRecommendedFriendsQuery.NgpCurrentPlayer> {
        val RESPONSE_NAMES: List<String> = listOf(
            "__typename"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): FriendshipRecommendedFriendsQuery.NgpCurrentPlayer {
            // Holds the __typename value despite its name.
            var cacheIndex: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> cacheIndex = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Rewinds to the start of the object so FriendshipAdapter reads id and
            // friendshipRecommendations from the same object that __typename came from.
            reader.rewind()
            val playerRecommendations =
                FriendshipAdapter.fromJson(reader, customScalarAdapters)
            // This runs after FriendshipAdapter, so a missing id or list there throws before a
            // missing __typename can be reported.
            if (cacheIndex == null) {
                missingField(reader, "__typename")
            }
            return FriendshipRecommendedFriendsQuery.NgpCurrentPlayer(cacheIndex, playerRecommendations)
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: FriendshipRecommendedFriendsQuery.NgpCurrentPlayer
        ) {
            writer.name("__typename")
            StringAdapter.toJson(
                writer,
                customScalarAdapters,
                value.__typename
            )
            // FriendshipAdapter writes id and friendshipRecommendations into the same object after
            // __typename; no braces are written at this level.
            FriendshipAdapter.toJson(
                writer,
                customScalarAdapters,
                value.onNGPCurrentPlayer
            )
        }
    }

    object FriendshipAdapter :
        Adapter<FriendshipRecommendedFriendsQuery.OnNGPCurrentPlayer> {
        /**
         * Index 0 is id and index 1 is the list, and the when branches below follow this order.
         */
        val RESPONSE_NAMES: List<String> = listOf(
            "id",
            "friendshipRecommendations"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): FriendshipRecommendedFriendsQuery.OnNGPCurrentPlayer {
            // Holds the id despite its name.
            var cacheIndex: String? = null
            var friendshipRecommendations: List<FriendshipRecommendedFriendsQuery.FriendshipRecommendation>? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> cacheIndex = StringAdapter.fromJson(reader, customScalarAdapters)
                    // Plain obj() without buffering is enough because ReasonAdapter reads each
                    // item in one pass and never rewinds. Neither the list nor its items are
                    // wrapped in nullable(), and an empty array gives an empty list, which passes
                    // the check below.
                    1 -> friendshipRecommendations = ReasonAdapter.obj().list()
                        .fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Both checks throw through missingField, so OnNGPCurrentPlayer always receives a
            // non-null id and a non-null list.
            if (cacheIndex == null) {
                missingField(reader, "id")
            }
            if (friendshipRecommendations == null) {
                missingField(reader, "friendshipRecommendations")
            }
            return FriendshipRecommendedFriendsQuery.OnNGPCurrentPlayer(
                cacheIndex,
                friendshipRecommendations
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: FriendshipRecommendedFriendsQuery.OnNGPCurrentPlayer
        ) {
            writer.name("id")
            StringAdapter.toJson(
                writer,
                customScalarAdapters,
                value.id
            )
            writer.name("friendshipRecommendations")
            // This mirrors the reading chain, so each recommendation is written as its own object
            // inside the array.
            ReasonAdapter.obj().list()
                .toJson(writer, customScalarAdapters, value.friendshipRecommendations)
        }
    }

    object ReasonAdapter : Adapter<FriendshipRecommendedFriendsQuery.FriendshipRecommendation> {
        /**
         * Index 0 is the reason and index 1 is the player, matching the when branches below.
         */
        val RESPONSE_NAMES: List<String> = listOf(
            "recommendationReason",
            "player"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): FriendshipRecommendedFriendsQuery.FriendshipRecommendation {
            // Holds the recommendation reason despite its name, decoded by
            // RecommendationReasonAdapter.
            var cacheIndex: RecommendationReason? = null
            var player: FriendshipRecommendedFriendsQuery.Player? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> cacheIndex = RecommendationReasonAdapter.fromJson(reader, customScalarAdapters)
                    // obj(true) buffers the player object because PlayerFragmentsAdapter rewinds
                    // it once per field adapter; player is not nullable, so a missing key fails
                    // the check below.
                    1 -> player = PlayerFragmentsAdapter.obj(true).fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Either missing key throws through missingField, so a FriendshipRecommendation always
            // carries both a reason and a player.
            if (cacheIndex == null) {
                missingField(reader, "recommendationReason")
            }
            if (player == null) {
                missingField(reader, "player")
            }
            return FriendshipRecommendedFriendsQuery.FriendshipRecommendation(cacheIndex, player)
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: FriendshipRecommendedFriendsQuery.FriendshipRecommendation
        ) {
            writer.name("recommendationReason")
            RecommendationReasonAdapter.toJson(writer, customScalarAdapters, value.recommendationReason)
            writer.name("player")
            // obj(true) writes the player as a nested object of its own, while the two fields
            // above go into the item object opened by the obj() wrapper in FriendshipAdapter.
            PlayerFragmentsAdapter.obj(true).toJson(writer, customScalarAdapters, value.player)
        }
    }

    object PlayerFragmentsAdapter : Adapter<FriendshipRecommendedFriendsQuery.Player> {
        /**
         * Only __typename is selected; all other player keys are read by the four field adapters
         * after a rewind.
         */
        val RESPONSE_NAMES: List<String> = listOf("__typename")
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): FriendshipRecommendedFriendsQuery.Player {
            // Holds the __typename value despite its name.
            var cacheIndex: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> cacheIndex = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Every fragment is read from the same object, so the reader is rewound before each one.
            reader.rewind()
            // The numbered names only mark read order: basicPlayerUserFragment comes from
            // playerFields, 1 from presenceFields, 2 from socialEvidenceFields and 3 from
            // blockFields.
            val basicPlayerUserFragment =
                playerFields.fromJson(reader, customScalarAdapters)
            reader.rewind()
            val basicPlayerUserFragment1 =
                presenceFields.fromJson(reader, customScalarAdapters)
            reader.rewind()
            val basicPlayerUserFragment2 =
                socialEvidenceFields.fromJson(reader, customScalarAdapters)
            reader.rewind()
            val basicPlayerUserFragment3 =
                blockFields.fromJson(reader, customScalarAdapters)

            // This is checked after all four field adapters have run, so any failure inside them
            // is raised before this check.
            if (cacheIndex == null) {
                missingField(reader, "__typename")
            }

            // Arguments are positional, so this order has to follow the Player constructor's
            // parameters.
            return FriendshipRecommendedFriendsQuery.Player(
                cacheIndex,
                basicPlayerUserFragment,
                basicPlayerUserFragment1,
                basicPlayerUserFragment2,
                basicPlayerUserFragment3
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: FriendshipRecommendedFriendsQuery.Player
        ) {
            // As in the other adapters, only field entries are written: obj(true) in ReasonAdapter
            // supplies the braces, and the four field adapters append their fields to that object
            // in the same order they are read.
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            playerFields.toJson(
                writer,
                customScalarAdapters,
                value.playerFields
            )
            presenceFields.toJson(
                writer,
                customScalarAdapters,
                value.presenceFields
            )
            socialEvidenceFields.toJson(
                writer,
                customScalarAdapters,
                value.socialEvidenceFields
            )
            blockFields.toJson(
                writer,
                customScalarAdapters,
                value.blockFields
            )
        }
    }
}
