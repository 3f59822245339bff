// Stands in for the maker's stats service: sums the values submitted per stat and profile, and answers aggregates from those sums.
package standin.server;

import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StatsHandlers {
    private StatsHandlers() {}

    static void register(Map<String, StandInServer.Handler> handlers) {
        handlers.put("SubmitStatsBatch", StatsHandlers::submit);
        handlers.put("GetAggregatedStatValue", StatsHandlers::aggregate);
    }

    /** store.stats: "definitions" (stat name to ACTIVE or ARCHIVED) and "values" (profile to stat name to sum). */
    private static JSONObject sums(JSONObject store, String profile) throws JSONException {
        if (profile == null) throw new StandInServer.GraphQLError("No profile in the request");
        JSONObject values = store.getJSONObject("stats").getJSONObject("values");
        if (!values.has(profile)) values.put(profile, new JSONObject());
        return values.getJSONObject(profile);
    }

    private static Object submit(JSONObject variables, JSONObject store, String profile) throws JSONException {
        JSONObject definitions = store.getJSONObject("stats").getJSONObject("definitions"), sums = sums(store, profile);
        JSONArray records = variables.getJSONArray("stats"), results = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            String name = records.getJSONObject(i).getString("name");
            String state = definitions.optString(name, null);
            JSONObject aggregate = null;
            if ("ACTIVE".equals(state)) {
                sums.put(name, sums.optLong(name) + records.getJSONObject(i).getLong("value"));
                aggregate = new JSONObject().put("name", name).put("value", sums.getLong(name));
            }
            String type = state == null ? "NGPStat_StatNotFoundError" : aggregate == null ? "NGPStat_StatArchivedError" : "NGPStat_StatSubmitted";
            results.put(new JSONObject().put("__typename", type).put("statRecord", new JSONObject().put("aggregatedStat", aggregate == null ? JSONObject.NULL : aggregate)));
        }
        return new JSONObject().put("ngpStat_submitStats", results);
    }

    private static Object aggregate(JSONObject variables, JSONObject store, String profile) throws JSONException {
        String name = variables.getString("aggregatedStatName");
        JSONObject sums = sums(store, profile), outcome = new JSONObject().put("__implements", new JSONArray().put("NGPStat_StatValueOutcome"));
        if (!store.getJSONObject("stats").getJSONObject("definitions").has(name)) {
            outcome.put("__typename", "NGPStat_UnknownStatDefinitionError");
        } else if (!sums.has(name)) {
            outcome.put("__typename", "NGPStat_StatValueNotFoundError");
        } else {
            outcome.put("__typename", "NGPStat_StatValueSuccess").put("statDefinitionName", name).put("aggregatedStatValueAsInt", sums.getLong(name));
        }
        return new JSONObject().put("ngpStat_aggregatedStatValue", outcome);
    }
}
