package com.netflix.mediaclient

import android.content.Intent
import com.netflix.mediaclient.util.StringUtils
import java.net.URLDecoder
import java.io.UnsupportedEncodingException
import kotlin.ranges.coerceAtMost
import kotlin.text.trimIndent

/** Lightweight wrapper on top of [android.util.Log]
 *
 * Notes:
 *   - Logging can be disabled at run-time using the [Log.disable] method.
 *   - URL decoding may raise an exception, this is taken care of.
 *   - Very large Strings may be truncated
 */
object Log {

    /**
     * Only disable() assigns this, and it only sets it to false. Once logging is turned off it
     * stays off, and every logging method checks it at call time.
     */
    private var enabled = true


    /**
     * Returns the count that android.util.Log reports, or 0 when logging is disabled. All the
     * single-message wrappers below follow the same pattern.
     */
    @JvmStatic
    fun verbose(loggerTag: String?, msg: String) = if (enabled) android.util.Log.v(loggerTag, msg) else 0

    @JvmStatic
    fun stackTraceOf(t: Throwable?): String {
        if (t == null) return ""
        // The trace is capped at 4000 characters. A 6500-character trace comes back as its first
        // 4000; a 1200-character trace comes back whole. The trace string is built twice, once
        // here and once on the next line.
        val maxLen = 4000.coerceAtMost(android.util.Log.getStackTraceString(t).length)
        return android.util.Log.getStackTraceString(t).substring(0, maxLen)
    }

    @JvmStatic
    fun error(loggerTag: String?, msg: String) = if (enabled) android.util.Log.e(loggerTag, msg) else 0

    // Builds the intent description without writing it anywhere.
    @JvmStatic
    fun logIntent(tag: String?, msg: String, intent: Intent) {
        val detailed = intentDescription(intent)
    }

    @JvmStatic
    fun disable() {
        enabled = false
    }

    @JvmStatic
    fun info(loggerTag: String?, msg: String) = if (enabled) android.util.Log.i(loggerTag, msg) else 0

    @JvmStatic
    fun warn(loggerTag: String?, msg: String) = if (enabled) android.util.Log.w(loggerTag, msg) else 0

    @JvmStatic
    fun debug(loggerTag: String?, msg: String) = if (enabled) android.util.Log.d(loggerTag, msg) else 0


    /**
     * StringUtils.format runs before the enabled check, so its cost, and any exception it throws,
     * still occur when logging is disabled. The other vararg overloads do the same.
     */
    @JvmStatic
    fun warn(loggerTag: String?, msg: String, vararg args: Any?): Int {
        val formatted = StringUtils.format(msg, *args)
        return if (enabled) android.util.Log.w(loggerTag, formatted) else 0
    }

    /**
     * Passing t as the third argument makes android.util.Log append its stack trace after msg.
     */
    @JvmStatic
    fun warn(loggerTag: String?, t: Throwable, msg: String?) =
        if (enabled) android.util.Log.w(loggerTag, msg, t) else 0

    @JvmStatic
    fun verbose(loggerTag: String?, t: Throwable, msg: String?) =
        if (enabled) android.util.Log.v(loggerTag, msg, t) else 0

    @JvmStatic
    fun error(loggerTag: String?, t: Throwable, msg: String, vararg args: Any?): Int {
        val formatted = StringUtils.format(msg, *args)
        return if (enabled) android.util.Log.e(loggerTag, formatted, t) else 0
    }

    @JvmStatic
    fun error(loggerTag: String?, t: Throwable, msg: String?) =
        if (enabled) android.util.Log.e(loggerTag, msg, t) else 0

    @JvmStatic
    fun error(loggerTag: String?, msg: String, vararg args: Any?): Int {
        val formatted = StringUtils.format(msg, *args)
        return if (enabled) android.util.Log.e(loggerTag, formatted) else 0
    }

    @JvmStatic
    fun debug(loggerTag: String?, t: Throwable, msg: String?) =
        if (enabled) android.util.Log.d(loggerTag, msg, t) else 0

    @JvmStatic
    fun verbose(loggerTag: String?, msg: String, vararg args: Any?): Int {
        val formatted = StringUtils.format(msg, *args)
        return if (enabled) android.util.Log.v(loggerTag, formatted) else 0
    }

    // Splits the message into chunks of at most 4000 characters.
    @JvmStatic
    fun logLong(loggerTag: String?, msg: String?) {
        val maxLogSize = 4000

        // A null message, or one of 4000 characters or fewer, returns here before any splitting.
        if (msg == null || msg.count() <= maxLogSize) {
            return
        }

        // For 9000 characters, i runs 0..2 and yields [0,4000), [4000,8000) and [8000,9000). For
        // exactly 8000, the last step is substring(8000), which is an empty string.
        for (i in 0..msg.count().div(maxLogSize)) {
            val substring =
                if (((i + 1) * maxLogSize) >= msg.count()) {
                    msg.substring((i * maxLogSize))
                } else {
                    msg.substring((i * maxLogSize), ((i + 1) * maxLogSize))
                }
        }
    }

    @JvmStatic
    fun info(loggerTag: String?, msg: String, vararg args: Any?): Int {
        val formatted = StringUtils.format(msg, *args)
        return if (enabled) android.util.Log.i(loggerTag, formatted) else 0
    }

    @JvmStatic
    fun debug(loggerTag: String?, msg: String, vararg args: Any?): Int {
        val formatted = StringUtils.format(msg, *args)
        return if (enabled) android.util.Log.d(loggerTag, formatted) else 0
    }

    @JvmStatic
    fun info(loggerTag: String?, t: Throwable, msg: String?) = if (enabled) android.util.Log.i(loggerTag, msg, t)  else 0

    @JvmStatic
    fun logException(loggerTag: String?, e: Exception) {
        // Spreading an empty array selects the vararg overload, so the message passes through
        // StringUtils.format.
        error(loggerTag, e, "Exception msg: ${e.message}", *emptyArray<Any?>())
    }

    fun isEnabled() = enabled

    // The short forms that most callers use: the same as the long ones above.
    @JvmStatic fun v(tag: String?, msg: String, vararg args: Any?) = verbose(tag, msg, *args)
    @JvmStatic fun d(tag: String?, msg: String, vararg args: Any?) = debug(tag, msg, *args)
    @JvmStatic fun i(tag: String?, msg: String, vararg args: Any?) = info(tag, msg, *args)
    @JvmStatic fun i(tag: String?, t: Throwable, msg: String?) = info(tag, t, msg)
    @JvmStatic fun w(tag: String?, msg: String, vararg args: Any?) = warn(tag, msg, *args)
    /**
     * This form takes the message before the throwable; it reorders the arguments into the long
     * form's order.
     */
    @JvmStatic fun w(tag: String?, msg: String, t: Throwable) = warn(tag, t, msg)
    @JvmStatic fun w(tag: String?, t: Throwable, msg: String?) = warn(tag, t, msg)
    @JvmStatic fun e(tag: String?, msg: String, vararg args: Any?) = error(tag, msg, *args)
    @JvmStatic fun e(tag: String?, msg: String, t: Throwable) = error(tag, t, msg)
    @JvmStatic fun e(tag: String?, t: Throwable, msg: String?) = error(tag, t, msg)
    /**
     * Unlike stackTraceOf, this returns the full trace without truncation.
     */
    @JvmStatic fun getStackTraceString(t: Throwable?): String = android.util.Log.getStackTraceString(t)


    /**
     * Builds a multi-line text of the intent's action, raw and decoded data URI, categories, flags
     * and extras.
     */
    private fun intentDescription(intent: Intent): String {
        var _uri: String
        try {
            // A null data string becomes "n/a", which URL-decoding leaves unchanged.
            _uri = intent.dataString.let {
                it ?: "n/a"
            }
            // A malformed percent escape such as "%zz" makes decode throw
            // IllegalArgumentException. The catch then records the exception's name with the raw
            // data string instead.
            _uri = URLDecoder.decode(_uri, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            _uri = "UnsupportedEncodingException: ${intent.dataString}"
        } catch (e: IllegalArgumentException) {
            _uri = "IllegalArgumentException: ${intent.dataString}"
        }

        // Categories print as the set's toString, or "n/a" when the intent has none.
        val _categories = intent.categories.let {
            it ?: "n/a"
        }
        // A null bundle is replaced by "n/a" before toString, so this never yields the text
        // "null".
        val _extras: String = intent.extras.let {
            it ?: "n/a"
        }.toString()
        // Flags print as eight zero-padded uppercase hex digits; a flags value of 1 prints as
        // 0x00000001.
        val _flags = String.format("0x%08X", intent.flags)

        // trimIndent strips the shared leading indentation. The uri line interpolates the raw data
        // string, which prints as null when absent, while decodedUri shows "n/a".
        return """
            Intent
                action: ${intent.action}
                uri: ${intent.dataString}
                decodedUri: $_uri
                categories: $_categories
                flags: $_flags
                extras: $_extras
        """.trimIndent()
    }
}
