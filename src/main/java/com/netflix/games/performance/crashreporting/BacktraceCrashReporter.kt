/*
 * Reports crashes, handled exceptions, breadcrumbs, custom attributes and file attachments to a
 * Backtrace collector through a BacktraceClient and its on-disk BacktraceDatabase. initialize must
 * run first: it builds the client, and until then every reporting call is skipped or only changes
 * local state. Attributes are written both to the live client and to the database. At send time,
 * beforeSendListener attaches the collected file paths and, when scrubbing is on, removes
 * environment data. In headless mode, sendEvent also broadcasts each report's message and
 * attributes before applying that same listener.
 */
package com.netflix.games.performance.crashreporting

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import backtraceio.library.BacktraceClient
import backtraceio.library.BacktraceCredentials
import backtraceio.library.BacktraceDatabase
import backtraceio.library.enums.BacktraceBreadcrumbType
import backtraceio.library.events.OnBeforeSendEventListener
import backtraceio.library.models.BacktraceData
import backtraceio.library.models.BacktraceExceptionHandler
import backtraceio.library.models.BacktraceMetricsSettings
import backtraceio.library.models.database.BacktraceDatabaseSettings
import com.cipher.runtime.CipherCursor
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.AppState
import com.netflix.mediaclient.runtime.MethodCache
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.util.HeadlessMode
import com.netflix.mediaclient.util.SdkEnvironment
import java.io.File
import java.lang.reflect.Method
import java.util.EnumSet

class BacktraceCrashReporter : BaseCrashReporter(TAG) {
    /**
     * Stays null until initialize runs, so the safe calls below do nothing before then.
     */
    private var client: BacktraceClient? = null
    /**
     * Assigned in createClient before the client is built, and addAttribute reaches it only after
     * its client null check.
     */
    private lateinit var database: BacktraceDatabase
    /**
     * A set, so adding the same file twice stores it once; only the paths are read, when a report
     * is sent.
     */
    private val attachments = mutableSetOf<File>()

    override fun initialize(context: Context, appVersion: String, buildType: AppState, config: SdkConfigAgent) {
        val applicationContext = context.applicationContext
        // The application context is passed on so that neither the client nor the database holds
        // an Activity.
        super.initialize(applicationContext, appVersion, buildType, config)
        // appVersion is handed over as createClient's accessToken, so it becomes a path segment of
        // the submission URL.
        client = createClient(applicationContext, appVersion)
        Log.debug(TAG, "Finished Initializing Backtrace android client")
    }

    override fun logHandledException(exception: Throwable) {
        // Non-Exception throwables such as Errors are wrapped because send takes an Exception; the
        // original is kept as the cause.
        val ex = if (exception is Exception) {
            exception
        } else {
            Exception(exception)
        }
        client?.send(ex)
    }

    override fun leaveBreadcrumb(message: String) {
        Log.debug(TAG, "leaveBreadcrumb $message")
        client?.addBreadcrumb(message)
    }

    override fun addAttribute(key: String, value: String) {
        Log.debug(TAG, "addAttribute { $key : $value }")
        // Returns before initialize, leaving both the client and the uninitialized database
        // untouched.
        val backtraceClient = client ?: return
        // The client's map affects reports sent from now on, and the database copy applies to
        // stored reports.
        backtraceClient.attributes.put(key, value)
        database.addAttribute(key, value)
    }

    override fun addAttachment(attachment: File) {
        Log.debug(TAG, "addAttachment ${attachment.absolutePath}")
        // Only the path is read when a report is built, so later changes to the file's contents
        // are what get sent.
        attachments.add(attachment)
    }

    override fun removeAllAttachments() {
        Log.debug(TAG, "removeAllAttachments")
        attachments.clear()
    }

    override fun onBackground(appPerformanceData: AppState) {
        super.onBackground(appPerformanceData)
        addAttribute("netflix.application.foreground", "false")
    }

    override fun onForeground(appPerformanceData: AppState) {
        super.onForeground(appPerformanceData)
        addAttribute("netflix.application.foreground", "true")
    }

    override fun updatePlayerId(playerId: String?) {
        super.updatePlayerId(playerId)
        // Reads the id back from metadata after super has stored it; a null id is sent as an empty
        // string.
        addAttribute("netflix.player.id", this.metadata().playerId ?: "")
    }

    private fun createClient(context: Context, accessToken: String): BacktraceClient {
        // With the endpoint property set to E and a token of 1.2, the URL becomes E/1.2/json.
        val credentials = BacktraceCredentials("${System.getProperty(ENDPOINT_SETTING)}/$accessToken/json")
        // Kept under the cache directory, so the system may delete stored reports when space runs
        // low.
        val databaseSettings =
            BacktraceDatabaseSettings("${context.cacheDir.absolutePath}/backtrace_breadcrumbs.db")
        SdkEnvironment.prepare()

        val attributes = mutableMapOf<String, Any?>()
        attributes.set("netflix.native_sdk_version", "")
        attributes.set("netflix.application.id", metadata().applicationId)
        attributes.set("netflix.application.version", metadata().applicationVersion)
        attributes.set("netflix.application.build_version", metadata().applicationBuildVersion)
        attributes.set("netflix.device.os_version", metadata().deviceOSVersion)
        attributes.set("netflix.device.model", metadata().deviceModel)
        attributes.set("netflix.is_attachment_enabled", metadata().isAttachmentEnabled)
        attributes.set("symbolication_id", symbolicationId())
        Log.debug(TAG, "Symbolication ID is ${symbolicationId()}")

        // Must be assigned before the client is constructed so that addAttribute can reach it
        // later.
        database = BacktraceDatabase(context, databaseSettings)
        return BacktraceClient(context, credentials, database, attributes).apply {
            enableProguard()
            // Installs the uncaught-exception handler, so crashes are reported without a call to
            // logHandledException.
            BacktraceExceptionHandler.enable(this)
            // Only MANUAL breadcrumbs are recorded, so the trail holds just the messages passed to
            // leaveBreadcrumb.
            enableBreadcrumbs(context.applicationContext, EnumSet.of(BacktraceBreadcrumbType.MANUAL))

            // enable metrics
            val metricsSettings = BacktraceMetricsSettings(credentials)
            // Metrics go to the same collector and use the same credentials as crash reports.
            metrics.enable(metricsSettings)
            // A main thread blocked for 5000 ms is reported as an ANR.
            enableAnr(5000)
            enableNativeIntegration()
            setOnBeforeSendEventListener(beforeSendListener)

            if (HeadlessMode.isActive(context)) {
                // In headless mode this listener is registered after the default one; it calls
                // beforeSendListener itself at the end, so the scrubbing and attachment steps
                // still run.
                setOnBeforeSendEventListener { backtraceData ->
                    sendEvent(context, this@BacktraceCrashReporter, backtraceData)
                }
            }
        }
    }

    /**
     * Initialized when the object is constructed, so it already exists when initialize later calls
     * createClient.
     */
    private val beforeSendListener = OnBeforeSendEventListener { backtraceData ->
        backtraceData.apply {
            // Paths are copied at send time, so removeAllAttachments affects only reports sent
            // after it runs.
            val attachmentPaths = this@BacktraceCrashReporter.attachments.map { attachment ->
                attachment.absolutePath
            }

            // When scrubbing is on, the annotation keys are logged and then the environment
            // variables annotation is removed.
            if (metadata().shouldScrubData) {
                Log.debug(TAG, annotations.keys.joinToString(", "))
                annotations.remove("Environment Variables")
            }

            // Appends to any paths already on the report, so files added by the library are kept.
            report.attachmentPaths.addAll(attachmentPaths)
        }
    }

    companion object {
        private const val TAG = "nf_BacktraceCrashReporter"

        /** The setting that names the collector's base address. */
        const val ENDPOINT_SETTING = "nfgsdk.backtrace.endpoint"

        // Keys of the string cipher used by decodeString.
        private const val CIPHER_KEY_0 = '\u2d17'
        private const val CIPHER_KEY_1 = '\ub0a8'
        private const val CIPHER_KEY_2 = '\u329d'
        private const val CIPHER_KEY_3 = '\uf4f1'

        /**
         * Broadcasts the report's message and attributes, then returns what the regular listener
         * produces.
         */
        private fun sendEvent(context: Context, crashReporter: BacktraceCrashReporter, backtraceData: BacktraceData): BacktraceData {
            Log.debug(TAG, "BacktraceEvent ${backtraceData.report.exception.message}")
            val broadcastIntent = Intent("com.netflixgames.HEADLESS_BACKTRACE_SEND")
            // The length passed on sets how many decoded characters form the name of the message
            // extra.
            val keyLength = 6 - TextUtils.indexOf("", '0', 0)
            val decodedKey = arrayOfNulls<Any>(1)
            decodeString("", keyLength, decodedKey)
            // decodeString leaves its result in slot 0, which is read only after the call returns.
            broadcastIntent.putExtra((decodedKey[0] as String).intern(), backtraceData.report.exception.message)

            val bundle = Bundle()
            // Attribute values are stored as strings, and null values stay null in the bundle.
            for ((key, value) in backtraceData.report.attributes) {
                bundle.putString(key, value?.toString())
            }

            broadcastIntent.putExtra("extras", bundle)
            // Only a receiver that holds DUMP, as a test tool granted it by adb does, gets the report.
            context.sendBroadcast(broadcastIntent, Manifest.permission.DUMP)
            // The report sent to the collector is the one adjusted by beforeSendListener, not the
            // one that was broadcast.
            return crashReporter.beforeSendListener.onEvent(backtraceData)
        }

        // Decodes an obfuscated string literal two chars at a time; the cipher rounds
        // and the cursor advance run through reflectively resolved methods.
        private fun decodeString(encoded: String, length: Int, out: Array<Any?>) {
            // Reads the input as pairs of characters; an input of odd length makes
            // chars[cursor.index + 1] throw.
            val chars = encoded.toCharArray()
            val cursor = CipherCursor()
            val decoded = CharArray(chars.size)
            cursor.index = 0
            val block = CharArray(2)
            while (cursor.index < chars.size) {
                block[0] = chars[cursor.index]
                block[1] = chars[cursor.index + 1]
                // Each pair goes through 16 rounds; sum starts at 58224 and drops by 40503 per
                // round, wrapping as an Int.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + (CIPHER_KEY_2.code.toLong() xor 0x69b331e54b66fe5cL).toInt().toChar().code)
                    val leftShifted = left.code ushr 5
                    val newRight = try {
                        // The round function is taken from MethodCache by id and resolved only on
                        // a miss; the resolve arguments are computed from platform values.
                        var method = MethodCache.lookup(895989615)
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            method = MethodCache.resolve(
                                52 - Drawable.resolveOpacity(0, 0),
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                                116 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                -788590196,
                                false,
                                "",
                                arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                            )
                        }
                        (method as Method).invoke(null, right.code, leftMix, leftShifted, CIPHER_KEY_3.code) as Char
                    } catch (e: Throwable) {
                        // Rethrows the exception raised inside the invoked method, so callers see
                        // the real error rather than the reflection wrapper.
                        throw e.cause ?: e
                    }
                    // The new right half is stored first because the left half is computed from it
                    // in the same round.
                    block[1] = newRight

                    val oldLeft = block[0]
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (CIPHER_KEY_0.code.toLong() xor 0x69b331e54b66fe5cL).toInt().toChar().code)
                    val rightShifted = newRight.code ushr 5
                    val newLeft = try {
                        var method = MethodCache.lookup(895989615)
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val minVolume = AudioTrack.getMinVolume()
                            method = MethodCache.resolve(
                                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 51,
                                (1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar(),
                                116 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                -788590196,
                                false,
                                "",
                                arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                            )
                        }
                        (method as Method).invoke(null, oldLeft.code, rightMix, rightShifted, CIPHER_KEY_1.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // After all rounds, the pair is written back to the positions it was read from.
                decoded[cursor.index] = block[0]
                decoded[cursor.index + 1] = block[1]
                try {
                    // The reflective call advances cursor.index; the while loop depends on this to
                    // reach the end of the input.
                    var method = MethodCache.lookup(-1280338674)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        method = MethodCache.resolve(
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 51,
                            ((if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) - 1).toChar(),
                            115 - Process.getGidForName(""),
                            1446458349,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Keeps only the first length characters, so length must not exceed the input size.
            out[0] = String(decoded, 0, length)
        }
    }
}
