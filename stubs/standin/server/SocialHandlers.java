// Stands in for the maker's social services: the store's "social" (players, friendships, blocks and invitations by member player id) over its "users".
package standin.server;

import java.time.Instant;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.server.StandInServer.GraphQLError;
import standin.server.StandInServer.Handler;

final class SocialHandlers {
    private SocialHandlers() {}

    static void register(Map<String, Handler> h) {
        h.put("NgpFriendshipFriends", (v, s, p) -> current(s, p, "friendships"));
        h.put("NgpPlayerPrivacyBlocks", (v, s, p) -> current(s, p, "blocks"));
        h.put("NgpFriendshipInvitationsReceived", (v, s, p) -> current(s, p, "invitations"));
        // Recommended: every other player the member has no friendship, block or invitation with.
        h.put("NgpFriendshipRecommendedFriends", (v, s, p) -> {
            String me = playerId(s, p);
            JSONObject social = s.getJSONObject("social");
            JSONArray recommendations = new JSONArray();
            for (java.util.Iterator<String> ids = social.getJSONObject("players").keys(); ids.hasNext(); ) {
                String id = ids.next();
                if (id.equals(me) || indexOf(list(social, "friendships", me), id) >= 0 || indexOf(list(social, "blocks", me), id) >= 0
                        || indexOf(list(social, "invitations", me), id) >= 0 || indexOf(list(social, "invitations", id), me) >= 0) continue;
                recommendations.put(new JSONObject().put("recommendationReason", "GAME_INTERACTION").put("player", player(s, id)));
            }
            return new JSONObject().put("ngpCurrentPlayer", typed("NGPCurrentPlayer").put("id", me).put("friendshipRecommendations", recommendations));
        });
        // Acknowledging marks the member's received invitations (or new friendships) from those players as read.
        h.put("acknowledgeInvitation", (v, s, p) -> new JSONObject().put("ngpSocial_acknowledgeInvitation", acknowledge(v, s, p, "invitations")));
        h.put("acknowledgeFriend", (v, s, p) -> new JSONObject().put("ngpSocial_acknowledgeFriend", acknowledge(v, s, p, "friendships")));
        // A block ends a friendship and any invitation between the two.
        h.put("NgpPlayerPrivacyAddBlock", (v, s, p) -> {
            String me = playerId(s, p), other = v.getJSONObject("input").getString("blockedId");
            JSONObject social = s.getJSONObject("social");
            String error = me.equals(other) ? "NGPPlayerPrivacy_SelfPlayerBlockError" : !social.getJSONObject("players").has(other)
                    ? "NGPPlayerPrivacy_PlayerToBeBlockedNotFoundError" : indexOf(list(social, "blocks", me), other) >= 0 ? "NGPPlayerPrivacy_DuplicatePlayerBlockError" : null;
            if (error != null) return new JSONObject().put("ngpPlayerPrivacy_addPlayerBlock", typed(error).put("description", error));
            list(social, "blocks", me).put(new JSONObject().put("player", other).put("createdAt", Instant.now().toString()));
            remove(list(social, "friendships", me), other);
            remove(list(social, "friendships", other), me);
            remove(list(social, "invitations", me), other);
            remove(list(social, "invitations", other), me);
            return new JSONObject().put("ngpPlayerPrivacy_addPlayerBlock", typed("NGPPlayerPrivacy_AddPlayerBlockSuccess").put("blockedId", other));
        });
        h.put("NgpPlayerPrivacyRemoveBlock", (v, s, p) -> {
            String other = v.getJSONObject("input").getString("blockedId");
            boolean removed = remove(list(s.getJSONObject("social"), "blocks", playerId(s, p)), other);
            return new JSONObject().put("ngpPlayerPrivacy_removePlayerBlock", removed
                    ? typed("NGPPlayerPrivacy_RemovePlayerBlockSuccess").put("unblockedId", other)
                    : typed("NGPPlayerPrivacy_PlayerBlockNotFoundError").put("description", "No block of " + other));
        });
        // A handle lookup: the player with his friendship and block status as the member sees them.
        h.put("NgpPlayerByHandle", (v, s, p) -> {
            String me = playerId(s, p), handle = v.getJSONObject("handle").getString("handle");
            JSONObject social = s.getJSONObject("social");
            for (java.util.Iterator<String> ids = social.getJSONObject("players").keys(); ids.hasNext(); ) {
                String id = ids.next();
                if (!social.getJSONObject("players").getJSONObject(id).getString("handle").equalsIgnoreCase(handle)) continue;
                return new JSONObject().put("ngpPlayer", related(s, me, id));
            }
            return new JSONObject().put("ngpPlayer", typed("NGPPlayerNotFoundError").put("playerId", handle)
                    .put("localizedDescription", new JSONObject().put("value", "No player with handle " + handle)));
        });
        // An invitation goes into the receiver's received list; accepting makes both friends, rejecting drops it.
        h.put("NgpFriendshipSendInvitation", (v, s, p) -> {
            String me = playerId(s, p), other = v.getJSONObject("input").getString("receiverId");
            JSONObject social = s.getJSONObject("social");
            String error = !social.getJSONObject("players").has(other) || indexOf(list(social, "blocks", me), other) >= 0 ? "NGPFriendship_SendInvitationError"
                    : indexOf(list(social, "friendships", me), other) >= 0 ? "NGPFriendship_FriendshipAlreadyExistsError"
                    : indexOf(list(social, "invitations", other), me) >= 0 ? "NGPFriendship_DuplicateInvitationError" : null;
            if (error == null) error = limitError(social, me, other);
            if (error != null) return new JSONObject().put("ngpFriendship_sendInvitation", typed(error).put("description", error));
            list(social, "invitations", other).put(new JSONObject().put("player", me).put("createdAt", Instant.now().toString()));
            return new JSONObject().put("ngpFriendship_sendInvitation", typed("NGPFriendship_SendInvitationSuccess").put("receiverId", other));
        });
        h.put("NgpFriendshipAcceptInvitation", (v, s, p) -> {
            String me = playerId(s, p), other = v.getJSONObject("input").getString("senderId");
            JSONObject social = s.getJSONObject("social");
            String limit = limitError(social, me, other);
            if (limit != null) return new JSONObject().put("ngpFriendship_acceptInvitation", typed(limit).put("description", limit));
            if (!remove(list(social, "invitations", me), other)) return new JSONObject().put("ngpFriendship_acceptInvitation",
                    typed("NGPFriendship_InvitationNotFoundError").put("description", "No invitation from " + other));
            String now = Instant.now().toString();
            list(social, "friendships", me).put(new JSONObject().put("player", other).put("createdAt", now));
            list(social, "friendships", other).put(new JSONObject().put("player", me).put("createdAt", now));
            return new JSONObject().put("ngpFriendship_acceptInvitation", typed("NGPFriendship_AcceptInvitationSuccess").put("senderId", other));
        });
        h.put("NgpFriendshipRejectInvitation", (v, s, p) -> {
            String other = v.getJSONObject("input").getString("senderId");
            return new JSONObject().put("ngpFriendship_rejectInvitation", remove(list(s.getJSONObject("social"), "invitations", playerId(s, p)), other)
                    ? typed("NGPFriendship_RejectInvitationSuccess").put("senderId", other)
                    : typed("NGPFriendship_InvitationNotFoundError").put("description", "No invitation from " + other));
        });
        // The sender withdraws his invitation from the receiver's received list.
        h.put("NgpFriendshipCancelInvitation", (v, s, p) -> {
            String other = v.getJSONObject("input").getString("receiverId");
            return new JSONObject().put("ngpFriendship_cancelInvitation", remove(list(s.getJSONObject("social"), "invitations", other), playerId(s, p))
                    ? typed("NGPFriendship_CancelInvitationSuccess").put("receiverId", other)
                    : typed("NGPFriendship_InvitationNotFoundError").put("description", "No invitation to " + other));
        });
        // A game invitation goes into the receiver's "gameInvites", naming the sender and the game.
        h.put("NgpGameInviteSend", (v, s, p) -> {
            String me = playerId(s, p);
            JSONObject input = v.getJSONObject("input"), social = s.getJSONObject("social");
            String other = input.getString("receiverId");
            if (!social.getJSONObject("players").has(other) || indexOf(list(social, "blocks", me), other) >= 0)
                return new JSONObject().put("ngpGameInvite_send", typed("NGPGameInvite_SendError").put("description", "Can't invite " + other));
            if (!social.has("gameInvites")) social.put("gameInvites", new JSONObject());
            list(social, "gameInvites", other).put(new JSONObject().put("player", me).put("gameId", input.opt("gameId")).put("createdAt", Instant.now().toString()));
            return new JSONObject().put("ngpGameInvite_send", typed("NGPGameInvite_SendSuccess").put("receiverId", other));
        });
        // Players by id as the member sees them; presence alone for the presence query.
        h.put("NgpPlayersSocial", (v, s, p) -> players(v, s, p, false));
        h.put("NgpPlayersPresence", (v, s, p) -> players(v, s, p, true));
        h.put("NgpFriendshipInvitationsSent", (v, s, p) -> {
            String me = playerId(s, p);
            JSONObject invitations = s.getJSONObject("social").getJSONObject("invitations");
            JSONArray sent = new JSONArray();
            for (java.util.Iterator<String> ids = invitations.keys(); ids.hasNext(); ) {
                String id = ids.next();
                int at = indexOf(invitations.getJSONArray(id), me);
                if (at >= 0) sent.put(new JSONObject().put("createdAt", invitations.getJSONArray(id).getJSONObject(at).getString("createdAt")).put("receiver", player(s, id)));
            }
            return new JSONObject().put("ngpCurrentPlayer", typed("NGPCurrentPlayer").put("id", me).put("friendshipSentInvitations", sent));
        });
        // Removing a friend ends the friendship on both sides.
        h.put("NgpFriendshipRemoveFriend", (v, s, p) -> {
            String me = playerId(s, p), other = v.getJSONObject("input").getString("playerId");
            JSONObject social = s.getJSONObject("social");
            boolean removed = remove(list(social, "friendships", me), other) | remove(list(social, "friendships", other), me);
            return new JSONObject().put("ngpFriendship_removeFriend", removed ? typed("NGPFriendship_RemoveFriendSuccess").put("playerId", other)
                    : typed("NGPFriendship_FriendshipNotFoundError").put("description", "No friendship with " + other));
        });
        // A report is kept in the store's social "reports" for moderation.
        h.put("NgpFriendshipReportPlayer", (v, s, p) -> {
            String me = playerId(s, p), other = v.getJSONObject("input").getString("playerId");
            JSONObject social = s.getJSONObject("social");
            boolean known = social.getJSONObject("players").has(other);
            if (known) list(social, "reports", me).put(new JSONObject().put("player", other).put("reasons", v.getJSONObject("input").optJSONArray("reasons"))
                    .put("additionalInfo", v.getJSONObject("input").optString("additionalInfo")).put("createdAt", Instant.now().toString()));
            return new JSONObject().put("submitGameModerationRequest", typed("GameModerationResponse").put("isSuccess", known));
        });
        // The member's online visibility: who sees his presence (FRIENDS unless he chose otherwise).
        h.put("NpgPrivacySetting", (v, s, p) -> new JSONObject().put("ngpCurrentPlayer", new JSONObject().put("privacySettings", new JSONObject()
                .put("settings", new JSONArray().put(new JSONObject().put("id", "GAME_PRESENCE").put("scope", privacy(s).optString(playerId(s, p), "FRIENDS")))))));
        h.put("NpgPrivacySettingUpdate", (v, s, p) -> {
            JSONObject input = v.getJSONObject("input");
            privacy(s).put(playerId(s, p), input.getString("scope"));
            return new JSONObject().put("ngpPlayerPrivacy_updatePrivacySetting", typed("NGPPlayerPrivacy_UpdatePrivacySettingSuccess").put("setting", input.getString("id")));
        });
        pushRelationChanges(h, "NgpPlayerPrivacyAddBlock", "NgpPlayerPrivacyRemoveBlock", "NgpFriendshipSendInvitation", "NgpFriendshipAcceptInvitation",
                "NgpFriendshipRejectInvitation", "NgpFriendshipCancelInvitation", "NgpFriendshipRemoveFriend");
    }

    /** Wraps each relation-changing handler so that both players' open websockets hear how they now stand (the input names the other player). */
    private static void pushRelationChanges(Map<String, Handler> h, String... operations) {
        for (String operation : operations) {
            Handler inner = h.get(operation);
            h.put(operation, (v, s, p) -> {
                Object answer = inner.answer(v, s, p);
                JSONObject input = v.getJSONObject("input");
                String me = playerId(s, p), other = input.getString(input.keys().next());
                if (s.getJSONObject("social").getJSONObject("players").has(other)) {
                    pushRelation(s, me, other);
                    pushRelation(s, other, me);
                }
                return answer;
            });
        }
    }

    /** Tells each signed-in profile of [viewer] how [other] stands to him now. */
    private static void pushRelation(JSONObject store, String viewer, String other) throws JSONException {
        JSONObject social = store.getJSONObject("social");
        String relationship = indexOf(list(social, "blocks", viewer), other) >= 0 ? "BLOCKED" : indexOf(list(social, "friendships", viewer), other) >= 0 ? "CONNECTED"
                : indexOf(list(social, "invitations", other), viewer) >= 0 ? "OUTGOING_INVITE" : indexOf(list(social, "invitations", viewer), other) >= 0 ? "INCOMING_INVITE" : "NONE";
        JSONArray accounts = store.getJSONObject("users").getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONArray profiles = accounts.getJSONObject(i).getJSONArray("profiles");
            for (int j = 0; j < profiles.length(); j++) {
                JSONObject profile = profiles.getJSONObject(j);
                if (viewer.equals(profile.optString("userId")) && profile.optBoolean("signedIn")) WebSocketEndpoint.pushRelation(store, profile.getString("guid"), other, relationship);
            }
        }
    }

    /** The social web page of a view (/social/VIEW[/PLAYER]) for the profile its auto-login token names; 403 without a token the server issued. */
    static void page(com.sun.net.httpserver.HttpExchange exchange, JSONObject store) throws java.io.IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery()), token = null;
        for (String pair : query.split("&")) if (pair.startsWith("autoLoginToken=")) token = pair.substring("autoLoginToken=".length());
        JSONObject issued = StandInServer.grant(store, token);
        StandInServer.html(exchange, issued == null ? 403 : 200, issued == null ? "<h1>Not signed in</h1>"
                : "<h1>" + exchange.getRequestURI().getPath().substring("/social/".length()) + "</h1><p>" + issued.optString("profile") + "</p>");
    }

    /** A friendship limit error when the member or [other] already has the store's social "friendLimit" friends (no limit when unset). */
    private static String limitError(JSONObject social, String me, String other) throws JSONException {
        int limit = social.optInt("friendLimit", Integer.MAX_VALUE);
        return list(social, "friendships", me).length() >= limit ? "NGPFriendship_CurrentPlayerFriendshipLimitError"
                : list(social, "friendships", other).length() >= limit ? "NGPFriendship_AssociatedPlayerFriendshipLimitError" : null;
    }

    private static JSONObject privacy(JSONObject store) throws JSONException {
        JSONObject social = store.getJSONObject("social");
        if (!social.has("privacy")) social.put("privacy", new JSONObject());
        return social.getJSONObject("privacy");
    }

    private static JSONObject acknowledge(JSONObject v, JSONObject store, String profileGuid, String kind) throws JSONException {
        String me = playerId(store, profileGuid);
        JSONArray mine = list(store.getJSONObject("social"), kind, me), read = new JSONArray();
        JSONArray input = v.getJSONArray("input");
        for (int i = 0; i < input.length(); i++) {
            int at = indexOf(mine, input.getJSONObject(i).getString("playerId"));
            if (at < 0) return typed("NGPSocial_AcknowledgeNotificationError").put("developerMessage", "No notification from " + input.getJSONObject(i).getString("playerId"));
            Object readAt = input.getJSONObject(i).opt("readAt");
            mine.getJSONObject(at).put("readAt", readAt == null ? Instant.now().toString() : readAt);
            read.put(new JSONObject().put("readAt", mine.getJSONObject(at).get("readAt")));
        }
        return typed("NGPSocial_AcknowledgeNotificationSuccess").put("notifications", read).put("ngpCurrentPlayer", new JSONObject().put("id", me));
    }

    private static JSONObject typed(String typename) throws JSONException {
        return new JSONObject().put("__typename", typename);
    }

    /** The player id (userId) of the request's signed-in profile. */
    private static String playerId(JSONObject store, String profileGuid) throws JSONException {
        JSONArray accounts = store.getJSONObject("users").getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONArray profiles = accounts.getJSONObject(i).getJSONArray("profiles");
            for (int j = 0; j < profiles.length(); j++) {
                JSONObject profile = profiles.getJSONObject(j);
                if (profile.getString("guid").equals(profileGuid) && profile.optBoolean("signedIn")) return profile.getString("userId");
            }
        }
        throw new GraphQLError("No profile signed in", "UNAUTHENTICATED");
    }

    /** The member's list of one kind ({player, createdAt} items), made empty when missing. */
    private static JSONArray list(JSONObject social, String kind, String playerId) throws JSONException {
        JSONObject byPlayer = social.getJSONObject(kind);
        if (!byPlayer.has(playerId)) byPlayer.put(playerId, new JSONArray());
        return byPlayer.getJSONArray(playerId);
    }

    private static int indexOf(JSONArray items, String playerId) throws JSONException {
        for (int i = 0; i < items.length(); i++) if (items.getJSONObject(i).getString("player").equals(playerId)) return i;
        return -1;
    }

    private static boolean remove(JSONArray items, String playerId) throws JSONException {
        int i = indexOf(items, playerId);
        if (i >= 0) items.remove(i);
        return i >= 0;
    }

    /** A stored player with his friendship and block status as the member sees them. */
    private static JSONObject related(JSONObject store, String me, String id) throws JSONException {
        JSONObject social = store.getJSONObject("social");
        String status = indexOf(list(social, "friendships", me), id) >= 0 ? "FRIENDS" : indexOf(list(social, "invitations", id), me) >= 0
                ? "SENT_FRIEND_INVITE" : indexOf(list(social, "invitations", me), id) >= 0 ? "RECEIVED_FRIEND_INVITE" : "NONE";
        return player(store, id).put("friendship", new JSONObject().put("status", status))
                .put("block", new JSONObject().put("status", indexOf(list(social, "blocks", me), id) >= 0 ? "BLOCKED" : "NONE"));
    }

    /** ngpPlayers for the variables' userIds: each player as the member sees him, or NGPPlayerNotFoundError. */
    private static JSONObject players(JSONObject v, JSONObject store, String profileGuid, boolean presenceOnly) throws JSONException {
        String me = playerId(store, profileGuid);
        JSONObject known = store.getJSONObject("social").getJSONObject("players");
        JSONArray ids = v.getJSONArray("userIds"), out = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            String id = ids.getString(i);
            if (!known.has(id)) out.put(typed("NGPPlayerNotFoundError").put("playerId", id).put("localizedDescription", new JSONObject().put("value", "No player " + id)));
            else if (!presenceOnly) out.put(related(store, me, id));
            else {
                JSONObject presence = known.getJSONObject(id).getJSONObject("presence"), game = presence.optJSONObject("app") == null ? null
                        : presence.getJSONObject("app").optJSONObject("game");
                out.put(typed("NGPPlayer").put("id", id).put("presence", new JSONObject(presence.toString())
                        .put("app", game == null ? JSONObject.NULL : new JSONObject().put("type", "GAME").put("title", game.opt("title")))));
            }
        }
        return new JSONObject().put("ngpPlayers", out);
    }

    /** A stored player as an NGPPlayer: id, handle, icon and presence. */
    static JSONObject player(JSONObject store, String id) throws JSONException {
        JSONObject stored = store.getJSONObject("social").getJSONObject("players").getJSONObject(id);
        return typed("NGPPlayer").put("id", id)
                .put("publicIdentity", new JSONObject().put("handle", new JSONObject().put("fullHandle", stored.getString("handle"))))
                .put("profileIcon", typed("NGPPlayer_ProfileIcon").put("url", stored.getString("avatarUrl")))
                .put("presence", stored.opt("presence")).put("socialEvidence", stored.optJSONArray("socialEvidence"))
                .put("block", new JSONObject().put("status", "NONE"));
    }

    /** ngpCurrentPlayer with the member's list of one kind, each item's player in full. */
    private static JSONObject current(JSONObject store, String profileGuid, String kind) throws JSONException {
        String me = playerId(store, profileGuid);
        JSONArray items = new JSONArray();
        JSONArray mine = list(store.getJSONObject("social"), kind, me);
        for (int i = 0; i < mine.length(); i++) {
            JSONObject item = mine.getJSONObject(i);
            items.put(new JSONObject().put("createdAt", item.getString("createdAt")).put("readAt", item.opt("readAt"))
                    .put(kind.equals("invitations") ? "sender" : "player", player(store, item.getString("player"))));
        }
        String field = kind.equals("invitations") ? "friendshipReceivedInvitations" : kind;
        return new JSONObject().put("ngpCurrentPlayer", typed("NGPCurrentPlayer").put("id", me).put(field, items));
    }
}
