// Stands in for the maker's leaderboard service: the store's "leaderboards" (recurring ones by occurrence, newest first), entries ranked by score, paged by position cursors.
package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.server.StandInServer.Handler;

final class LeaderboardHandlers {
    private LeaderboardHandlers() {}

    /** The twelve operations: each field's query on the current occurrence and on the previous one. */
    static void register(Map<String, Handler> h) {
        for (String op : new String[] {"Info", "TopEntries", "PlayerCenteredEntries", "CurrentPlayerEntry", "MoreEntriesForward", "MoreEntriesBackward"}) {
            h.put("Leaderboard" + op, (v, s, p) -> new JSONObject().put("ngpLeaderboard", board(v, s, p, op, false)));
            h.put("Leaderboard" + op + "PrevOccurrence", (v, s, p) -> new JSONObject().put("ngpLeaderboard_previousOccurrence", board(v, s, p, op, true)));
        }
    }

    private static JSONObject typed(String typename) throws JSONException {
        return new JSONObject().put("__typename", typename);
    }

    private static JSONObject board(JSONObject v, JSONObject store, String profile, String op, boolean previous) throws JSONException {
        String name = v.getString("leaderboardName");
        JSONObject board = store.getJSONObject("leaderboards").optJSONObject(name);
        if (board == null) return typed("NGPLeaderboard_UnknownLeaderboardError").put("message", "No leaderboard " + name);
        JSONArray occurrences = board.optJSONArray("occurrences");
        JSONObject occurrence = occurrences == null ? (previous ? null : board) : occurrences.optJSONObject(previous ? 1 : 0);
        String missing = occurrences == null ? "NGPLeaderboard_NonRecurringError" : "NGPLeaderboard_VersionNotFoundError";
        List<JSONObject> ranked = new ArrayList<>();
        JSONArray entries = occurrence == null ? new JSONArray() : occurrence.getJSONArray("entries");
        for (int i = 0; i < entries.length(); i++) ranked.add(entries.getJSONObject(i));
        ranked.sort(Comparator.comparingLong((JSONObject e) -> -e.optLong("score")));
        int mine = -1;
        for (int i = 0; i < ranked.size(); i++) if (ranked.get(i).optString("profile").equals(profile)) mine = i;
        String notFound = occurrence == null ? missing : mine < 0 ? "NGPLeaderboard_EntryNotFoundError" : null;
        JSONObject out = typed("NGPLeaderboard").put("name", name).put("totalPlayerEntries", occurrence == null ? null : ranked.size());
        switch (op) {
            case "Info":
                return out.put("recurringState", occurrences == null || occurrence == null ? null : typed("NGPLeaderboard_RecurringState")
                        .put("startDate", occurrence.get("startDate")).put("nextStartDate", occurrence.get("nextStartDate")));
            case "TopEntries":
                return out.put("topEntries", page(ranked, 0, v.getInt("maxEntries")));
            case "MoreEntriesForward":
                int after = Integer.parseInt(v.getString("after"));
                return out.put("moreEntries", page(ranked, after, after + v.getInt("first")));
            case "MoreEntriesBackward":
                int before = Integer.parseInt(v.getString("before")) - 1;
                return out.put("moreEntries", page(ranked, before - v.getInt("last"), before));
            case "PlayerCenteredEntries":
                int n = v.getInt("maxEntries"), from = Math.max(0, Math.min(mine - n / 2, ranked.size() - n));
                return out.put("playerCentricEntries", notFound != null ? typed(notFound) : page(ranked, from, from + n));
            default:
                return out.put("currentPlayerEntry", notFound != null ? typed(notFound) : entry(ranked, mine));
        }
    }

    /** The entries at indexes [from, to) within the list; an entry's cursor is its position. */
    private static JSONObject page(List<JSONObject> ranked, int from, int to) throws JSONException {
        from = Math.max(0, from);
        to = Math.max(from, Math.min(ranked.size(), to));
        JSONArray edges = new JSONArray();
        for (int i = from; i < to; i++) edges.put(new JSONObject().put("node", entry(ranked, i)));
        return typed("NGPLeaderboard_EntriesConnection").put("edges", edges).put("pageInfo", typed("PageInfo")
                .put("hasPreviousPage", from > 0).put("hasNextPage", to < ranked.size())
                .put("startCursor", to > from ? String.valueOf(from + 1) : null).put("endCursor", to > from ? String.valueOf(to) : null));
    }

    /** The entry at the index; equal scores share the rank of the first of them. */
    private static JSONObject entry(List<JSONObject> ranked, int i) throws JSONException {
        JSONObject e = ranked.get(i);
        int first = i;
        while (first > 0 && ranked.get(first - 1).optLong("score") == e.optLong("score")) first--;
        return typed("NGPLeaderboard_Entry").put("position", i + 1).put("rank", first + 1).put("statValueAsInt", e.getInt("score"))
                .put("player", typed("NGPPlayer").put("id", e.getString("profile"))
                        .put("publicIdentity", typed("UPIPublicIdentity").put("handle", new JSONObject().put("fullHandle", e.opt("handle")))));
    }
}
