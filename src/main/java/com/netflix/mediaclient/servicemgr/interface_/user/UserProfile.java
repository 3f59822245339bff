/*
 * Keeps one profile as a JSON object. The seven-argument constructor writes the profile keys into
 * a new object, and setters write the gamer and ucid fields into that same object. Getters read
 * the keys back, giving null for a missing or JSON-null string and false for a missing flag.
 * toJson returns that same object, so later setter calls show up in it.
 */
package com.netflix.mediaclient.servicemgr.interface_.user;

import org.json.JSONException;
import org.json.JSONObject;

/** One profile of the signed-in account, as the user store keeps it (JSON in preferences). */
public class UserProfile {
    private final JSONObject data;

    public UserProfile(JSONObject data) { this.data = data; }

    public UserProfile(String profileGuid, String profileName, boolean kids, String primaryLanguage, String fullHandle,
                       String avatarUrl, boolean handleRequired) {
        this(new JSONObject());
        put("profileGuid", profileGuid);
        put("profileName", profileName);
        put("isKids", kids);
        put("primaryLanguage", primaryLanguage);
        put("fullHandle", fullHandle);
        put("avatarUrl", avatarUrl);
        put("isHandleRequired", handleRequired);
    }

    /**
     * JSONObject.put throws the checked JSONException, for example on a NaN or infinite number; it
     * is rethrown as IllegalArgumentException so constructors and setters need no throws clause. A
     * null value removes the key, so it reads back as null.
     */
    private void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A missing key and a JSON null both give null; any other value, a number included, comes back
     * as its string form.
     */
    private String string(String key) { return data.isNull(key) ? null : data.optString(key); }

    public JSONObject toJson() { return data; }

    public String getProfileGuid() { return string("profileGuid"); }
    public String getProfileName() { return string("profileName"); }
    public boolean isKidsProfile() { return data.optBoolean("isKids"); }
    public String getPrimaryLanguage() { return string("primaryLanguage"); }
    public String getFullHandle() { return string("fullHandle"); }
    public String getAvatarUrl() { return string("avatarUrl"); }
    public boolean isHandleRequired() { return data.optBoolean("isHandleRequired"); }
    /** The handle rules the server gave this profile, or null where it gave none. */
    public HandleConfiguration getHandleConfiguration() { return data.has("handlePattern") || data.has("handleMinLength") ? new HandleConfiguration() : null; }

    /**
     * As an inner class, each getter reads the enclosing profile's JSON at call time, so later
     * changes show up.
     */
    public class HandleConfiguration {
        /**
         * Returns null when the key is absent; a value that optInt can't read as a number gives 0.
         */
        public Integer getMinLength() { return data.has("handleMinLength") ? data.optInt("handleMinLength") : null; }
        public Integer getMaxLength() { return data.has("handleMaxLength") ? data.optInt("handleMaxLength") : null; }
        public String getPattern() { return string("handlePattern"); }
    }

    public boolean isProfilePinLocked() { return data.optBoolean("isPinLocked"); }
    public String getUcid() { return string("ucid"); }
    public void setUcid(String ucid) { put("ucid", ucid); }
    public String getGamerProfileId() { return string("gamerProfileId"); }
    public void setGamerProfileId(String id) { put("gamerProfileId", id); }
    public String getGamerAccessToken() { return string("gamerAccessToken"); }
    public void setGamerAccessToken(String token) { put("gamerAccessToken", token); }
    public String getGamePreferredLanguage() { return string("gamePreferredLanguage"); }
    public void setGamePreferredLanguage(String language) { put("gamePreferredLanguage", language); }
}
