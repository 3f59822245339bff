// Stands in for the SDK's keystore-backed database encryption (no Android keystore here): databases open unencrypted.
package com.netflix.nfgsdk.internal.security.encryption

import android.content.Context
import androidx.room.RoomDatabase

class DatabaseEncryptionHelper(context: Context, keyAlias: String) {
    fun <T : RoomDatabase> applyEncryption(builder: RoomDatabase.Builder<T>): RoomDatabase.Builder<T> = builder
}
