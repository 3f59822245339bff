// Stands in for the maker's public-profile and game-language services: players by id (a profile's "userId") and the request's profile's game language, from the store's "users".
package standin.server;

import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.server.StandInServer.Handler;

final class ProfileHandlers {
    private ProfileHandlers() {}

    static void register(Map<String, Handler> h) {
        h.put("NgpPublicUsers", (v, s, p) -> {
            JSONArray ids = v.getJSONArray("userIds"), out = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject found = profile(s, "userId", ids.getString(i));
                out.put(found == null ? new JSONObject().put("__typename", "NGPPublicUserNotFoundError").put("userId", ids.getString(i))
                        .put("localizedDescription", new JSONObject().put("value", "No player has this id."))
                        : new JSONObject().put("__typename", "NGPPublicUser").put("id", found.getString("userId")).put("publicIdentity",
                        new JSONObject().put("__typename", "PublicIdentity").put("handle", new JSONObject().put("fullHandle", found.opt("handle")))));
            }
            return new JSONObject().put("ngpPublicUsers", out);
        });
        h.put("SavePreferredLanguage", (v, s, p) -> language(s, p, "Save", v.getString("preferredLanguage")));
        h.put("ResetPreferredLanguage", (v, s, p) -> language(s, p, "Reset", null));
    }

    /** The profile whose field has the value; null when none. */
    private static JSONObject profile(JSONObject store, String field, String value) throws JSONException {
        JSONArray accounts = store.getJSONObject("users").getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONArray profiles = accounts.getJSONObject(i).getJSONArray("profiles");
            for (int j = 0; j < profiles.length(); j++) if (value != null && value.equals(profiles.getJSONObject(j).optString(field))) return profiles.getJSONObject(j);
        }
        return null;
    }

    /** Sets the request's profile's game language (its default when none is given). */
    private static JSONObject language(JSONObject store, String profileGuid, String op, String language) throws JSONException {
        JSONObject found = profile(store, "guid", profileGuid);
        String type = "NGPPlayer_" + op + "PreferredLanguage";
        JSONObject answer;
        if (found == null) {
            answer = new JSONObject().put("__typename", type + "Error").put("description", "No profile signed in");
        } else if (language != null && !language.matches("[a-z]{2,3}(-[A-Za-z0-9]{2,8})*")) {
            answer = new JSONObject().put("__typename", "NGPPlayer_PreferredLanguageInvalidError").put("description", "Not a language tag: " + language);
        } else {
            JSONObject player = found.getJSONObject("ngpPlayer");
            player.put("preferredLanguageForGame", language != null ? language : player.getString("defaultLanguageForGame"));
            answer = new JSONObject().put("__typename", type + "Success").put("preferredLanguageForGame", player.get("preferredLanguageForGame"));
        }
        return new JSONObject().put("ngpPlayer_" + Character.toLowerCase(op.charAt(0)) + op.substring(1) + "PreferredLanguage", answer);
    }
}
