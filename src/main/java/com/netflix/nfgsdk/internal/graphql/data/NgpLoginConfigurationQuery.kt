/*
 * Defines an Apollo GraphQL query with no variables that fetches the login configuration and the
 * list of countries in one request, along with the immutable data classes its response is parsed
 * into. Apollo builds the request from document(), id() and name(), writes no variables, and
 * parses the JSON reply into Data through adapter(). rootField() supplies the selection tree. The
 * nested classes mirror the shape of the selection, so every field in OPERATION_DOCUMENT has a
 * matching property.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.DataAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.RootSelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

public class NgpLoginConfigurationQuery() : Query<NgpLoginConfigurationQuery.Data> {
  public companion object {
    /**
     * This string must stay in sync with the data classes and DataAdapter. welcomeDescription asks
     * for its value in MARKDOWN format, so WelcomeDescription.value holds markdown, while the
     * other value fields use the default format.
     */
    public val OPERATION_DOCUMENT: String
      get() = "query NgpLoginConfiguration { ngpLoginConfiguration { flowKey recaptchaConfiguration { siteKey timeoutMs } userLoginId { minLength maxLength validationPattern } password { minLength maxLength validationPattern } supportsSignup startGuestMode { label { value } } welcomeDescription { value(format: MARKDOWN) } signIn { label { value } } } countries { phoneCodePrefix code name { value } } }"
  }

  /**
   * Equality is by class alone because the query carries no variables, so any two instances are
   * interchangeable; hashCode matches this.
   */
  override fun equals(other: Any?): Boolean = other != null && other::class == this::class

  override fun hashCode(): Int = this::class.hashCode()

  override fun id(): String = "01df6f9e-d3ad-4a32-b737-65928cab5615"

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = "NgpLoginConfiguration"

  /**
   * The body is empty because the operation declares no variables, so nothing is written whatever
   * withDefaultValues is.
   */
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
  }

  override fun adapter(): Adapter<Data> = DataAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = QueryType.type
  ).selections(RootSelections.selections).build()

  /**
   * Both top-level fields are nullable, so callers must handle a missing configuration or country
   * list.
   */
  public data class Data(
    public val ngpLoginConfiguration: NgpLoginConfiguration?,
    public val countries: List<Country>?
  ) : Query.Data

  /**
   * flowKey is the only non-null field here. Fields marked Deprecated as "Experimental" are still
   * requested and parsed, but Kotlin code that uses them gets deprecation warnings.
   */
  public data class NgpLoginConfiguration(
    public val flowKey: String,
    /**
     * Configuration to enable recaptcha checks
     */
    public val recaptchaConfiguration: RecaptchaConfiguration?,
    /**
     * Configuration for the user login ID input.
     */
    public val userLoginId: UserLoginId?,
    /**
     * Configuration for the user password input.
     */
    public val password: Password?,
    @Deprecated(message = "Experimental")
    public val supportsSignup: Boolean?,
    @Deprecated(message = "Experimental")
    public val startGuestMode: StartGuestMode?,
    @Deprecated(message = "Experimental")
    public val welcomeDescription: WelcomeDescription?,
    /**
     * Button text for the "Sign in button".
     */
    @Deprecated(message = "Experimental")
    public val signIn: SignIn?
  )

  public data class Country(
    public val phoneCodePrefix: String?,
    public val code: String,
    public val name: Name?
  )

  /**
   * When this object is present, both siteKey and timeoutMs are non-null.
   */
  public data class RecaptchaConfiguration(
    public val siteKey: String,
    public val timeoutMs: Int
  )

  public data class UserLoginId(
    /**
     * Minimum length for the user login ID.
     */
    public val minLength: Int?,
    /**
     * Maximum length for the user login ID.
     */
    public val maxLength: Int?,
    /**
     * Regex for validating the user login ID.
     */
    public val validationPattern: String?
  )

  public data class Password(
    /**
     * Minimum length for the password.
     */
    public val minLength: Int?,
    /**
     * Maximum length for the password.
     */
    public val maxLength: Int?,
    /**
     * Regex for validating the password.
     */
    public val validationPattern: String?
  )

  public data class StartGuestMode(
    public val label: Label?
  )

  public data class WelcomeDescription(
    public val value: String?
  )

  public data class SignIn(
    public val label: Label1?
  )

  /**
   * Label and Label1 have the same shape but are separate types, one for each selection path.
   * Label is used for startGuestMode.label and Label1 for signIn.label, so the two are not
   * interchangeable.
   */
  public data class Label(
    public val value: String?
  )

  public data class Name(
    public val value: String?
  )

  public data class Label1(
    public val value: String?
  )
}
