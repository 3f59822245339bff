// Stands in for the maker's link sharing service: links generated into the store's "deepLinks" (payload and sending player by link URL).
package standin.server;

import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.server.StandInServer.GraphQLError;
import standin.server.StandInServer.Handler;

final class DeepLinkHandlers {
    private DeepLinkHandlers() {}

    static void register(Map<String, Handler> h) {
        h.put("NgpLinkSharingGenerateLink", (v, s, p) -> {
            JSONObject player = player(s, p);
            if (player == null) throw new GraphQLError("No profile signed in", "UNAUTHENTICATED");
            String url = "https://links.example.com/g/" + UUID.randomUUID();
            s.getJSONObject("deepLinks").put(url, new JSONObject().put("payload", v.getJSONObject("input").opt("payload")).put("sender", player));
            return new JSONObject().put("ngpLinks_generateLink", new JSONObject().put("__typename", "NGPLinks_GenerateLinkSuccess").put("link", new JSONObject().put("url", url)));
        });
        h.put("NgpLinkSharingGetLinkContext", (v, s, p) -> {
            JSONObject link = s.getJSONObject("deepLinks").optJSONObject(v.getString("url"));
            JSONObject answer = link == null ? new JSONObject().put("__typename", "NGPLinks_LinkNotFoundError").put("developerMessage", "No such link")
                    : new JSONObject().put("__typename", "NGPLinks_GetLinkContextSuccess").put("link", new JSONObject().put("player", link.get("sender")).put("payload", link.opt("payload")));
            return new JSONObject().put("ngpLinks_getLinkContext", answer);
        });
    }

    /** The request's profile as the player others see; null when it isn't signed in. */
    private static JSONObject player(JSONObject store, String profileGuid) throws JSONException {
        JSONArray accounts = store.getJSONObject("users").getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONArray profiles = accounts.getJSONObject(i).getJSONArray("profiles");
            for (int j = 0; j < profiles.length(); j++) {
                JSONObject profile = profiles.getJSONObject(j);
                if (profile.getString("guid").equals(profileGuid) && profile.optBoolean("signedIn"))
                    return new JSONObject().put("__typename", "NGPPlayer").put("id", profile.getString("userId"))
                            .put("publicIdentity", new JSONObject().put("handle", new JSONObject().put("fullHandle", profile.opt("handle"))));
            }
        }
        return null;
    }
}
