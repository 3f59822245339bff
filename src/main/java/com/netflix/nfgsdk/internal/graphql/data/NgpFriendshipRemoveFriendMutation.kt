/*
 * Defines a GraphQL mutation on the ngpFriendship_removeFriend field and the typed tree its reply
 * is read into. The instance holds only input. serializeVariables hands the instance to the
 * variables adapter, document() supplies OPERATION_DOCUMENT, and adapter() reads the response into
 * Data. Data wraps one NgpFriendship_removeFriend, whose __typename and three nullable objects
 * mirror the document's three `... on` branches. Every class compares and hashes by its fields.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpFriendshipRemoveFriendResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpFriendshipRemoveFriendVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.NgpFriendshipRemoveFriendSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.NGPFriendshipRemoveFriendInput

/**
 * input is the only state: it is sent as the required $input variable and is the sole basis of
 * equals and hashCode, so two instances with equal input are equal.
 */
public class NgpFriendshipRemoveFriendMutation(
  public val input: NGPFriendshipRemoveFriendInput,
) : Mutation<NgpFriendshipRemoveFriendMutation.Data> {
  /**
   * Returns the same constant for every instance, whatever the input.
   */
  public override fun id(): String = "e58f3bca-cc16-495d-98cb-783fee96acd0"

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = "NgpFriendshipRemoveFriend"

  /**
   * Passes this instance so the adapter can read input, and forwards the custom scalar adapters
   * for any custom scalars inside it.
   */
  public override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
    NgpFriendshipRemoveFriendVariablesAdapter.serialize(writer, this, customScalarAdapters)
  }

  /**
   * Wraps the generated Data adapter with Apollo's obj() helper so it handles Data as a JSON
   * object.
   */
  public override fun adapter(): Adapter<Data> =
      NgpFriendshipRemoveFriendResponseAdapter.Data.obj()

  /**
   * The tree is rooted at "data" on the mutation root type and built from the generated
   * selections, so it has to describe the same fields as OPERATION_DOCUMENT.
   */
  public override fun rootField(): CompiledField {
    return CompiledField.Builder(
      name = "data",
      type = MutationType.type,
    ).selections(NgpFriendshipRemoveFriendSelections.selections()).build()
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NgpFriendshipRemoveFriendMutation) return false

    return input == other.input
  }

  public override fun hashCode(): Int = input.hashCode()

  public override fun toString(): String = "NgpFriendshipRemoveFriendMutation(input=$input)"

  public class Data(
    public val ngpFriendship_removeFriend: NgpFriendship_removeFriend,
  ) : Mutation.Data {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      return ngpFriendship_removeFriend == other.ngpFriendship_removeFriend
    }

    public override fun hashCode(): Int = ngpFriendship_removeFriend.hashCode()

    public override fun toString(): String = "Data(ngpFriendship_removeFriend=$ngpFriendship_removeFriend)"
  }

  /**
   * __typename is non-null, while each nullable field matches one `... on` branch, so the outcome
   * can be told by __typename or by which field is set.
   */
  public class NgpFriendship_removeFriend(
    public val __typename: String,
    public val onNGPFriendship_RemoveFriendSuccess: OnNGPFriendship_RemoveFriendSuccess?,
    public val onNGPFriendship_FriendshipNotFoundError: OnNGPFriendship_FriendshipNotFoundError?,
    public val onNGPFriendship_RemoveFriendError: OnNGPFriendship_RemoveFriendError?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is NgpFriendship_removeFriend) return false

      if (__typename != other.__typename) return false
      if (onNGPFriendship_RemoveFriendSuccess != other.onNGPFriendship_RemoveFriendSuccess) return false
      if (onNGPFriendship_FriendshipNotFoundError != other.onNGPFriendship_FriendshipNotFoundError) return false
      if (onNGPFriendship_RemoveFriendError != other.onNGPFriendship_RemoveFriendError) return false

      return true
    }

    /**
     * Folds the fields with factor 31, and a null field adds 0; with all three fragments null the
     * result is __typename.hashCode() * 29791 (31 cubed), wrapping on Int overflow.
     */
    public override fun hashCode(): Int {
      var __result = __typename.hashCode()
      __result = 31 * __result + (onNGPFriendship_RemoveFriendSuccess?.hashCode() ?: 0)
      __result = 31 * __result + (onNGPFriendship_FriendshipNotFoundError?.hashCode() ?: 0)
      __result = 31 * __result + (onNGPFriendship_RemoveFriendError?.hashCode() ?: 0)
      return __result
    }

    public override fun toString(): String =
        "NgpFriendship_removeFriend(__typename=$__typename, onNGPFriendship_RemoveFriendSuccess=$onNGPFriendship_RemoveFriendSuccess, onNGPFriendship_FriendshipNotFoundError=$onNGPFriendship_FriendshipNotFoundError, onNGPFriendship_RemoveFriendError=$onNGPFriendship_RemoveFriendError)"
  }

  /**
   * playerId is nullable, and Kotlin's hashCode on a nullable receiver gives 0 for null.
   */
  public class OnNGPFriendship_RemoveFriendSuccess(
    public val playerId: String?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPFriendship_RemoveFriendSuccess) return false

      return playerId == other.playerId
    }

    public override fun hashCode(): Int = playerId.hashCode()

    public override fun toString(): String = "OnNGPFriendship_RemoveFriendSuccess(playerId=$playerId)"
  }

  /**
   * Same single description field as OnNGPFriendship_RemoveFriendError, but equals checks the
   * class, so the two never compare equal even with identical text.
   */
  public class OnNGPFriendship_FriendshipNotFoundError(
    public val description: String?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPFriendship_FriendshipNotFoundError) return false

      return description == other.description
    }

    public override fun hashCode(): Int = description.hashCode()

    public override fun toString(): String =
        "OnNGPFriendship_FriendshipNotFoundError(description=$description)"
  }

  public class OnNGPFriendship_RemoveFriendError(
    public val description: String?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPFriendship_RemoveFriendError) return false

      return description == other.description
    }

    public override fun hashCode(): Int = description.hashCode()

    public override fun toString(): String = "OnNGPFriendship_RemoveFriendError(description=$description)"
  }

  public companion object {
    /**
     * The backslashes only escape $ for Kotlin, so the sent text reads $input; the ! makes the
     * variable required, matching the non-null input property.
     */
    public val OPERATION_DOCUMENT: String =
        "mutation NgpFriendshipRemoveFriend(\$input: NGPFriendship_RemoveFriendInput!) { ngpFriendship_removeFriend(input: \$input) { __typename ... on NGPFriendship_RemoveFriendSuccess { playerId } ... on NGPFriendship_FriendshipNotFoundError { description } ... on NGPFriendship_RemoveFriendError { description } } }"
  }
}
