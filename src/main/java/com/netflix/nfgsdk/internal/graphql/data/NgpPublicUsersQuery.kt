/*
 * Defines a GraphQL query on the ngpPublicUsers field that takes a list of ids, plus the typed
 * tree its reply is read into. userIds is the only state: serializeVariables passes the instance
 * to the variables adapter, adapter() reads the response into Data, and rootField() describes the
 * same selection as OPERATION_DOCUMENT. Data holds a nullable list of NgpPublicUser entries. Each
 * entry has __typename plus three nullable branches: a found user, a not-found error and a lookup
 * error. Every class compares and hashes by value.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpPublicUsersResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpPublicUsersVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.NgpPublicUsersSelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

/**
 * Query to get multiple users' public information
 */
public class NgpPublicUsersQuery(
  public val userIds: List<String>,
) : Query<NgpPublicUsersQuery.Data> {
  /**
   * Returns the same constant for every instance, independent of userIds.
   */
  public override fun id(): String = "1a8972f5-a1ec-4e2d-88af-59db6b091c75"

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = "NgpPublicUsers"

  /**
   * The adapter reads userIds from the instance passed in; custom scalar adapters are forwarded
   * unchanged.
   */
  public override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
    NgpPublicUsersVariablesAdapter.serialize(writer, this, customScalarAdapters)
  }

  /**
   * Wraps the generated Data adapter with Apollo's obj() helper so it handles Data as a JSON
   * object.
   */
  public override fun adapter(): Adapter<Data> = NgpPublicUsersResponseAdapter.Data.obj()

  /**
   * Rooted at "data" on the query root type; the generated selections have to describe the same
   * fields as OPERATION_DOCUMENT.
   */
  public override fun rootField(): CompiledField {
    return CompiledField.Builder(
      name = "data",
      type = QueryType.type,
    ).selections(NgpPublicUsersSelections.selections()).build()
  }

  /**
   * List equality compares element by element in order, so the same ids in another order make a
   * different query.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NgpPublicUsersQuery) return false

    return userIds == other.userIds
  }

  /**
   * List hashCode is order dependent too, which keeps it consistent with equals.
   */
  public override fun hashCode(): Int = userIds.hashCode()

  public override fun toString(): String = "NgpPublicUsersQuery(userIds=$userIds)"

  /**
   * ngpPublicUsers is nullable, unlike the required userIds variable; a null list hashes to 0
   * through Kotlin's nullable hashCode.
   */
  public class Data(
    public val ngpPublicUsers: List<NgpPublicUser>?,
  ) : Query.Data {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      return ngpPublicUsers == other.ngpPublicUsers
    }

    public override fun hashCode(): Int = ngpPublicUsers.hashCode()

    public override fun toString(): String = "Data(ngpPublicUsers=$ngpPublicUsers)"
  }

  /**
   * Each nullable field matches one `... on` branch of OPERATION_DOCUMENT, so the branch that
   * applies can be told by __typename or by which field is set.
   */
  public class NgpPublicUser(
    public val __typename: String,
    public val onNGPPublicUser: OnNGPPublicUser?,
    public val onNGPPublicUserNotFoundError: OnNGPPublicUserNotFoundError?,
    public val onNGPPublicUserLookupError: OnNGPPublicUserLookupError?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is NgpPublicUser) return false

      if (__typename != other.__typename) return false
      if (onNGPPublicUser != other.onNGPPublicUser) return false
      if (onNGPPublicUserNotFoundError != other.onNGPPublicUserNotFoundError) return false
      if (onNGPPublicUserLookupError != other.onNGPPublicUserLookupError) return false

      return true
    }

    /**
     * With __typename hash h and only onNGPPublicUser set, with hash u, the steps give 31h + u,
     * then times 31 twice, so 961 * (31h + u), wrapping on overflow.
     */
    public override fun hashCode(): Int {
      var __result = __typename.hashCode()
      __result = 31 * __result + (onNGPPublicUser?.hashCode() ?: 0)
      __result = 31 * __result + (onNGPPublicUserNotFoundError?.hashCode() ?: 0)
      __result = 31 * __result + (onNGPPublicUserLookupError?.hashCode() ?: 0)
      return __result
    }

    public override fun toString(): String =
        "NgpPublicUser(__typename=$__typename, onNGPPublicUser=$onNGPPublicUser, onNGPPublicUserNotFoundError=$onNGPPublicUserNotFoundError, onNGPPublicUserLookupError=$onNGPPublicUserLookupError)"
  }

  /**
   * id is non-null while publicIdentity may be null; both feed equals and hashCode.
   */
  public class OnNGPPublicUser(
    public val id: String,
    public val publicIdentity: PublicIdentity?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPPublicUser) return false

      if (id != other.id) return false
      if (publicIdentity != other.publicIdentity) return false

      return true
    }

    public override fun hashCode(): Int {
      var __result = id.hashCode()
      __result = 31 * __result + (publicIdentity?.hashCode() ?: 0)
      return __result
    }

    public override fun toString(): String =
        "OnNGPPublicUser(id=$id, publicIdentity=$publicIdentity)"
  }

  /**
   * __typename is stored because the document selects it inside publicIdentity, and it takes part
   * in equality, so identities with equal handles but different types differ.
   */
  public class PublicIdentity(
    public val __typename: String,
    public val handle: Handle?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PublicIdentity) return false

      if (__typename != other.__typename) return false
      if (handle != other.handle) return false

      return true
    }

    public override fun hashCode(): Int {
      var __result = __typename.hashCode()
      __result = 31 * __result + (handle?.hashCode() ?: 0)
      return __result
    }

    public override fun toString(): String = "PublicIdentity(__typename=$__typename, handle=$handle)"
  }

  /**
   * fullHandle is the only field selected under handle; a null value hashes to 0.
   */
  public class Handle(
    public val fullHandle: String?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Handle) return false

      return fullHandle == other.fullHandle
    }

    public override fun hashCode(): Int = fullHandle.hashCode()

    public override fun toString(): String = "Handle(fullHandle=$fullHandle)"
  }

  /**
   * The document selects __typename inside this fragment as well, so it is held here besides the
   * copy on NgpPublicUser.
   */
  public class OnNGPPublicUserNotFoundError(
    public val __typename: String,
    public val userId: String,
    public val localizedDescription: LocalizedDescription?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPPublicUserNotFoundError) return false

      if (__typename != other.__typename) return false
      if (userId != other.userId) return false
      if (localizedDescription != other.localizedDescription) return false

      return true
    }

    public override fun hashCode(): Int {
      var __result = __typename.hashCode()
      __result = 31 * __result + userId.hashCode()
      __result = 31 * __result + (localizedDescription?.hashCode() ?: 0)
      return __result
    }

    public override fun toString(): String =
        "OnNGPPublicUserNotFoundError(__typename=$__typename, userId=$userId, localizedDescription=$localizedDescription)"
  }

  /**
   * Each error fragment gets its own description class, and equals checks the class, so a
   * LocalizedDescription never equals a LocalizedDescription1 holding the same value.
   */
  public class LocalizedDescription(
    public val value: String?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is LocalizedDescription) return false

      return value == other.value
    }

    public override fun hashCode(): Int = value.hashCode()

    public override fun toString(): String = "LocalizedDescription(value=$value)"
  }

  /**
   * Its fields match OnNGPPublicUserNotFoundError one for one, yet equals checks the class, so the
   * two never compare equal.
   */
  public class OnNGPPublicUserLookupError(
    public val __typename: String,
    public val userId: String,
    public val localizedDescription: LocalizedDescription1?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPPublicUserLookupError) return false

      if (__typename != other.__typename) return false
      if (userId != other.userId) return false
      if (localizedDescription != other.localizedDescription) return false

      return true
    }

    public override fun hashCode(): Int {
      var __result = __typename.hashCode()
      __result = 31 * __result + userId.hashCode()
      __result = 31 * __result + (localizedDescription?.hashCode() ?: 0)
      return __result
    }

    public override fun toString(): String =
        "OnNGPPublicUserLookupError(__typename=$__typename, userId=$userId, localizedDescription=$localizedDescription)"
  }

  public class LocalizedDescription1(
    public val value: String?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is LocalizedDescription1) return false

      return value == other.value
    }

    public override fun hashCode(): Int = value.hashCode()

    public override fun toString(): String = "LocalizedDescription1(value=$value)"
  }

  public companion object {
    /**
     * $ is escaped for Kotlin only; [ID!]! requires a non-null list of non-null ids, matching
     * List<String>, and an empty list still satisfies that type.
     */
    public val OPERATION_DOCUMENT: String =
        "query NgpPublicUsers(\$userIds: [ID!]!) { ngpPublicUsers(userIds: \$userIds) { __typename ... on NGPPublicUser { id publicIdentity { __typename handle { fullHandle } } } ... on NGPPublicUserNotFoundError { __typename userId localizedDescription { value } } ... on NGPPublicUserLookupError { __typename userId localizedDescription { value } } } }"
  }
}
