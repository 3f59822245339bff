/*
 * Converts a player profile GraphQL response between JSON and ExtLogger model objects through
 * Apollo adapters. PlayerProfileAdapter reads the top-level object and hands nested objects down a
 * chain. publicIdentity goes through HandleAdapter and then FullHandleAdapter. profileIcon goes
 * through ProfileAdapter, which reads __typename first and then rewinds the reader so UrlAdapter
 * or UnavailableErrorAdapter can parse the same object as an inline fragment.
 * UnavailableErrorAdapter builds its only field name at runtime with decode, which reads the
 * table, key and flags that initCipher must set first.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.evaluate
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.possibleTypes
import com.netflix.mediaclient.reflect.MethodLoader
import com.strings.cipher.DecoderState

import java.lang.reflect.Method

object PlayerProfileResponseAdapter {
  public object PlayerProfileAdapter : Adapter<ExtLogger> {
    /**
     * Order matters here: selectName returns the index of the matched name in this list, and the
     * when in fromJson relies on 0, 1 and 2 meaning id, publicIdentity and profileIcon.
     */
    public val names: List<String> = listOf("id",
    "publicIdentity", "profileIcon")

    public val tag: Int = 8 

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): ExtLogger {
      var __typename: String? = null
      var publicIdentity: ExtLogger.PublicIdentity? = null
      var profileIcon: ExtLogger.ProfileIcon? = null
      // The loop keeps reading while selectName returns 0 to 2, and any other result ends it; a
      // repeated name overwrites the earlier value.
      while(true) {
        when (reader.selectName(names)) {
          // The "id" value is kept in the local called __typename and passed as the first
          // ExtLogger constructor argument.
          0 -> __typename = StringAdapter.fromJson(reader, adapters)
          1 -> publicIdentity =
              HandleAdapter.obj().nullable().fromJson(reader, adapters)

          // obj(true) buffers the profileIcon object, so ProfileAdapter can call reader.rewind()
          // on it and read it once per matching fragment.
          2 -> profileIcon =
              ProfileAdapter.obj(true).nullable().fromJson(reader, adapters)

          else -> break
        }
      }
      // missingField throws, so an ExtLogger is never built without its first field;
      // publicIdentity and profileIcon may stay null.
      if (__typename == null) {
        missingField(reader, "id")
      }
      return ExtLogger(
        __typename,
        publicIdentity,
        profileIcon
      )
    }

    /**
     * Writes only the three field names and values, with nulls written through nullable(); the
     * enclosing braces come from the obj() wrapper or the caller.
     */
    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: ExtLogger,
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, adapters, value.id)

      writer.name("publicIdentity")
      HandleAdapter.obj().nullable().toJson(writer, adapters, value.publicIdentity)

      writer.name("profileIcon")
      ProfileAdapter.obj(true).nullable().toJson(writer, adapters,
          value.profileIcon)
    }
  }

  public object UnavailableErrorAdapter : Adapter<ExtLogger.OnNGPPlayer_ProfileIconUnavailableError> {
    /**
     * table, key, charInput and byteInput are set only by initCipher and read by decode; decode
     * must not run before initCipher.
     */
    private var table: CharArray? = null
    private var key: Int = 0
    private var charInput: Boolean = false
    private var byteInput: Boolean = false

    public val keys: List<String>

    public val tag: Int = 8 

    /**
     * initCipher runs first because decode reads table and key; the decoded result becomes the
     * single entry of keys.
     */
    init {
      initCipher()
      val decoded = arrayOfNulls<Any>(1)
      decode(null, null, "", View.resolveSize(0, 0) + 127, decoded)
      keys = listOf((decoded[0] as String).intern())
    }

    internal fun initCipher() {
      table = charArrayOf()
      key = 1437220831
      charInput = true
      byteInput = true
    }

    // Rebuilds an obfuscated string from the cipher table and stores it in out[0]
    private fun decode(chars: String?, ints: IntArray?, bytes: String?, offset: Int, out: Array<Any?>) {
      // The input can come in three forms, and the flags below decide which one is read: bytes
      // first when byteInput is set, then chars when charInput is set, else ints.
      val byteData = bytes?.toByteArray(Charsets.ISO_8859_1)
      val charData = chars?.toCharArray()
      val state = DecoderState()
      var source = table
      // When a table exists, each of its characters is passed through a reflectively loaded
      // method, cached by id, and the result replaces the table for the lookups below.
      if (source != null) {
        val length = source.size
        val mapped = CharArray(length)
        for (i in 0 until length) {
          val c = source[i]
          val mappedChar = try {
            var method: Any? = MethodLoader.getCached(1375862042)
            if (method == null) {
              method = MethodLoader.resolve(View.getDefaultSize(0, 0) + 52,
                  View.combineMeasuredStates(0, 0).toChar(), TextUtils.indexOf("", "", 0) + 116,
                  -1214686215, false, "", arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))
            }
            (method as Method).invoke(null, c.code) as Char
          } catch (e: Throwable) {
            // Method.invoke wraps errors thrown by the target, so the cause is rethrown to surface
            // the real exception.
            throw e.cause ?: e
          }
          mapped[i] = mappedChar
        }
        source = mapped
      }
      // The key is turned into the value that is subtracted from every looked-up character.
      val intValue = try {
        val cached: Any? = MethodLoader.getCached(1375802460)
        ((cached ?: MethodLoader.resolve(52 - View.MeasureSpec.getMode(0),
            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
            (ViewConfiguration.getWindowTouchSlop() shr 8) + 116, -1214664001, false, "",
            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))) as Method).invoke(null, key) as Int
      } catch (e: Throwable) {
        throw e.cause ?: e
      }
      // byteInput stays true after initCipher and nothing shown clears it, so calls made after
      // initCipher take this branch.
      if (byteInput) {
        val data = byteData!!
        state.length = data.size
        val result = CharArray(state.length)
        state.index = 0
        // This loop has no increment of its own and relies on the reflected method, called with
        // state, to advance state.index; without that it would never end.
        while (state.index < state.length) {
          // Input is read from the last element backward, and each value plus offset indexes the
          // table. Kotlin bytes are signed, so characters above 0x7F give negative values before
          // offset is added.
          result[state.index] = (source!![data[state.length - 1 - state.index] + offset].code - intValue).toChar()
          try {
            var method: Any? = MethodLoader.getCached(-615618553)
            if (method == null) {
              val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
              method = MethodLoader.resolve(51
                  - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                  TextUtils.getOffsetBefore("", 0).toChar(),
                  116 - View.MeasureSpec.makeMeasureSpec(0, 0), 1054265060, false, "",
                  arrayOf<Class<*>>(Any::class.java, Any::class.java))
            }
            (method as Method).invoke(null, state, state)
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        }
        out[0] = String(result)
        return
      }
      if (charInput) {
        val data = charData!!
        state.length = data.size
        val result = CharArray(state.length)
        state.index = 0
        while (state.index < state.length) {
          // Here offset is subtracted from the char code instead of added, unlike the byte branch.
          result[state.index] = (source!![data[state.length - 1 - state.index].code - offset].code - intValue).toChar()
          try {
            var method: Any? = MethodLoader.getCached(-615618553)
            if (method == null) {
              method = MethodLoader.resolve(MotionEvent.axisFromString("") + 53,
                  KeyEvent.keyCodeFromString("").toChar(),
                  (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 116, 1054265060,
                  false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java))
            }
            (method as Method).invoke(null, state, state)
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        }
        out[0] = String(result)
        return
      }
      val data = ints!!
      state.length = data.size
      val result = CharArray(state.length)
      state.index = 0
      // The ints branch advances state.index itself instead of through a reflected call.
      while (state.index < state.length) {
        result[state.index] = (source!![data[state.length - 1 - state.index] - offset].code - intValue).toChar()
        state.index++
      }
      out[0] = String(result)
    }

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): ExtLogger.OnNGPPlayer_ProfileIconUnavailableError {
      var error: String? = null
      // Reads the single key as often as it appears, keeping the last value.
      while(when (reader.selectName(keys)) {
          0 -> true
          else -> false
        }) {
        error = StringAdapter.fromJson(reader, adapters)
      }
      if (error != null) {
        return ExtLogger.OnNGPPlayer_ProfileIconUnavailableError(
          error
        )
      }
      // The field name is decoded again for the missingField call, which throws, so this path
      // never returns.
      val decoded = arrayOfNulls<Any>(1)
      decode(null, null, "", 127 - TextUtils.indexOf("", ""), decoded)
      missingField(reader, (decoded[0] as String).intern())
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: ExtLogger.OnNGPPlayer_ProfileIconUnavailableError,
    ) {
      // The field name written here comes from decode, so initCipher's state must still be in
      // place when toJson runs.
      val decoded = arrayOfNulls<Any>(1)
      decode(null, null, "", Drawable.resolveOpacity(0, 0) + 127, decoded)
      writer.name((decoded[0] as String).intern())
      StringAdapter.toJson(writer, adapters, value.message)

    }
  }

  public object UrlAdapter : Adapter<ExtLogger.OnNGPPlayer_ProfileIcon> {
    public val names: List<String> = listOf("url")

    public val tag: Int = 8 

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): ExtLogger.OnNGPPlayer_ProfileIcon {
      var url: Any? = null
      while(when (reader.selectName(names)) {
          0 -> true
          else -> false
        }) {
        // AnyAdapter accepts the url as whatever JSON value it holds instead of requiring a
        // string.
        url = AnyAdapter.fromJson(reader, adapters)
      }
      // missingField throws when no url was read.
      if (url == null) {
        missingField(reader, "url")
      }
      return ExtLogger.OnNGPPlayer_ProfileIcon(
        url
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: ExtLogger.OnNGPPlayer_ProfileIcon,
    ) {
      writer.name("url")
      AnyAdapter.toJson(writer, adapters, value.url)

    }
  }

  public object ProfileAdapter : Adapter<ExtLogger.ProfileIcon> {
    public val names: List<String> = listOf("__typename")

    public val tag: Int = 8 

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): ExtLogger.ProfileIcon {
      var __typename: String? = null
      // Only __typename is read on this first pass; other fields wait for the rewinds below.
      while(reader.selectName(names) == 0) {
        __typename = StringAdapter.fromJson(reader, adapters)
      }
      val __typename0 = __typename
      // Without a typename no fragment can be chosen, so checkNotNull throws IllegalStateException
      // with this message.
      checkNotNull(__typename0) {"__typename was not found"}
      var onNGPPlayer_ProfileIcon: ExtLogger.OnNGPPlayer_ProfileIcon? = null
      var onNGPPlayer_ProfileIconUnavailableError: ExtLogger.OnNGPPlayer_ProfileIconUnavailableError? = null
      // evaluate tests the typename against the given type, using the adapters' false variables
      // and deferred fragment ids. Each test runs on its own, so a fragment field stays null
      // unless its type matches.
      if (possibleTypes("NGPPlayer_ProfileIcon").evaluate(
          adapters.falseVariables, __typename0, adapters.deferredFragmentIdentifiers,  null)) {
        // Read the same object again for the matching inline fragment
        reader.rewind()
        onNGPPlayer_ProfileIcon = UrlAdapter.fromJson(reader, adapters)
      }
      if (possibleTypes("NGPPlayer_ProfileIconUnavailableError").evaluate(
          adapters.falseVariables, __typename0, adapters.deferredFragmentIdentifiers,  null)) {
        // Read the same object again for the matching inline fragment
        reader.rewind()
        onNGPPlayer_ProfileIconUnavailableError = UnavailableErrorAdapter.fromJson(reader, adapters)
      }
      return ExtLogger.ProfileIcon(
        __typename0,
        onNGPPlayer_ProfileIcon,
        onNGPPlayer_ProfileIconUnavailableError
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: ExtLogger.ProfileIcon,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.__typename)

      // Fragment fields are written into the same object right after __typename, with no nested
      // object, mirroring how fromJson rewinds and reads the same object.
      value.onNGPPlayer_ProfileIcon?.let { UrlAdapter.toJson(writer, adapters, it) }
      value.onNGPPlayer_ProfileIconUnavailableError?.let { UnavailableErrorAdapter.toJson(writer, adapters, it) }

    }
  }

  public object HandleAdapter : Adapter<ExtLogger.PublicIdentity> {
    public val names: List<String> = listOf("handle")

    public val tag: Int = 8 

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): ExtLogger.PublicIdentity {
      // Unlike the top-level id, handle is optional, and it stays null when the key is absent.
      var handle: ExtLogger.Handle? = null
      while(when (reader.selectName(names)) {
          0 -> true
          else -> false
        }) {
        // A JSON null handle is read as null through nullable() instead of being passed to
        // FullHandleAdapter.
        handle = FullHandleAdapter.obj().nullable().fromJson(reader, adapters)
      }
      return ExtLogger.PublicIdentity(
        handle
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: ExtLogger.PublicIdentity,
    ) {
      writer.name("handle")
      FullHandleAdapter.obj().nullable().toJson(writer, adapters, value.handle)

    }
  }

  public object FullHandleAdapter : Adapter<ExtLogger.Handle> {
    public val names: List<String> = listOf("fullHandle")

    public val tag: Int = 8 

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): ExtLogger.Handle {
      var fullHandle: String? = null
      while(when (reader.selectName(names)) {
          0 -> true
          else -> false
        }) {
        // NullableStringAdapter returns null for a JSON null; if the key is absent, the field also
        // stays null and no error is raised.
        fullHandle = NullableStringAdapter.fromJson(reader, adapters)
      }
      return ExtLogger.Handle(
        fullHandle
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: ExtLogger.Handle,
    ) {
      writer.name("fullHandle")
      NullableStringAdapter.toJson(writer, adapters, value.fullHandle)

    }
  }
}
