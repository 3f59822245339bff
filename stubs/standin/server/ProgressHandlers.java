// Stands in for the maker's progress (cloud-save) service: slots per profile, each with its current snapshot; a save or delete naming another snapshot than the current one conflicts.
package standin.server;

import java.time.Instant;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProgressHandlers {
    private ProgressHandlers() {}

    static void register(Map<String, StandInServer.Handler> handlers) {
        handlers.put("NgpProgressReadSlot", (v, store, profile) -> {
            JSONObject slot = slots(store, profile).optJSONObject(v.getString("slotName"));
            return new JSONObject().put("ngpProgress_slot", slot == null ? JSONObject.NULL : slot(v.getString("slotName"), slot));
        });
        handlers.put("NgpProgressSaveSlot", (v, store, profile) -> {
            JSONObject slots = slots(store, profile);
            String name = v.getString("slotName");
            JSONObject current = slots.optJSONObject(name);
            JSONObject result;
            if (current != null && !current.getString("id").equals(v.optString("snapShotId", null))) {
                result = conflict(current);
            } else {
                JSONObject saved = new JSONObject().put("id", UUID.randomUUID().toString())
                        .put("createTimestamp", Instant.now().toString()).put("base64Data", v.getString("base64Data"));
                slots.put(name, saved);
                result = new JSONObject().put("__typename", "NGPProgress_SaveSlotSuccess").put("slot", slot(name, saved));
            }
            return new JSONObject().put("ngpProgress_saveSlot", result);
        });
        handlers.put("NgpProgressDeleteSlot", (v, store, profile) -> {
            JSONObject slots = slots(store, profile);
            String name = v.getString("slotName");
            JSONObject current = slots.optJSONObject(name);
            Object result = JSONObject.NULL;
            if (current != null && !current.getString("id").equals(v.optString("snapShotId", null))) {
                result = conflict(current);
            } else if (current != null) {
                slots.remove(name);
                result = new JSONObject().put("__typename", "NGPProgress_DeleteSlotSuccess").put("slotClientId", name).put("lastSnapshotId", current.getString("id"));
            }
            return new JSONObject().put("ngpProgress_deleteSlot", result);
        });
        handlers.put("NgpProgressSlotIds", (v, store, profile) -> {
            JSONArray ids = new JSONArray();
            for (Iterator<String> it = slots(store, profile).keys(); it.hasNext(); ) ids.put(new JSONObject().put("slotClientId", it.next()));
            return new JSONObject().put("ngpProgress_slots", ids);
        });
    }

    /** Every profile's slots, by profile, made on first use. */
    static JSONObject all(JSONObject store) throws JSONException {
        if (!store.has("ngpProgress")) store.put("ngpProgress", new JSONObject());
        return store.getJSONObject("ngpProgress");
    }

    /** The profile's slots (slot name to current snapshot), made on first use. */
    static JSONObject slots(JSONObject store, String profile) throws JSONException {
        if (profile == null) throw new StandInServer.GraphQLError("No profile");
        JSONObject all = all(store);
        JSONObject slots = all.optJSONObject(profile);
        if (slots == null) all.put(profile, slots = new JSONObject());
        return slots;
    }

    private static JSONObject snapshot(JSONObject s) throws JSONException {
        return new JSONObject().put("__typename", "NGPProgress_Snapshot").put("id", s.getString("id")).put("createTimestamp", s.opt("createTimestamp"))
                .put("directDownload", new JSONObject().put("base64Data", s.opt("base64Data")));
    }

    private static JSONObject slot(String name, JSONObject s) throws JSONException {
        return new JSONObject().put("__typename", "NGPProgress_Slot").put("slotClientId", name).put("currentSnapshot", snapshot(s));
    }

    private static JSONObject conflict(JSONObject current) throws JSONException {
        return new JSONObject().put("__typename", "NGPProgress_SlotConflictError").put("currentSnapshot", snapshot(current));
    }
}
