package com.netflix.nfgsdk.internal.storage

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import com.netflix.nfgsdk.internal.storage.cp.NgpContentProvider
import org.json.JSONObject

/**
 * The store that the maker's apps on a device share. Each app keeps its blobs in its own
 * preferences and serves them to the others through its [NgpContentProvider], which a signature
 * permission guards; a read asks every such provider, this app's too, and hands on the newest blob
 * the caller accepts.
 */
class NgpStoreApi(private val context: Context) {
    data class NgpDeviceIdStoreBlob(val deviceIdToken: String?, val ssoToken: String?, val writer: String, val time: Long) {
        fun toJson(): String = JSONObject().put("deviceIdToken", deviceIdToken).put("ssoToken", ssoToken)
            .put("writer", writer).put("time", time).toString()
    }

    /** An app's record of the account it signed out of, and when. */
    class LogoutStoreBlob(val accountGuid: String?, private val writer: String, val time: Long) {
        fun getWriter() = writer
    }

    /** What a profile has been shown, kept for every app on the device. */
    data class ProfileFeatureFlags(var profileGuid: String? = null, var autoHandleToolTipShown: Boolean = false)

    interface ReadCallback<T> {
        fun isResponseValid(responseBlob: T): Boolean

        fun onNgpStoreReadDone(blob: T)
    }

    fun readDeviceIdStore(callback: ReadCallback<NgpDeviceIdStoreBlob?>) {
        val blobs = readAll(DEVICE_ID_KEY).map(::JSONObject).map {
            NgpDeviceIdStoreBlob(it.opt("deviceIdToken") as String?, it.opt("ssoToken") as String?, it.getString("writer"), it.getLong("time"))
        }
        callback.onNgpStoreReadDone(blobs.filter { callback.isResponseValid(it) }.maxByOrNull { it.time })
    }

    fun readLogoutStore(callback: ReadCallback<LogoutStoreBlob?>) {
        val blobs = readAll(LOGOUT_KEY).map(::JSONObject).map {
            LogoutStoreBlob(it.opt("accountGuid") as String?, it.getString("writer"), it.getLong("time"))
        }
        callback.onNgpStoreReadDone(blobs.filter { callback.isResponseValid(it) }.maxByOrNull { it.time })
    }

    fun writeDeviceIdStore(blob: NgpDeviceIdStoreBlob) = ownStore(context).edit().putString(DEVICE_ID_KEY, blob.toJson()).apply()

    /** What every app's provider holds under [key]. */
    fun readAll(key: String): List<String> = context.packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS)
        .filter { it.packageName == context.packageName || context.packageManager.checkSignatures(context.packageName, it.packageName) == PackageManager.SIGNATURE_MATCH }
        .flatMap { it.providers.orEmpty().filter { provider -> provider.readPermission == PERMISSION } }
        .mapNotNull { provider ->
            context.contentResolver.query(Uri.parse("content://${provider.authority}/$key"), null, null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
        }

    companion object {
        const val PERMISSION = "com.netflix.nfgsdk.permission.ngpstore"
        const val DEVICE_ID_KEY = "deviceId"
        const val LOGOUT_KEY = "logout"

        /** This app's part of the store. */
        fun ownStore(context: Context) = context.getSharedPreferences("ngpstore", Context.MODE_PRIVATE)
    }
}
