/*
 * Base for crash reporters. initialize must run first: it builds the app, device and scrub
 * metadata that metadata() and symbolicationId() read. Subclasses send exceptions, breadcrumbs,
 * attributes and attachments, the lifecycle callbacks keep the latest AppState, and the player id
 * joins the metadata once it is known.
 */
package com.netflix.games.performance.crashreporting

import android.content.Context
import android.os.Build
import com.netflix.mediaclient.android.app.AppState
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.util.DebugUtils
import java.io.File

/** A crash reporter: what every report says about the app, the device and the player. */
abstract class BaseCrashReporter(private val tag: String) {
    class Metadata(
        val applicationId: String,
        val applicationVersion: String,
        val applicationBuildVersion: String,
        val deviceOSVersion: String,
        val deviceModel: String,
        val isAttachmentEnabled: Boolean,
        val shouldScrubData: Boolean
    ) {
        var playerId: String? = null
    }

    private var metadata: Metadata? = null
    private var appState: AppState? = null

    open fun initialize(context: Context, appVersion: String, buildType: AppState, config: SdkConfigAgent) {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // Attachments are on only in debug builds and scrubbing only outside them; longVersionCode
        // becomes the build version, so 1203 gives the symbolication id "<package>-1203".
        metadata = Metadata(context.packageName, appVersion, info.longVersionCode.toString(), Build.VERSION.RELEASE,
            Build.MODEL, DebugUtils.isDebugBuild(), !DebugUtils.isDebugBuild())
        appState = buildType
    }

    /**
     * Throws IllegalStateException naming the tag if initialize has not run.
     */
    fun metadata(): Metadata = requireNotNull(metadata) { "$tag is not initialized" }

    /** Names the build whose symbols read this app's native stack traces. */
    protected fun symbolicationId(): String = "${metadata().applicationId}-${metadata().applicationBuildVersion}"

    abstract fun logHandledException(exception: Throwable)

    abstract fun leaveBreadcrumb(message: String)

    abstract fun addAttribute(key: String, value: String)

    abstract fun addAttachment(attachment: File)

    abstract fun removeAllAttachments()

    open fun onBackground(appPerformanceData: AppState) {
        appState = appPerformanceData
    }

    open fun onForeground(appPerformanceData: AppState) {
        appState = appPerformanceData
    }

    open fun updatePlayerId(playerId: String?) {
        // Before initialize the id is dropped, since metadata is still null; a later initialize
        // builds fresh metadata without the player id.
        metadata?.playerId = playerId
    }
}
