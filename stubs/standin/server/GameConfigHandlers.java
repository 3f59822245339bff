// Stands in for the maker's in-game config service: the store's "gameConfig" (base values, and overrides applied when the game's context holds all their pairs).
package standin.server;

import java.util.Iterator;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.server.StandInServer.Handler;

final class GameConfigHandlers {
    private GameConfigHandlers() {}

    static void register(Map<String, Handler> h) {
        h.put("NgpInGameConfig", (v, s, p) -> {
            JSONObject context = new JSONObject();
            JSONArray params = v.optJSONArray("params");
            for (int i = 0; params != null && i < params.length(); i++) context.put(params.getJSONObject(i).getString("key"), params.getJSONObject(i).getString("value"));
            JSONObject seeded = s.getJSONObject("gameConfig"), config = new JSONObject(seeded.getJSONObject("base").toString());
            JSONArray overrides = seeded.getJSONArray("overrides");
            for (int i = 0; i < overrides.length(); i++) if (holds(context, overrides.getJSONObject(i).getJSONObject("when"))) merge(config, overrides.getJSONObject(i).getJSONObject("set"));
            return new JSONObject().put("ngpInGameConfig", new JSONObject().put("overriddenInGameConfig", config));
        });
        h.put("AllocateSyntheticTests", (v, s, p) -> new JSONObject().put("allocateSyntheticTests", s.optJSONArray("syntheticTests") != null ? s.getJSONArray("syntheticTests") : new JSONArray()));
    }

    private static boolean holds(JSONObject context, JSONObject pairs) throws JSONException {
        for (Iterator<String> k = pairs.keys(); k.hasNext(); ) {
            String key = k.next();
            if (!pairs.getString(key).equals(context.optString(key, null))) return false;
        }
        return true;
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        for (Iterator<String> k = from.keys(); k.hasNext(); ) {
            String key = k.next();
            into.put(key, from.get(key));
        }
    }
}
