/*
 * Describes a GraphQL query with no variables that asks for the current game's notifications
 * configuration, for an Apollo client to run. The client takes the id, name and text from the
 * companion object, writes no variables, and parses the reply through the adapter from adapter();
 * rootField() gives the matching selection tree. In the result, firebaseConfig can hold more than
 * one type: __typename says which one came back, and at most one of the two inline-fragment fields
 * is filled with either client and project details or a not-found message.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.NotificationsConfigurationQueryResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.NotificationsConfigurationQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryRoot

class NotificationsConfigurationQuery : Query<NotificationsConfigurationQuery.Data> {
    /**
     * Instances carry no variables, so every instance asks the same thing; equality therefore
     * rests on the class alone, and hashCode hashes the class to match.
     */
    override fun equals(other: Any?): Boolean = other != null && other::class == this::class

    override fun hashCode(): Int = this::class.hashCode()

    override fun id(): String = OPERATION_ID

    override fun document(): String = queryText

    override fun name(): String = OPERATION_NAME

    /**
     * Writes nothing, because queryText declares no variables.
     */
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean,
    ) = Unit

    /**
     * obj() wraps the generated field adapter so that it reads and writes the whole JSON object
     * under data.
     */
    override fun adapter(): Adapter<Data> = NotificationsConfigurationQueryResponseAdapter.Data.obj()

    override fun rootField(): CompiledField =
        CompiledField.Builder(
            name = "data",
            type = QueryRoot.type,
        ).selections(NotificationsConfigurationQuerySelections.root())
            .build()

    data class Data(
        val ngpCurrentGameNotificationsConfiguration: NgpCurrentGameNotificationsConfiguration?,
    ) : Query.Data

    data class NgpCurrentGameNotificationsConfiguration(
        val firebaseConfig: FirebaseConfig?,
    )

    /**
     * Each on-field is filled only when __typename names its type, so both are null if the server
     * returns some other member of the union.
     */
    data class FirebaseConfig(
        val __typename: String,
        val onNGPMessaging_FirebaseConfig: OnNGPMessaging_FirebaseConfig?,
        val onNGPMessaging_FirebaseConfigNotFoundError: OnNGPMessaging_FirebaseConfigNotFoundError?,
    )

    data class OnNGPMessaging_FirebaseConfig(
        val clientInfo: ClientInfo,
        val projectInfo: ProjectInfo,
    )

    data class OnNGPMessaging_FirebaseConfigNotFoundError(
        val message: String,
    )

    data class ClientInfo(
        val currentApiKey: String,
        val mobileSdkAppId: String,
        val androidPackageName: String,
    )

    data class ProjectInfo(
        val projectId: String,
        val projectNumber: String,
    )

    companion object {
        const val OPERATION_ID: String = "01ae012f-c67c-4933-af8c-f6bd097ef0a3"

        const val OPERATION_NAME: String = "NotificationsConfiguration"

        /**
         * The fields selected here must match the data classes above, because the generated
         * adapter parses exactly these fields into them.
         */
        val queryText: String = "query NotificationsConfiguration { ngpCurrentGameNotificationsConfiguration { firebaseConfig { __typename ... on NGPMessaging_FirebaseConfig { clientInfo { currentApiKey mobileSdkAppId androidPackageName } projectInfo { projectId projectNumber } } ... on NGPMessaging_FirebaseConfigNotFoundError { message } } } }"
    }
}
