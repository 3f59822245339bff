// Stands in for the maker's player access and auth-code services: the store's "access" (enforcements by profile, play tokens and vended auth codes by profile) over its "users".
package standin.server;

import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.server.StandInServer.GraphQLError;
import standin.server.StandInServer.Handler;

final class AccessHandlers {
    private AccessHandlers() {}

    static void register(Map<String, Handler> h) {
        h.put("NgpCheckAccess", AccessHandlers::checkAccess);
        // Reading a warning lifts it; a ban or suspension, or another enforcement's id, stays.
        h.put("NgpPlayerAcknowledgeEnforcement", (v, s, p) -> {
            JSONObject moderation = s.getJSONObject("access").getJSONObject("moderation");
            JSONObject enforcement = p == null ? null : moderation.optJSONObject(p);
            boolean warned = enforcement != null && enforcement.getString("action").equals("PROFILE_WARNED")
                    && enforcement.getJSONObject("activeEnforcement").getString("enforcementId").equals(v.getString("enforcementId"));
            if (warned) moderation.remove(p);
            return new JSONObject().put("ngpPlayer_acknowledgeEnforcement", warned
                    ? typed("NGPPlayer_AcknowledgeEnforcementSuccess").put("acknowledgedEnforcement", new JSONObject().put("enforcementId", v.getString("enforcementId")))
                    : typed("NGPPlayer_AcknowledgeEnforcementError").put("message", "No such warning"));
        });
        h.put("NgpVendPlayerAuthorizationCode", (v, s, p) -> {
            JSONObject[] mine = signedIn(s, p);
            JSONObject answer = mine == null ? typed("NGPVendPlayerAuthorizationCodeError").put("description", "No player signed in")
                    : typed("NGPVendPlayerAuthorizationCodeSuccess").put("code", "auth-" + UUID.randomUUID());
            if (mine != null) s.getJSONObject("access").getJSONObject("authCodes").put(p, answer.getString("code"));
            return new JSONObject().put("ngpVendPlayerAuthorizationCode", answer);
        });
    }

    private static JSONObject typed(String typename) throws JSONException {
        return new JSONObject().put("__typename", typename);
    }

    /** {account, profile} of the request's profile when it is signed in; null otherwise. */
    private static JSONObject[] signedIn(JSONObject store, String profileGuid) throws JSONException {
        JSONArray accounts = store.getJSONObject("users").getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONArray profiles = accounts.getJSONObject(i).getJSONArray("profiles");
            for (int j = 0; j < profiles.length(); j++) {
                JSONObject profile = profiles.getJSONObject(j);
                if (profile.getString("guid").equals(profileGuid) && profile.optBoolean("signedIn")) return new JSONObject[] {accounts.getJSONObject(i), profile};
            }
        }
        return null;
    }

    /** Access with a play token for a current member's profile; else the profile's enforcement, or NEEDS_SIGNUP. */
    private static Object checkAccess(JSONObject v, JSONObject store, String profileGuid) throws JSONException {
        JSONObject[] mine = signedIn(store, profileGuid);
        if (mine == null) throw new GraphQLError("No profile signed in", "UNAUTHENTICATED");
        JSONObject access = store.getJSONObject("access");
        JSONObject enforcement = access.getJSONObject("moderation").optJSONObject(profileGuid);
        JSONObject answer;
        if (enforcement != null || !mine[0].getString("membershipStatus").equals("CURRENT_MEMBER")) {
            answer = typed("NGPAccessDeniedError").put("action", enforcement != null ? enforcement.getString("action") : "NEEDS_SIGNUP")
                    .put("localizedString", new JSONObject().put("value", enforcement != null ? enforcement.getString("message") : "Finish signing up to play."))
                    .put("player", new JSONObject().put("activeEnforcement", enforcement != null ? enforcement.get("activeEnforcement") : null));
        } else {
            JSONObject tokens = access.getJSONObject("playTokens");
            if (!tokens.optString(profileGuid).equals(v.optString("ngpToken"))) tokens.put(profileGuid, "ngp-" + UUID.randomUUID());
            String gamerToken = mine[1].getString("accessToken");
            answer = typed("NGPAccess").put("ngpTokenExpirationEpoch", System.currentTimeMillis() / 1000.0 + 86400)
                    .put("renewedAccessToken", gamerToken.equals(v.optString("gamerAccessToken")) ? null : new JSONObject().put("token", gamerToken))
                    .put("limits", typed("NGPLimits").put("ngpToken", tokens.getString(profileGuid)));
        }
        return new JSONObject().put("ngpCheckAccess", answer);
    }
}
