/*
 * Defines a GraphQL mutation for Apollo Kotlin that sends one required SyntheticAllocationPayload
 * variable, appData, and reads back a list of test allocations. Apollo calls document(), name()
 * and id() to describe the operation. It calls serializeVariables() to write appData, and it
 * parses the response through adapter(). Both of those hand the work to separate generated adapter
 * objects. The parsed result is a Data holding a nullable list of AllocateSyntheticTest items,
 * each with a testId and a cell. Every class compares by value, so two instances built from equal
 * fields are equal and hash alike.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.AllocateSyntheticTestsMutation_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.AllocateSyntheticTestsMutation_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.AllocateSyntheticTestsMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.SyntheticAllocationPayload

class AllocateSyntheticTestsMutation(
  public val appData: SyntheticAllocationPayload
) : Mutation<AllocateSyntheticTestsMutation.Data> {
  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun id(): String = OPERATION_ID

  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // The variables adapter reads appData from this instance and writes it as the variables JSON
    // object.
    AllocateSyntheticTestsMutation_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  /**
   * obj() wraps the generated Data adapter so that it reads the response's "data" JSON object into
   * a Data instance.
   */
  public override fun adapter(): Adapter<Data> = AllocateSyntheticTestsMutation_ResponseAdapter.Data.obj()

  /**
   * Builds the root of the selection tree, named "data" and typed as the schema's mutation type,
   * with the same fields the document text selects.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder("data", MutationType.type)
    .selections(selections = AllocateSyntheticTestsMutationSelections.root())
    .build()
  
  /**
   * Only appData takes part in equality, so two mutations with equal payloads are interchangeable
   * as keys.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AllocateSyntheticTestsMutation) return false
        if (this.appData != other.appData) return false
    
    return true
  }

  public override fun hashCode(): Int {
        var result = appData.hashCode()
    
    return result
  }

  public override fun toString(): String = "AllocateSyntheticTestsMutation(appData=$appData)"

  /**
   * One element of allocateSyntheticTests; both ints are non-null, matching the testId and cell
   * selections in the document.
   */
  public class AllocateSyntheticTest(
    public val testId: Int,
    public val cell: Int,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AllocateSyntheticTest) return false
            if (this.testId != other.testId) return false
      if (this.cell != other.cell) return false
      
      return true
    }

    public override fun hashCode(): Int {
            var result = testId.hashCode()
      // Folds the fields in with a multiplier of 31; testId 2 and cell 3 give 31*2+3 = 65.
      result = 31 * result + cell.hashCode()
      
      return result
    }

    public override fun toString(): String = "AllocateSyntheticTest(testId=$testId, cell=$cell)"
  }

  companion object {
    public const val OPERATION_ID: String = "361bd861-63c6-41c5-8491-e2b753667534"

    public val OPERATION_DOCUMENT: String
      get() = "mutation AllocateSyntheticTests(\$appData: SyntheticAllocationPayload!) { allocateSyntheticTests(payload: \$appData) { testId cell } }"

    public const val OPERATION_NAME: String = "AllocateSyntheticTests"
  }

  public class Data(
    public val allocateSyntheticTests: List<AllocateSyntheticTest>?,
  ) : Mutation.Data {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
            if (this.allocateSyntheticTests != other.allocateSyntheticTests) return false
      
      return true
    }

    public override fun hashCode(): Int {
            // A null list hashes to 0, so all Data with no list share that hash.
            var result = allocateSyntheticTests?.hashCode() ?: 0
      
      return result
    }

    public override fun toString(): String = "Data(allocateSyntheticTests=$allocateSyntheticTests)"

    public companion object {
      public const val VERSION: Int = 8
    }
  }
}
