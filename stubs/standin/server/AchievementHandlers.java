// Stands in for the maker's achievements service: definitions from the seed data, each profile's unlocks kept in the store.
package standin.server;

import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AchievementHandlers {
    static void register(Map<String, StandInServer.Handler> handlers) {
        handlers.put("ListAchievements", (variables, store, profile) -> new JSONObject().put("achievements", list(store, profile)));
        handlers.put("UnlockAchievements", (variables, store, profile) -> new JSONObject().put("ngpAchievement_unlock", unlock(variables, store, profile)));
        handlers.put("AchievementMarkAsRead", (variables, store, profile) -> new JSONObject().put("ngpAchievement_unlockedMarkAsRead", markAsRead(variables, store, profile)));
    }

    /** The profile's unlocks: achievement id to {unlockedAt, notifiedAt}. */
    private static JSONObject unlocks(JSONObject store, String profile) throws JSONException {
        if (profile == null) throw new StandInServer.GraphQLError("No profile");
        JSONObject all = store.getJSONObject("achievements").getJSONObject("unlocked");
        if (!all.has(profile)) all.put(profile, new JSONObject());
        return all.getJSONObject(profile);
    }

    private static JSONObject definition(JSONObject store, String id) throws JSONException {
        JSONArray definitions = store.getJSONObject("achievements").getJSONArray("definitions");
        for (int i = 0; i < definitions.length(); i++) {
            if (definitions.getJSONObject(i).getString("id").equals(id)) return definitions.getJSONObject(i);
        }
        return null;
    }

    private static JSONArray list(JSONObject store, String profile) throws JSONException {
        JSONArray definitions = store.getJSONObject("achievements").getJSONArray("definitions"), out = new JSONArray();
        JSONObject unlocks = unlocks(store, profile);
        for (int i = 0; i < definitions.length(); i++) {
            JSONObject d = definitions.getJSONObject(i), u = unlocks.optJSONObject(d.getString("id"));
            if (d.optBoolean("archived")) continue;
            JSONObject criteria = u != null
                ? new JSONObject().put("__typename", "NGPAchievement_Unlocked").put("unlockedAt", u.get("unlockedAt")).put("notifiedAt", u.opt("notifiedAt"))
                : new JSONObject().put("__typename", "NGPAchievement_Locked").put("unlockable", d.optBoolean("unlockable", true));
            out.put(new JSONObject().put("__typename", "NGPAchievement").put("id", d.get("id")).put("criteria", criteria)
                .put("details", new JSONObject(d.toString()).put("__typename", "NGPAchievement_Details")));
        }
        return out;
    }

    /** Each input gets an item: read (the first read time stays), unknown or still locked for the profile. */
    private static JSONArray markAsRead(JSONObject variables, JSONObject store, String profile) throws JSONException {
        JSONArray inputs = variables.getJSONArray("input"), out = new JSONArray();
        JSONObject unlocks = unlocks(store, profile);
        for (int i = 0; i < inputs.length(); i++) {
            String id = inputs.getJSONObject(i).getString("achievementId");
            JSONObject u = unlocks.optJSONObject(id);
            if (u == null) {
                out.put(new JSONObject().put("__typename", definition(store, id) == null ? "NGPAchievement_UnknownAchievementError" : "NGPAchievement_AchievementLockedError").put("achievementName", id));
                continue;
            }
            if (u.isNull("notifiedAt")) u.put("notifiedAt", inputs.getJSONObject(i).get("notified"));
            out.put(new JSONObject().put("__typename", "NGPAchievement_MarkAsReadSuccess").put("achievementName", id)
                .put("idempotentKey", profile + ":" + id).put("readAt", u.get("notifiedAt")));
        }
        return out;
    }

    /** Each input gets an item: unlocked (the first unlock's time stays), unknown or archived. */
    private static JSONArray unlock(JSONObject variables, JSONObject store, String profile) throws JSONException {
        JSONArray inputs = variables.getJSONArray("completedAchievements"), out = new JSONArray();
        JSONObject unlocks = unlocks(store, profile);
        for (int i = 0; i < inputs.length(); i++) {
            String id = inputs.getJSONObject(i).getString("achievementId");
            JSONObject d = definition(store, id);
            if (d == null || d.optBoolean("archived")) {
                out.put(new JSONObject().put("__typename", d == null ? "NGPAchievement_UnknownAchievementError" : "NGPAchievement_ArchivedError")
                    .put("error", new JSONObject().put("achievementId", id).put("message", (d == null ? "Unknown achievement " : "Archived achievement ") + id)));
                continue;
            }
            if (!unlocks.has(id)) unlocks.put(id, new JSONObject().put("unlockedAt", inputs.getJSONObject(i).get("unlocked")));
            out.put(new JSONObject().put("__typename", "NGPAchievement_UnlockSuccess")
                .put("achievement", new JSONObject().put("id", id).put("unlockedAt", unlocks.getJSONObject(id).get("unlockedAt"))));
        }
        return out;
    }
}
