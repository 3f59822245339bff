package com.netflix.mediaclient.service.user

import android.content.Context
import android.os.Handler
import com.netflix.mediaclient.service.AgentRegistry
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import org.json.JSONObject
import java.util.Locale

/** Hears of the user's sign-in, sign-out, profile and handle changes. */
interface UserStatusListener {
    fun onLoggedIn() {}
    fun onLoggedOut(reason: UserAgent.LogoutReason) {}
    fun onPlayerTransfer() {}
    fun onCurrentProfileReadyToUse() {}
    fun onHandleUpdated(result: SetHandleRequest.Result) {}
    fun onProfileChange(changed: Boolean) {}
}

/** Tells the listeners on the main thread. */
object UserStatusNotifier {
    fun notifyLoggedIn(handler: Handler, listeners: Set<UserStatusListener>) {
        handler.post { listeners.forEach { it.onLoggedIn() } }
    }

    fun notifyLoggedOut(handler: Handler, listeners: Set<UserStatusListener>, reason: UserAgent.LogoutReason) {
        handler.post { listeners.forEach { it.onLoggedOut(reason) } }
    }
}

/** MSL credentials of one profile. */
class ProfileCredentialRegistry(private val profileId: String?) : MSLUserCredentialRegistry {
    override fun getUserId() = profileId
}

/** The credentials a sign-out is sent with. */
class LogoutCredentials(val userId: String?, val token: String?, val registry: MSLUserCredentialRegistry)

object UserAgentUtils {
    fun needsHandle(profile: UserProfile?) = profile != null && profile.isHandleRequired() && profile.getFullHandle().isNullOrEmpty()

    /** Another app signed this account out after this app last serviced a sign-out or sign-in. */
    fun shouldLogoutShared(context: Context, logoutStore: NgpStoreApi.LogoutStoreBlob?, accountGuid: String) =
        logoutStore != null && logoutStore.accountGuid == accountGuid &&
            logoutStore.time > PreferenceUtils.getLong(context, "pref_ngp_logout_serviced_time", 0)
}

/** The single sign-on token this app keeps in its part of the shared store. */
class SsoTokenStore(private val context: Context, private val state: AgentRegistry) {
    fun deleteSsoToken(reason: String) {
        val store = NgpStoreApi.ownStore(context)
        val json = store.getString(NgpStoreApi.DEVICE_ID_KEY, null)?.let(::JSONObject) ?: return
        store.edit().putString(NgpStoreApi.DEVICE_ID_KEY, json.put("ssoToken", null).put("deleted", reason).toString()).apply()
    }
}

/** A preferences file of the signed-in user's data, emptied when the user's data is cleared. */
abstract class UserPreferencesCache(private val file: String) {
    fun clear(context: Context) = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().apply()
}

/** Per-profile settings kept while a user is signed in. */
class ProfileSettingsCache private constructor() : UserPreferencesCache("nf_profile_settings") {
    companion object {
        private val instance = ProfileSettingsCache()
        fun getInstance() = instance
    }
}

/** The player's session data kept while a user is signed in. */
class PlayerSessionCache private constructor() : UserPreferencesCache("nf_player_session") {
    companion object {
        private val instance = PlayerSessionCache()
        fun getInstance() = instance
    }
}

/** The locale the user last chose, else the device's. */
class LocalePreferences private constructor(private val context: Context) {
    fun getDeviceLocale(): Locale = PreferenceUtils.getString(context, KEY, null)?.let(Locale::forLanguageTag) ?: Locale.getDefault()

    fun clear() = PreferenceUtils.removePref(context, KEY)

    companion object {
        private const val KEY = "nf_user_locale"
        fun getInstance(context: Context) = LocalePreferences(context.applicationContext)
    }
}
