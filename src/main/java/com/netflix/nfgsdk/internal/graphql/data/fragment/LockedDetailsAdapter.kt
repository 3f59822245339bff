/*
 * Converts LockedDetails fragment data to and from JSON, using Apollo's built-in scalar adapters
 * for each field. DataAdapter.fromJson and DataAdapter.toJson work only on name/value pairs, so
 * the caller must begin and end the surrounding JSON object. RESPONSE_NAMES links each JSON key to
 * its slot in the reader loop. Title and both descriptions are required. The icon URLs, createdAt
 * and lockedSortOrder may be null.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField

object LockedDetailsAdapter {
    object DataAdapter : Adapter<LockedDetails> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LockedDetails {
            var title: String? = null
            var lockedDescription: String? = null
            var lockedIconUrl: Any? = null
            var unlockedDescription: String? = null
            var unlockedIconUrl: Any? = null
            var createdAt: Any? = null
            var lockedSortOrder: Int? = null
            // Fields are collected into nullable locals, so keys may arrive in any order. The loop
            // ends when selectName returns an index outside 0..6.
            while (true) {
                // The index is the key's position in RESPONSE_NAMES. For example, "createdAt"
                // gives 5 and is read with NullableAnyAdapter. The branch numbers must stay in
                // step with that list.
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> lockedDescription = StringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> lockedIconUrl = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                    3 -> unlockedDescription = StringAdapter.fromJson(reader, customScalarAdapters)
                    4 -> unlockedIconUrl = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                    5 -> createdAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                    6 -> lockedSortOrder = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // A required field that never appeared makes missingField raise an error instead of
            // building a partial object. Optional fields simply stay null.
            return LockedDetails(
                title = title ?: missingField(reader, "title"),
                lockedDescription = lockedDescription ?: missingField(reader, "lockedDescription"),
                lockedIconUrl = lockedIconUrl,
                unlockedDescription = unlockedDescription ?: missingField(reader, "unlockedDescription"),
                unlockedIconUrl = unlockedIconUrl,
                createdAt = createdAt,
                lockedSortOrder = lockedSortOrder
            )
        }

        /**
         * Writes all seven keys in a fixed order. Null optional values are written explicitly
         * rather than left out.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LockedDetails) {
            writer.name("title")
            StringAdapter.toJson(writer, customScalarAdapters, value.title)
            writer.name("lockedDescription")
            StringAdapter.toJson(writer, customScalarAdapters, value.lockedDescription)
            writer.name("lockedIconUrl")
            NullableAnyAdapter.toJson(writer, customScalarAdapters, value.lockedIconUrl)
            writer.name("unlockedDescription")
            StringAdapter.toJson(writer, customScalarAdapters, value.unlockedDescription)
            writer.name("unlockedIconUrl")
            NullableAnyAdapter.toJson(writer, customScalarAdapters, value.unlockedIconUrl)
            writer.name("createdAt")
            NullableAnyAdapter.toJson(writer, customScalarAdapters, value.createdAt)
            writer.name("lockedSortOrder")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.lockedSortOrder)
        }

        /**
         * Reordering this list without updating the when branches in fromJson would store values
         * in the wrong fields.
         */
        @JvmField
        val RESPONSE_NAMES: List<String> = listOf("title", "lockedDescription", "lockedIconUrl", "unlockedDescription", "unlockedIconUrl", "createdAt", "lockedSortOrder")
    }
}
