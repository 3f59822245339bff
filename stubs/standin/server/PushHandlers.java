// Stands in for the maker's push services: the store's "push" (the game's Firebase project, push-consent tokens by profile).
package standin.server;

import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.server.StandInServer.GraphQLError;
import standin.server.StandInServer.Handler;

final class PushHandlers {
    private PushHandlers() {}

    static void register(Map<String, Handler> h) {
        h.put("NotificationsConfiguration", (v, s, p) -> {
            JSONObject firebase = s.getJSONObject("push").optJSONObject("firebase");
            JSONObject config = firebase == null ? new JSONObject().put("__typename", "NGPMessaging_FirebaseConfigNotFoundError")
                    .put("message", "No Firebase project for this game") : new JSONObject(firebase.toString()).put("__typename", "NGPMessaging_FirebaseConfig");
            return new JSONObject().put("ngpCurrentGameNotificationsConfiguration", new JSONObject().put("firebaseConfig", config));
        });
        h.put("NgpRegisterPushConsent", (v, s, p) -> {
            consents(s, p).put(p, new JSONObject(v.toString()));
            return answer("registerPushConsent", true);
        });
        h.put("NgpRevokePushConsent", (v, s, p) -> {
            JSONObject consent = consents(s, p).optJSONObject(p);
            boolean mine = consent != null && consent.getString("pushDeviceToken").equals(v.getString("pushDeviceToken"));
            if (mine) consents(s, p).remove(p);
            return answer("revokePushConsent", mine);
        });
    }

    private static JSONObject consents(JSONObject store, String profile) throws JSONException {
        if (profile == null) throw new GraphQLError("No profile signed in");
        return store.getJSONObject("push").getJSONObject("consents");
    }

    private static JSONObject answer(String field, boolean success) throws JSONException {
        return new JSONObject().put(field, new JSONObject().put("infos", new JSONArray().put(new JSONObject().put("success", success))));
    }
}
