package com.netflix.nfgsdk.internal.storage.cp

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.netflix.nfgsdk.internal.storage.NgpStoreApi

/** Serves this app's part of the shared store to the maker's other apps: the blob under the path's key, or whether it holds the mutex. */
class NgpContentProvider : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val key = uri.lastPathSegment
        val value = if (key == ProviderMutex.KEY) (if (ProviderMutex.held) "1" else "0") else NgpStoreApi.ownStore(context!!).getString(key, null)
        return MatrixCursor(arrayOf("value")).apply { addRow(arrayOf(value)) }
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
