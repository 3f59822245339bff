/*
 * Keeps one guest account record in memory and mirrors it to shared preferences as a single JSON
 * string. initialize reads that string back and either sets or clears the in-memory copy.
 * createFromProfile and the update methods each build a new record from the current one with copy
 * and write it through storeGuestAccountData, which replaces the memory and preferences copies
 * together. The update methods do nothing until a record exists, so initialize or
 * createFromProfile must run first. clear drops both copies, and getInstance hands out one shared
 * instance.
 */
package com.netflix.mediaclient.service.user

import android.content.Context
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R
import org.json.JSONException
import org.json.JSONObject

class GuestAccountDataManager {
    private val TAG = "nf_GuestAccountDataManager"

    /**
     * Single preferences key that holds the whole record as JSON, so every field is read and
     * written together, never one at a time.
     */
    private val PREFERENCES_KEY = "useragent_guest_account_data"

    private val KEY_PLAYER_ID = "playerId"
    private val KEY_PROFILE_NAME = "profileName"
    private val KEY_AVATAR_URL = "avatarUrl"
    private val KEY_FULL_HANDLE = "fullHandle"
    private val KEY_AUTH_CODE = "authCode"
    private val KEY_PROFILE_GUID = "profileGuid"
    private val KEY_USER_CHOSE_GUEST = "userChoseGuestProgress"
    private val KEY_IN_TRANSFER = "isInTransferProcess"

    /**
     * Used when createFromProfile starts a record with no prior one, and when the stored JSON
     * lacks the matching flag.
     */
    private val defaultUserChoice = true
    private val defaultInTransferProcess = false

    /**
     * Current record, or null when none is loaded or it was cleared; getGuestAccountData and
     * hasPlayerId read only this field, never preferences.
     */
    private var guestAccountData: GuestAccountData? = null

    fun getGuestAccountData(): GuestAccountData? {
        return guestAccountData
    }

    /**
     * Sets the in-memory record and then serializes it, returning false only if building the JSON
     * throws JSONException; the callers in this class ignore the result.
     */
    private fun storeGuestAccountData(context: Context, data: GuestAccountData): Boolean {
        return try {
            guestAccountData = data

            val json = JSONObject().apply {
                // putOpt leaves out null values, so a null field is absent from the JSON; for
                // example, a null authCode reloads through optString as "".
                putOpt(KEY_PLAYER_ID, data.ucid)
                putOpt(KEY_PROFILE_NAME, data.profileName)
                putOpt(KEY_AVATAR_URL, data.avatarUrl)
                putOpt(KEY_FULL_HANDLE, data.fullHandle)
                putOpt(KEY_AUTH_CODE, data.authCode)
                putOpt(KEY_PROFILE_GUID, data.profileGuid)
                // The two flags use put because they are always written, so a reload sees the
                // stored value rather than the default.
                put(KEY_USER_CHOSE_GUEST, data.userChoseGuestProgress)
                put(KEY_IN_TRANSFER, data.isInTransferProcess)
            }

            PreferenceUtils.putString(context, PREFERENCES_KEY, json.toString())
            Log.debug(TAG, "Guest account data stored successfully $guestAccountData")
            true
        } catch (e: JSONException) {
            Log.error(TAG, e, "Failed to store guest account data")
            false
        }
    }

    /**
     * Returns null without touching the in-memory record when nothing is stored, the JSON does not
     * parse or the player ID is empty; only a complete parse replaces it.
     */
    private fun loadGuestAccountData(context: Context): GuestAccountData? {
        val jsonString = PreferenceUtils.getString(context, PREFERENCES_KEY, null)
        if (StringUtils.isEmpty(jsonString)) {
            Log.debug(TAG, "No guest account data found in preferences")
            return null
        }

        return try {
            val json = JSONObject(jsonString)
            // A missing or empty profile name falls back to the localized guest name, and missing
            // flags take the defaults, so userChoseGuestProgress reads true and
            // isInTransferProcess reads false.
            val data = GuestAccountData(
                ucid = json.optString(KEY_PLAYER_ID),
                profileName = json.optString(KEY_PROFILE_NAME).takeIf { it.isNotEmpty() }
                    ?: context.getString(R.string.guest_mode_guest_name),
                avatarUrl = json.optString(KEY_AVATAR_URL),
                fullHandle = json.optString(KEY_FULL_HANDLE),
                authCode = json.optString(KEY_AUTH_CODE),
                profileGuid = json.optString(KEY_PROFILE_GUID),
                userChoseGuestProgress = json.optBoolean(KEY_USER_CHOSE_GUEST, defaultUserChoice),
                isInTransferProcess = json.optBoolean(KEY_IN_TRANSFER, defaultInTransferProcess)
            )

            // A record saved with a null player ID reloads with "" and is rejected here, so it
            // never reaches memory.
            if (StringUtils.isEmpty(data.ucid)) {
                Log.debug(TAG, "Player ID is missing in guest account data")
                return null
            }

            guestAccountData = data
            Log.debug(TAG, "Loaded guest account data from preferences: $guestAccountData")
            guestAccountData
        } catch (e: JSONException) {
            Log.error(TAG, e, "Failed to parse guest account data from preferences")
            null
        }
    }

    /**
     * Loads guest account data from preferences and keeps it in memory.
     * If no guest account data is stored in preferences, the in-memory data is cleared.
     */
    fun initialize(context: Context) {
        val data = loadGuestAccountData(context)
        if (data != null) {
            Log.debug(TAG, "Initialized guest account data from preferences: $data")
        } else {
            Log.debug(TAG, "No guest account data to initialize")
        }
        // Assigned again so that a failed or empty load clears any record already held; on success
        // this repeats what loadGuestAccountData set.
        guestAccountData = data
        return
    }

    /**
     * Update the handle for the guest account data.
     */
    fun updateHandle(context: Context, handle: String) {
        // Only an existing record is changed; with none, the handle is dropped and only logged.
        // The other update methods follow the same rule.
        guestAccountData?.let {
            val updatedData = it.copy(fullHandle = handle)
            storeGuestAccountData(context, updatedData)
            Log.debug(TAG, "Updated guest account data with new handle")
        } ?: Log.debug(TAG, "No guest account data to update with handle")
    }

    /**
     * Clear the guest account data.
     */
    fun clear(context: Context) {
        guestAccountData = null
        PreferenceUtils.removePref(context, PREFERENCES_KEY)
        Log.debug(TAG, "Guest account data cleared from preferences")
    }

    /**
     * Store guest account data from a user profile.
     */
    fun createFromProfile(context: Context, profile: UserProfile) {
        // With an existing record, the profile replaces the identity fields while authCode and
        // both flags are kept; otherwise a new record starts with a null authCode and the default
        // flags.
        val data = guestAccountData?.copy(
            ucid = profile.getUcid(),
            profileName = profile.getProfileName(),
            avatarUrl = profile.getAvatarUrl(),
            fullHandle = profile.getFullHandle(),
            profileGuid = profile.getProfileGuid()
        ) ?: GuestAccountData(
            ucid = profile.getUcid(),
            profileName = profile.getProfileName(),
            avatarUrl = profile.getAvatarUrl(),
            fullHandle = profile.getFullHandle(),
            authCode = null,
            profileGuid = profile.getProfileGuid(),
            userChoseGuestProgress = defaultUserChoice,
            isInTransferProcess = defaultInTransferProcess
        )
        storeGuestAccountData(context, data)
        Log.debug(TAG, "created guest account data with profile data")
        return
    }

    fun updateAuthCode(context: Context, authCode: String) {
        guestAccountData?.let {
            val updatedData = it.copy(authCode = authCode)
            storeGuestAccountData(context, updatedData)
            Log.debug(TAG, "Updated guest account data with new authorization code")
        } ?: Log.debug(TAG, "No guest account data to update with authorization code")
    }

    /**
     * @return Returns true if the guest account data contains a non-null playerId.
     */
    fun hasPlayerId(): Boolean {
        // Checks only for null: a loaded record never has an empty ID, but one built by
        // createFromProfile holds whatever getUcid returned.
        return guestAccountData?.ucid != null
    }

    fun updateUserChoice(context: Context, userChose: Boolean) {
        guestAccountData?.let {
            val updatedData = it.copy(userChoseGuestProgress = userChose)
            storeGuestAccountData(context, updatedData)
            Log.debug(TAG, "Updated guest account data with user choice")
        } ?: Log.debug(TAG, "No guest account data to update with user choice")
    }

    fun updateTransferState(context: Context, isInTransferProcess: Boolean) {
        guestAccountData?.let {
            val updatedData = it.copy(isInTransferProcess = isInTransferProcess)
            storeGuestAccountData(context, updatedData)
            Log.debug(TAG, "Updated guest account data with guest2member transfer process state: $isInTransferProcess")
        } ?: Log.debug(TAG, "No guest account data to update guest2member transfer process state")
    }

    companion object {
        @Volatile
        private var INSTANCE: GuestAccountDataManager? = null
        fun getInstance() =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: GuestAccountDataManager().also { INSTANCE = it }
            }
    }
}
