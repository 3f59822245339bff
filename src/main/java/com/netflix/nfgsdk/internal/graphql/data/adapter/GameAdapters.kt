/*
 * Converts the game-detail query's JSON response to and from PinotGameDetailPageQuery objects.
 * DataAdapter reads the optional games list and hands each element to GameAdapter, which reads
 * __typename and unifiedEntityId, then rewinds so GameFragmentsAdapter can read the same object
 * again. GameFragmentsAdapter in turn rewinds before each of its six fragment adapters. The
 * rewinds work because DataAdapter wraps GameAdapter with obj(true), which buffers each game
 * object. Writing follows the same order: each adapter emits its own named fields, then delegates
 * to the nested adapters, which write into the same JSON object.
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
import com.netflix.nfgsdk.internal.graphql.data.PinotGameDetailPageQuery
import com.netflix.nfgsdk.internal.graphql.data.fragment.BadgeFragmentAdapters.BadgeFragmentAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.BadgeOdsFragmentAdapters.BadgeOdsFragmentAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameCoreFragmentAdapters.GameCoreFragmentAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameMaturitySystemTreatmentFragmentAdapters.GameMaturitySystemTreatmentFragmentAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameQueryFragmentAdapters.GameQueryFragmentAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameVideosFragmentAdapters.GameVideosFragmentAdapter

object GameAdapters {
    object GameFragmentsAdapter : Adapter<PinotGameDetailPageQuery.GameFragments> {
        /**
         * Only __typename is selected here, and its index 0 is what the when below matches; every
         * other key in the object is left for the fragment adapters.
         */
        val RESPONSE_NAMES: List<String> = listOf(
            "__typename"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
            PinotGameDetailPageQuery.GameFragments {
            // Holds the __typename value despite its name, and stays null if the key never
            // appears, which the check after the fragments turns into an error.
            var cacheIndex: String? = null
            // The loop ends on any selectName result other than a listed index, so at most the
            // __typename value is captured before the fragments run.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> cacheIndex = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Every fragment is read from the same object, so the reader is rewound before each one.
            reader.rewind()
            val coreFragment =
                GameCoreFragmentAdapter.fromJson(reader, customScalarAdapters)
            reader.rewind()
            val queryFragment =
                GameQueryFragmentAdapter.fromJson(reader, customScalarAdapters)
            reader.rewind()
            val videosFragment =
                GameVideosFragmentAdapter.fromJson(reader, customScalarAdapters)
            reader.rewind()
            val badgeFragment =
                BadgeFragmentAdapter.fromJson(reader, customScalarAdapters)
            reader.rewind()
            val badgeOdsFragment =
                BadgeOdsFragmentAdapter.fromJson(reader, customScalarAdapters)
            reader.rewind()
            val maturitySystemTreatmentFragment =
                GameMaturitySystemTreatmentFragmentAdapter.fromJson(reader, customScalarAdapters)
            // This is checked only after all six fragments are read; missingField throws, which is
            // also what lets cacheIndex be passed below as a non-null String.
            if (cacheIndex == null) {
                missingField(reader, "__typename")
            }
            // Arguments are positional, so this order has to follow the GameFragments
            // constructor's parameters.
            return PinotGameDetailPageQuery.GameFragments(
                cacheIndex,
                coreFragment,
                queryFragment,
                videosFragment,
                badgeFragment,
                badgeOdsFragment,
                maturitySystemTreatmentFragment
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: PinotGameDetailPageQuery.GameFragments
        ) {
            // Only field entries are written here, not braces: the enclosing object comes from the
            // caller, and each fragment adapter below appends its fields to that same object.
            writer.name("__typename")
            StringAdapter.toJson(
                writer,
                customScalarAdapters,
                value.__typename
            )
            GameCoreFragmentAdapter.toJson(
                writer,
                customScalarAdapters,
                value.coreFragment
            )
            GameQueryFragmentAdapter.toJson(
                writer,
                customScalarAdapters,
                value.queryFragment
            )
            GameVideosFragmentAdapter.toJson(
                writer,
                customScalarAdapters,
                value.videosFragment
            )
            BadgeFragmentAdapter.toJson(
                writer,
                customScalarAdapters,
                value.badgeFragment
            )
            BadgeOdsFragmentAdapter.toJson(
                writer,
                customScalarAdapters,
                value.badgeOdsFragment
            )
            GameMaturitySystemTreatmentFragmentAdapter.toJson(
                writer, customScalarAdapters,
                value.maturitySystemTreatmentFragment
            )
        }
    }

    object GameAdapter :
        Adapter<PinotGameDetailPageQuery.Game> {
        /**
         * Index 0 is __typename and index 1 is unifiedEntityId; reordering this list would swap
         * which variable each when branch fills.
         */
        val RESPONSE_NAMES: List<String> = listOf(
            "__typename",
            "unifiedEntityId"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): PinotGameDetailPageQuery.Game {
            var cacheIndex: String? = null
            var unifiedEntityId: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> cacheIndex = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> unifiedEntityId = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Rewinds so GameFragmentsAdapter sees the whole object from the start, including the
            // __typename it reads again for itself.
            reader.rewind()
            val queryFragment =
                GameFragmentsAdapter.fromJson(reader, customScalarAdapters)
            // Both required keys are checked after the fragments are built; either one missing
            // throws through missingField, so a Game is never constructed with a null typename or
            // id.
            if (cacheIndex == null) {
                missingField(reader, "__typename")
            }
            if (unifiedEntityId == null) {
                missingField(reader, "unifiedEntityId")
            }
            return PinotGameDetailPageQuery.Game(
                cacheIndex,
                unifiedEntityId,
                queryFragment
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: PinotGameDetailPageQuery.Game,
        ) {
            writer.name("__typename")
            StringAdapter.toJson(
                writer,
                customScalarAdapters,
                value.__typename
            )
            writer.name("unifiedEntityId")
            StringAdapter.toJson(
                writer,
                customScalarAdapters,
                value.unifiedEntityId
            )
            // GameFragmentsAdapter writes its fields into the same object, after the two fields
            // written above.
            GameFragmentsAdapter.toJson(
                writer,
                customScalarAdapters,
                value.fragments
            )
        }
    }

    object DataAdapter :
        Adapter<PinotGameDetailPageQuery.Data> {
        val RESPONSE_NAMES: List<String> = listOf(
            "games"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): PinotGameDetailPageQuery.Data {
            // Stays null when games is absent; unlike the other adapters there is no missingField
            // check, so Data(null) is a valid result.
            var cacheIndex: List<PinotGameDetailPageQuery.Game?>? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // The wrapper chain reads from the inside out: obj(true) buffers each element
                    // so GameAdapter can rewind, nullable() allows null elements, list() reads the
                    // array, and the outer nullable() allows the whole value to be null. For
                    // example, [null, {…}] gives a two-item list whose first item is null.
                    0 -> cacheIndex = GameAdapter.obj(true).nullable().list().nullable()
                        .fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return PinotGameDetailPageQuery.Data(cacheIndex)
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: PinotGameDetailPageQuery.Data,
        ) {
            writer.name("games")
            // This uses the same wrapper chain as fromJson, so a null list or a null element is
            // written back as JSON null.
            GameAdapter.obj(true).nullable().list().nullable()
                .toJson(writer, customScalarAdapters, value.games)
        }
    }
}
