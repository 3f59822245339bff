/*
 * Keeps the signed-in account, its profiles, the selected profile, the membership and the sign-in
 * state in memory. It mirrors them as one JSON object in preferences, so load can bring them back
 * at the next start. setAccount replaces profiles and then the user after a sign-in or refresh,
 * and changes are saved only once a user is set. selectProfile moves the state to SignedIn, and
 * onLogout empties memory and drops the stored object. Guest and registered-guest records are
 * delegated to their own singletons.
 */
package com.netflix.mediaclient.service.user

import android.os.Handler
import com.netflix.mediaclient.service.AgentRegistry
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFields
import org.json.JSONArray
import org.json.JSONObject

/**
 * The signed-in account, its profiles and the selected one, kept in memory and in preferences
 * ("nf_user_data") so the next start knows the last user.
 */
class UserDataStore(platformContext: PlatformClientContext, private val handler: Handler, private val state: AgentRegistry) {
    /**
     * The account owner's guid and the owner profile's name.
     */
    class User(private val userGuid: String, private val profileName: String?) {
        fun getUserGuid() = userGuid
        fun getProfileName() = profileName
    }

    private val context = platformContext.getContext()
    private val guests = GuestAccountDataManager.getInstance()
    private val registeredGuests = SystemMetricsLoggerDelegate.getInstance()
    /**
     * The defaults stand until load or setAccount runs: no user, MEMBER, member status,
     * NotSignedIn.
     */
    private var user: User? = null
    private var profiles: List<UserProfile>? = null
    private var currentProfileId: String? = null
    private var userType = UserType.MEMBER
    private var nonMember = false
    private var userState = UserAgent.UserState.NotSignedIn

    /**
     * The guest records are loaded even when no user is stored, and the method then returns early.
     * The stored object must hold every key save writes, or the getString and getBoolean calls
     * throw JSONException.
     */
    fun load() {
        guests.initialize(context)
        registeredGuests.load(context)
        val json = PreferenceUtils.getString(context, KEY, null)?.let(::JSONObject) ?: return
        // save omits a null profile name, and optString then yields "", so a null name comes back
        // as "".
        user = User(json.getString("userGuid"), json.optString("profileName"))
        val list = json.getJSONArray("profiles")
        profiles = (0 until list.length()).map { UserProfile(list.getJSONObject(it)) }
        // A null profile id is likewise left out by save, so opt gives null here.
        currentProfileId = json.opt("currentProfileId") as String?
        userType = UserType.valueOf(json.getString("userType"))
        nonMember = json.getBoolean("nonMember")
        userState = UserAgent.UserState.valueOf(json.getString("userState"))
    }

    /**
     * A user must be set, since the guid is read with !!. updateProfiles checks this; setUser sets
     * the user just before saving.
     */
    private fun save() {
        val json = JSONObject().put("userGuid", user!!.getUserGuid()).put("profileName", user!!.getProfileName())
            .put("profiles", JSONArray(profiles.orEmpty().map { it.toJson() })).put("currentProfileId", currentProfileId)
            .put("userType", userType.name).put("nonMember", nonMember).put("userState", userState.name)
        PreferenceUtils.putString(context, KEY, json.toString())
    }

    /** Takes the account a sign-in or refresh returned; the selected profile stays if the account still has it. */
    fun setAccount(account: AccountFields) {
        // Profiles go first, so setUser's check of the current profile sees the new list. On a
        // first sign-in, setProfiles cannot save yet because no user is set, and setUser's save
        // covers both.
        setProfiles(account.profiles)
        setUser(account)
    }

    /** Takes the account's profiles, keeping what the device knows of each (player id, gamer tokens, game language). */
    fun setProfiles(accountProfiles: List<AccountFields.Profile>?) {
        // Null entries and entries without profile fields are dropped, and a null list becomes an
        // empty one.
        updateProfiles(accountProfiles?.mapNotNull { it?.profileFields }.orEmpty().map { fields ->
            val old = getProfile(fields.guid)?.toJson() ?: JSONObject()
            val handleConfig = fields.publicIdentityConfiguration?.onUPIConfiguration?.handleConfiguration?.onUPIHandleConfiguration
            UserProfile(fields.guid, fields.name, fields.isKids == true, fields.primaryLanguage,
                fields.publicIdentity?.handle?.fullHandle, fields.icon?.image?.url, handleConfig?.isHandleRequired == true).also {
                // putOpt skips null values, so a key missing from the old profile stays missing
                // instead of being stored as null.
                for (key in listOf("ucid", "gamerProfileId", "gamerAccessToken", "gamePreferredLanguage")) it.toJson().putOpt(key, old.opt(key))
                // A null flag counts as not locked.
                it.toJson().put("isPinLocked", fields.isPinLocked == true)
                it.toJson().putOpt("handleMinLength", handleConfig?.handleMinLength).putOpt("handleMaxLength", handleConfig?.handleMaxLength).putOpt("handlePattern", handleConfig?.handlePattern)
            }
        })
    }

    /** Takes the account's owner and membership; a user without a selected profile in it is asked to choose one. */
    fun setUser(account: AccountFields) {
        // The owner name comes from the profile flagged as account owner; with no such profile,
        // the name is null.
        val owner = account.profiles?.mapNotNull { it?.profileFields }?.firstOrNull { it.isAccountOwner == true }
        user = User(account.ownerGuid, owner?.name)
        // An account with no membership status counts as MEMBER.
        userType = account.membershipStatus?.let(UserType::fromMembershipStatus) ?: UserType.MEMBER
        if (userType == UserType.MEMBER) registeredGuests.setRegistrationProcess(context, false)
        nonMember = account.isNonMember == true
        // Example: profile A is selected and a refresh returns profiles without A. The selection
        // is cleared and the state becomes SignedInForceSelectProfile. If A is still there, the
        // selection and state stay.
        if (userState == UserAgent.UserState.NotSignedIn || getCurrentProfile() == null) {
            currentProfileId = null
            userState = UserAgent.UserState.SignedInForceSelectProfile
        }
        save()
    }

    /**
     * Stored only once a user exists; before that, the list lives in memory alone.
     */
    fun updateProfiles(list: List<UserProfile>) {
        profiles = list
        if (user != null) save()
    }

    /** Selects the profile (already in the list) and marks the user signed in. */
    fun selectProfile(profile: UserProfile) {
        // The profile must already be in the list. updateProfile only replaces by guid and never
        // appends, so an unknown profile leaves getCurrentProfile returning null.
        currentProfileId = profile.getProfileGuid()
        userState = UserAgent.UserState.SignedIn
        updateProfile(profile)
        // Only a guest's selection writes the guest account record.
        if (userType == UserType.GUEST) guests.createFromProfile(context, profile)
    }

    fun updateProfile(profile: UserProfile) {
        updateProfiles(profiles.orEmpty().map { if (it.getProfileGuid() == profile.getProfileGuid()) profile else it })
    }

    fun getProfile(profileId: String?): UserProfile? = profiles?.firstOrNull { it.getProfileGuid() == profileId }
    fun getCurrentProfileId() = currentProfileId
    fun getCurrentProfile() = getProfile(currentProfileId)
    fun getUser() = user
    fun getProfiles() = profiles
    fun getUserState() = userState
    fun getUserType() = userType
    fun isNonMember() = nonMember
    /**
     * A profile counts as activated once it has a ucid.
     */
    fun isCurrentProfileActivated() = getCurrentProfile()?.getUcid() != null
    fun getGuestAccountData() = guests.getGuestAccountData()
    /**
     * MSL credentials use the selected profile's id, else the owner's guid, else null.
     */
    fun getCredentialRegistry(): MSLUserCredentialRegistry = ProfileCredentialRegistry(currentProfileId ?: user?.getUserGuid())
    fun storeGuestAuthCode(authCode: String) = guests.updateAuthCode(context, authCode)
    fun updateGuestHandle(handle: String?) = handle?.let { guests.updateHandle(context, it) }
    fun setTransferInProgress(inProgress: Boolean) = guests.updateTransferState(context, inProgress)

    /** After a guest was claimed: the record keeps whether the guest's progress was kept, for the claim's log and the game's transfer event (AccessApiImpl ends it then). */
    fun updateGuestClaimState(transferRequested: Boolean) = guests.updateUserChoice(context, transferRequested)

    /**
     * Clears memory, the logged-in flag, the registered-guest record and the stored object, in
     * that order. userType and nonMember keep their values until the next setUser.
     */
    fun onLogout(reason: UserAgent.LogoutReason) {
        user = null
        profiles = null
        currentProfileId = null
        userState = UserAgent.UserState.NotSignedIn
        PreferenceUtils.putBoolean(context, "nf_user_status_loggedin", false)
        registeredGuests.clear(context)
        clear()
    }

    /**
     * Removes only the stored object; the in-memory fields are untouched.
     */
    fun clear() = PreferenceUtils.removePref(context, KEY)

    companion object {
        private const val KEY = "nf_user_data"
    }
}
