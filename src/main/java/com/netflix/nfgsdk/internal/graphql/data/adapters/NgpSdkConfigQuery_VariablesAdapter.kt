/*
 * Writes the query's single variable, params, into a JSON writer whose variables object is opened
 * and closed by the caller.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapters

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonWriter
import com.netflix.nfgsdk.internal.graphql.data.ProcFileReaderParseException

/** Writes the NgpSdkConfig variables: $params, as JSON null when absent. */
object NgpSdkConfigQuery_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: ProcFileReaderParseException, customScalarAdapters: CustomScalarAdapters) {
    writer.name("params")
    // A non-null params is written as an empty object {}, so none of its contents reach the JSON;
    // only a null params gives JSON null.
    if (value.params == null) writer.nullValue() else writer.beginObject().endObject()
  }
}
