/*
 * Builds the GraphQL query that reads the privacy settings of the current player, each as an id
 * and a scope. The query has no variables, so its instances carry no state, and equals and
 * hashCode treat every instance as the same query. The response adapter parses the reply into
 * nested Data, NgpCurrentPlayer, PrivacySettings and Setting objects, and rootField gives the
 * selection tree under the query root.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.NpgPrivacySettingResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.type.PrivacySettingScope

class NpgPrivacySettingQuery : Query<NpgPrivacySettingQuery.Data> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    // The query has no variables to write.
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaults: Boolean) {
    }

    override fun adapter(): Adapter<Data> = NpgPrivacySettingResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = com.apollographql.apollo.api.CompiledField.Builder(
        "data",
        com.netflix.nfgsdk.internal.graphql.data.type.QueryRootType.type
    )
    .selections(com.netflix.nfgsdk.internal.graphql.data.selections.NpgPrivacySettingSelections.root())
    .build()

    /**
     * Any two instances are equal because the class holds no fields, and hashCode uses the class,
     * so equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean = other is NpgPrivacySettingQuery

    override fun hashCode(): Int = this::class.hashCode()

    companion object {
        const val OPERATION_ID: String = "3ce76884-0a54-4b37-9314-b12c5479619c"

        const val OPERATION_DOCUMENT: String =
                "query NpgPrivacySetting { ngpCurrentPlayer { privacySettings { settings { id scope } } } }"

        const val OPERATION_NAME: String = "NpgPrivacySetting"
    }

    data class Data(
        val ngpCurrentPlayer: NgpCurrentPlayer?,
    ) : Query.Data

    data class NgpCurrentPlayer(
        val privacySettings: PrivacySettings,
    )

    /**
     * Both the list and its entries may be null, so readers must handle a missing list and skip
     * null settings.
     */
    data class PrivacySettings(
        val settings: List<Setting?>?,
    )

    data class Setting(
        val id: String,
        val scope: PrivacySettingScope,
    )
}
