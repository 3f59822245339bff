package com.netflix.mediaclient.util

import android.content.Context
import com.netflix.games.AppContextHolder
import com.netflix.mediaclient.service.deviceauth.EsnMigrationState
import com.netflix.mediaclient.service.deviceauth.esn.EsnProvider
import java.util.UUID

object Utilities {
    private const val ESN_KEY = "nf_drm_esn"
    private const val PENDING_ESN_KEY = "nf_drm_pending_esn_migration"

    /** The DRM the SDK's crypto runs on: Widevine's scheme id. */
    @JvmStatic
    fun getDrmScheme(): UUID = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")

    /**
     * A migration is due when the ESN differs from the one kept at the last start, or one was left
     * pending; the current ESN is kept and the pending mark cleared (an offline start sets it again).
     */
    @JvmStatic
    fun getEsnMigrationState(esn: EsnProvider): EsnMigrationState {
        val context = AppContextHolder.context()!!
        val kept = PreferenceUtils.getString(context, ESN_KEY, esn.getEsn())
        val pending = PreferenceUtils.getString(context, PENDING_ESN_KEY, null)
        PreferenceUtils.putString(context, ESN_KEY, esn.getEsn())
        PreferenceUtils.removePref(context, PENDING_ESN_KEY)
        return if (kept == esn.getEsn() && pending == null) EsnMigrationState.NO_ESN_MIGRATION_L3 else EsnMigrationState.ESN_MIGRATION_L3
    }

    @JvmStatic
    fun savePendingEsnMigration(context: Context, esn: String) = PreferenceUtils.putString(context, PENDING_ESN_KEY, esn)
}
