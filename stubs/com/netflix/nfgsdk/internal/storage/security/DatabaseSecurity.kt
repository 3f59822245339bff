// Stand-in for the SDK's SQLCipher database encryption (SQLCipher does not load here): databases open plain; see README.
package com.netflix.nfgsdk.internal.storage.security

import android.content.Context
import androidx.room.RoomDatabase

/** A database's encryption: SQLCipher does not load here, so databases stay plain and need no key. */
class DatabaseSecurity(private val context: Context, private val keyName: String) {
    fun hasEncryptionKey() = true

    fun <T : RoomDatabase> applyEncryption(builder: RoomDatabase.Builder<T>) = builder
}
