/*
 * Converts the JSON of an NgpLoginConfigurationQuery response to and from its Kotlin model
 * objects, with one adapter object per model type. DataAdapter is the root: it reads the login
 * configuration through ConfigurationAdapter and the country array through CountryAdapter. Those
 * adapters in turn call the smaller adapters for nested objects, so data flows top-down through
 * nested fromJson calls and back out through matching toJson calls. Each nested adapter is wrapped
 * with obj(), which opens and closes the JSON object around the inner adapter, and with nullable()
 * where the field may be JSON null. The adapters hold no mutable state.
 */
package com.netflix.nfgsdk.internal.graphql.`data`.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.`data`.NgpLoginConfigurationQuery.NgpLoginConfiguration as Configuration
import com.netflix.nfgsdk.internal.graphql.`data`.NgpLoginConfigurationQuery.Country
import com.netflix.nfgsdk.internal.graphql.`data`.NgpLoginConfigurationQuery.Data
import com.netflix.nfgsdk.internal.graphql.`data`.NgpLoginConfigurationQuery.Label as Label1
import com.netflix.nfgsdk.internal.graphql.`data`.NgpLoginConfigurationQuery.Label1 as Label
import com.netflix.nfgsdk.internal.graphql.`data`.NgpLoginConfigurationQuery.Name
import com.netflix.nfgsdk.internal.graphql.`data`.NgpLoginConfigurationQuery.Password
import com.netflix.nfgsdk.internal.graphql.`data`.NgpLoginConfigurationQuery.RecaptchaConfiguration
import com.netflix.nfgsdk.internal.graphql.`data`.NgpLoginConfigurationQuery.SignIn
import com.netflix.nfgsdk.internal.graphql.`data`.NgpLoginConfigurationQuery.StartGuestMode
import com.netflix.nfgsdk.internal.graphql.`data`.NgpLoginConfigurationQuery.UserLoginId
import com.netflix.nfgsdk.internal.graphql.`data`.NgpLoginConfigurationQuery.WelcomeDescription

// JSON response adapters for the types of NgpLoginConfigurationQuery.
public object adapters {
  /**
   * Reads the login configuration object; flowKey is the only field that must be present, and
   * every other field stays null when absent.
   */
  public object ConfigurationAdapter : Adapter<Configuration> {
    /**
     * Order matters: selectName returns the position of the matched name in this list, and the
     * when branches in fromJson are keyed on those positions. Adding or reordering a name
     * therefore means updating the branches too, and the same holds for every FIELD_NAMES list in
     * this object.
     */
    public val FIELD_NAMES: List<String> = listOf(
      "flowKey",
      "recaptchaConfiguration",
      "userLoginId",
      "password",
      "supportsSignup",
      "startGuestMode",
      "welcomeDescription",
      "signIn",
    )

    /**
     * Fields may arrive in any order, so each is collected into a local var and the model is built
     * only after the loop has consumed the whole object.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Configuration {
      var flowKey: String? = null
      var recaptchaConfiguration: RecaptchaConfiguration? = null
      var userLoginId: UserLoginId? = null
      var password: Password? = null
      var supportsSignup: Boolean? = null
      var startGuestMode: StartGuestMode? = null
      var welcomeDescription: WelcomeDescription? = null
      var signIn: SignIn? = null
      // Loops until selectName gives an index with no branch, which ends the read of this object;
      // a key that appears twice is assigned again, so the later value wins.
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          0 -> flowKey = StringAdapter.fromJson(reader, customScalarAdapters)
          // obj() handles the braces of the nested recaptcha object, and nullable() lets an
          // explicit JSON null yield null instead of failing; the same pairing is used for every
          // nested object field below.
          1 -> recaptchaConfiguration = RecaptchaConfigurationAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          2 -> userLoginId = UserLoginIdAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          3 -> password = PasswordAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          4 -> supportsSignup = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          5 -> startGuestMode = StartGuestModeAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          6 -> welcomeDescription = WelcomeDescriptionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          7 -> signIn = SignInAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // missingField throws and returns Nothing, so after this check the compiler treats flowKey
      // as non-null for the constructor below; for example, a response holding only
      // {"supportsSignup": true} fails here instead of producing a configuration.
      if (flowKey == null) {
        missingField(reader, "flowKey")
      }
      return Configuration(
        flowKey = flowKey,
        recaptchaConfiguration = recaptchaConfiguration,
        userLoginId = userLoginId,
        password = password,
        supportsSignup = supportsSignup,
        startGuestMode = startGuestMode,
        welcomeDescription = welcomeDescription,
        signIn = signIn
      )
    }

    /**
     * Writes every field, nulls included, in FIELD_NAMES order; the surrounding braces come from
     * the obj() wrapper used by the caller, not from this method.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Configuration,
    ) {
      writer.name("flowKey")
      StringAdapter.toJson(writer, customScalarAdapters, value.flowKey)
      writer.name("recaptchaConfiguration")
      // Uses the same obj().nullable() wrapping as fromJson, so a null value is written as JSON
      // null and a non-null one as a nested object, keeping read and write symmetric.
      RecaptchaConfigurationAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.recaptchaConfiguration)
      writer.name("userLoginId")
      UserLoginIdAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.userLoginId)
      writer.name("password")
      PasswordAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.password)
      writer.name("supportsSignup")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.supportsSignup)
      writer.name("startGuestMode")
      StartGuestModeAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.startGuestMode)
      writer.name("welcomeDescription")
      WelcomeDescriptionAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.welcomeDescription)
      writer.name("signIn")
      SignInAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.signIn)
    }
  }

  /**
   * Both fields are required: siteKey is read with StringAdapter and timeoutMs with the non-null
   * IntAdapter.
   */
  public object RecaptchaConfigurationAdapter : Adapter<RecaptchaConfiguration> {
    public val FIELD_NAMES: List<String> = listOf(
      "siteKey",
      "timeoutMs",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RecaptchaConfiguration {
      var siteKey: String? = null
      var timeoutMs: Int? = null
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          0 -> siteKey = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> timeoutMs = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // For example, {"siteKey":"k"} leaves timeoutMs null, so the second check throws, while
      // {"timeoutMs":3000,"siteKey":"k"} passes both because key order in the JSON does not
      // matter.
      if (siteKey == null) {
        missingField(reader, "siteKey")
      }
      if (timeoutMs == null) {
        missingField(reader, "timeoutMs")
      }
      return RecaptchaConfiguration(
        siteKey = siteKey,
        timeoutMs = timeoutMs
      )
    }

    /**
     * Writes both fields unconditionally; the non-null StringAdapter and IntAdapter require the
     * model's properties to be non-null.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: RecaptchaConfiguration,
    ) {
      writer.name("siteKey")
      StringAdapter.toJson(writer, customScalarAdapters, value.siteKey)
      writer.name("timeoutMs")
      IntAdapter.toJson(writer, customScalarAdapters, value.timeoutMs)
    }
  }

  /**
   * StartGuestMode holds a single optional label; an absent or null label gives
   * StartGuestMode(label = null), never an error.
   */
  public object StartGuestModeAdapter : Adapter<StartGuestMode> {
    public val FIELD_NAMES: List<String> = listOf(
      "label",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StartGuestMode {
      // The import aliases swap names: Label1 here is the query's Label type, while Label used by
      // SignInAdapter is the query's Label1.
      var label: Label1? = null
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          0 -> label = Label1Adapter.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return StartGuestMode(
        label = label
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: StartGuestMode,
    ) {
      writer.name("label")
      Label1Adapter.obj().nullable().toJson(writer, customScalarAdapters, value.label)
    }
  }

  /**
   * WelcomeDescription wraps one optional string; an object without "value" yields value = null.
   */
  public object WelcomeDescriptionAdapter : Adapter<WelcomeDescription> {
    public val FIELD_NAMES: List<String> = listOf(
      "value",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): WelcomeDescription {
      var value: String? = null
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return WelcomeDescription(
        value = value
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: WelcomeDescription,
    ) {
      writer.name("value")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
  }

  /**
   * Same single optional "value" field as WelcomeDescriptionAdapter, producing the type imported
   * as Label1, which StartGuestModeAdapter uses.
   */
  public object Label1Adapter : Adapter<Label1> {
    public val FIELD_NAMES: List<String> = listOf(
      "value",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Label1 {
      var value: String? = null
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Label1(
        value = value
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Label1,
    ) {
      writer.name("value")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
  }

  /**
   * SignIn's label is read with LabelAdapter, that is, the type imported as Label, not with the
   * Label1Adapter used by StartGuestModeAdapter.
   */
  public object SignInAdapter : Adapter<SignIn> {
    public val FIELD_NAMES: List<String> = listOf(
      "label",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SignIn {
      var label: Label? = null
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          0 -> label = LabelAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SignIn(
        label = label
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SignIn,
    ) {
      writer.name("label")
      LabelAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.label)
    }
  }

  /**
   * Produces the type imported as Label, nested under SignIn; the JSON shape matches
   * Label1Adapter.
   */
  public object LabelAdapter : Adapter<Label> {
    public val FIELD_NAMES: List<String> = listOf(
      "value",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Label {
      var value: String? = null
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Label(
        value = value
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Label,
    ) {
      writer.name("value")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
  }

  /**
   * All three password constraints are optional; values are passed through as received, with no
   * check here that minLength is at most maxLength or that validationPattern compiles.
   */
  public object PasswordAdapter : Adapter<Password> {
    public val FIELD_NAMES: List<String> = listOf(
      "minLength",
      "maxLength",
      "validationPattern",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Password {
      var minLength: Int? = null
      var maxLength: Int? = null
      var validationPattern: String? = null
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          // NullableIntAdapter accepts a JSON null as well as a number, so {"minLength": null}
          // gives minLength = null rather than an error.
          0 -> minLength = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          1 -> maxLength = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          2 -> validationPattern = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Password(
        minLength = minLength,
        maxLength = maxLength,
        validationPattern = validationPattern
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Password,
    ) {
      writer.name("minLength")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.minLength)
      writer.name("maxLength")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.maxLength)
      writer.name("validationPattern")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.validationPattern)
    }
  }

  /**
   * Same field list and parsing as PasswordAdapter but builds a UserLoginId; the two adapters are
   * separate objects, so changing one does not change the other.
   */
  public object UserLoginIdAdapter : Adapter<UserLoginId> {
    public val FIELD_NAMES: List<String> = listOf(
      "minLength",
      "maxLength",
      "validationPattern",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserLoginId {
      var minLength: Int? = null
      var maxLength: Int? = null
      var validationPattern: String? = null
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          0 -> minLength = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          1 -> maxLength = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          2 -> validationPattern = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return UserLoginId(
        minLength = minLength,
        maxLength = maxLength,
        validationPattern = validationPattern
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: UserLoginId,
    ) {
      writer.name("minLength")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.minLength)
      writer.name("maxLength")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.maxLength)
      writer.name("validationPattern")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.validationPattern)
    }
  }

  /**
   * Root adapter for the query's data object; both top-level fields are optional, so an empty
   * object {} yields a Data with both properties null.
   */
  public object DataAdapter : Adapter<Data> {
    public val FIELD_NAMES: List<String> = listOf(
      "ngpLoginConfiguration",
      "countries",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
      var ngpLoginConfiguration: Configuration? = null
      var countries: List<Country>? = null
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          0 -> ngpLoginConfiguration = ConfigurationAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          // list() reads a JSON array and calls the obj()-wrapped CountryAdapter once per element;
          // an array of two country objects yields a List of two Country values, and JSON null
          // gives null. Only the list itself is wrapped with nullable(), not each element.
          1 -> countries = CountryAdapter.obj().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Data(
        ngpLoginConfiguration = ngpLoginConfiguration,
        countries = countries
      )
    }

    /**
     * Always writes both keys in FIELD_NAMES order with nulls included, whatever order they had
     * when read.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Data,
    ) {
      writer.name("ngpLoginConfiguration")
      ConfigurationAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.ngpLoginConfiguration)
      writer.name("countries")
      CountryAdapter.obj().list().nullable().toJson(writer, customScalarAdapters, value.countries)
    }
  }

  /**
   * code is the only required country field; phoneCodePrefix and name may be missing or null.
   */
  public object CountryAdapter : Adapter<Country> {
    public val FIELD_NAMES: List<String> = listOf(
      "phoneCodePrefix",
      "code",
      "name",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Country {
      var phoneCodePrefix: String? = null
      var code: String? = null
      var name: Name? = null
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          0 -> phoneCodePrefix = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> code = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> name = NameAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // For example, {"phoneCodePrefix":"+1"} without code throws here, and because this runs
      // inside the list read in DataAdapter, one such element makes the whole countries read, and
      // so the whole Data read, fail.
      if (code == null) {
        missingField(reader, "code")
      }
      return Country(
        phoneCodePrefix = phoneCodePrefix,
        code = code,
        name = name
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Country,
    ) {
      writer.name("phoneCodePrefix")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phoneCodePrefix)
      writer.name("code")
      StringAdapter.toJson(writer, customScalarAdapters, value.code)
      writer.name("name")
      NameAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.name)
    }
  }

  /**
   * The country's name is an object with one optional "value" string; an absent key gives value =
   * null.
   */
  public object NameAdapter : Adapter<Name> {
    public val FIELD_NAMES: List<String> = listOf(
      "value",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Name {
      var value: String? = null
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Name(
        value = value
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Name,
    ) {
      writer.name("value")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
  }
}
