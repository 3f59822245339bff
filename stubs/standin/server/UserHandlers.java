// Stands in for the maker's account, profile, handle and sign-up services: the store's "users" (accounts with their profiles, sign-up flows).
// Seeded member: member@example.com / secret12, profiles prof-owner (handle "ann") and prof-kids (kids, PIN 1234, no handle).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.server.StandInServer.GraphQLError;
import standin.server.StandInServer.Handler;

final class UserHandlers {
    private UserHandlers() {}

    static void register(Map<String, Handler> h) {
        h.put("NgpLogin", UserHandlers::login);
        h.put("NgpSSOLogin", (v, s, p) -> {
            JSONObject[] found = find(s, "accessToken", v.getString("ssoToken"));
            return new JSONObject().put("ngpSSOLogin", found != null
                    ? typed("NGPSSOLoginSuccess").put("account", view(s, found[0]))
                    : typed("NGPSSOLoginFailure").put("cause", "TOKEN_INVALID").put("localizedString", text("This sign-in has expired.")));
        });
        h.put("RefreshAccount", (v, s, p) -> new JSONObject().put("account", view(s, mine(s, p)[0])));
        h.put("ProfileSwitch", UserHandlers::profileSwitch);
        h.put("NgpLogout", (v, s, p) -> {
            JSONObject[] found = p == null ? null : find(s, "guid", p);
            if (found == null || !found[1].optBoolean("signedIn")) {
                return new JSONObject().put("ngpLogout", typed("NGPLogoutFailure").put("reason", "No profile is signed in"));
            }
            found[1].put("signedIn", false);
            return new JSONObject().put("ngpLogout", typed("NGPLogoutSuccess").put("message", "Signed out"));
        });
        h.put("upiSetHandle", UserHandlers::setHandle);
        h.put("NgpSignupCreateGuestAccount", (v, s, p) -> {
            JSONObject guest = newAccount(s, null, null, "NON_REGISTERED_MEMBER", "Guest", v.optString("locale", "en"));
            return new JSONObject().put("ngpSignupGuestAccount", flow(s, newFlow(s, guest, "NGPSignupRegistrationMode")).put("account", view(s, guest)));
        });
        h.put("NgpPlayerClaimGuest", UserHandlers::claimGuest);
        h.put("NgpLoginConfiguration", (v, s, p) -> new JSONObject()
                .put("ngpLoginConfiguration", new JSONObject(users(s).getJSONObject("loginConfiguration").toString()).put("flowKey", newFlow(s, null, "NGPSignupRegistrationMode")))
                .put("countries", users(s).get("countries")));
        h.put("NgpRegistrationConfiguration", (v, s, p) -> new JSONObject().put("ngpSignupInit", flow(s, newFlow(s, null, "NGPSignupRegistrationMode"))));
        h.put("NgpAccountUpgrade", (v, s, p) -> {
            JSONObject account = mine(s, p)[0];
            String status = account.getString("membershipStatus");
            String mode = status.equals("CURRENT_MEMBER") ? "NGPSignupMembershipActiveMode"
                    : status.equals("NON_REGISTERED_MEMBER") ? "NGPSignupRegistrationMode" : "NGPSignupReturningAccountMode";
            return new JSONObject().put("ngpAccountUpgrade", flow(s, newFlow(s, account, mode)));
        });
        h.put("NgpSignupRegisteredGuest2Member", (v, s, p) ->
                new JSONObject().put("ngpRegisteredGuestToCurrentMember", flow(s, newFlow(s, mine(s, p)[0], "NGPSignupCopyLinkMode"))));
        h.put("NgpSignupRegistrationSubmit", (v, s, p) -> new JSONObject().put("ngpSignupRegistrationSubmit", register(s, v, null)));
        h.put("NgpSignupGuest2RegisteredGuest", (v, s, p) -> new JSONObject().put("ngpNonRegisteredGuestToRegisteredGuest", register(s, v, mine(s, p)[0])));
        h.put("NgpSignupReturningAccountContinue", (v, s, p) -> new JSONObject().put("ngpSignupReturningAccountContinue", step(s, v, "NGPSignupAccountConfirmMode")));
        h.put("NgpSignupAccountConfirm", (v, s, p) -> {
            JSONObject flow = users(s).getJSONObject("flows").getJSONObject(v.getString("flowKey"));
            if (flow.isNull("account")) throw new GraphQLError("No account in this sign-up flow");
            JSONObject account = find(s, "ownerGuid", flow.getString("account"))[0];
            // A registered guest's trial is confirmed; the membership itself is bought on the sign-up web page (webSignup).
            if (account.optBoolean("fromGuest")) return new JSONObject().put("ngpSignupAccountConfirm", step(s, v, "NGPSignupCopyLinkMode"));
            account.put("membershipStatus", "CURRENT_MEMBER").put("isNonMember", false);
            return new JSONObject().put("ngpSignupAccountConfirm", step(s, v, "NGPSignupMembershipActiveMode").put("account", view(s, account)));
        });
        h.put("NgpSignupNavigateBack", (v, s, p) -> {
            JSONArray modes = users(s).getJSONObject("flows").getJSONObject(v.getString("flowKey")).getJSONArray("modes");
            if (modes.length() > 1) modes.remove(modes.length() - 1);
            return new JSONObject().put("ngpSignupNavigateBack", flow(s, v.getString("flowKey")));
        });
    }

    /** The sign-up web page: a visit with a sign-up auto-login token (nftoken) completes its profile's account's membership. */
    static void webSignup(HttpExchange exchange, JSONObject store) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery()), token = query.startsWith("nftoken=") ? query.substring(8).split("&")[0] : "";
        int code = 404;
        try {
            JSONObject grant = store.optJSONObject("autoLoginTokens") == null ? null : store.getJSONObject("autoLoginTokens").optJSONObject(token);
            JSONObject[] found = grant == null ? null : find(store, "guid", grant.getString("profile"));
            if (found != null && grant.getString("scope").equals("ANDROID_SIGNUP_VIA_SMS_OR_IN_APP_LINK")) {
                found[0].put("membershipStatus", "CURRENT_MEMBER").put("isNonMember", false);
                code = 200;
            }
        } catch (JSONException e) {
            code = 400;
        }
        exchange.sendResponseHeaders(code, -1);
        exchange.close();
    }

    private static JSONObject users(JSONObject store) throws JSONException {
        return store.getJSONObject("users");
    }

    private static JSONObject typed(String typename) throws JSONException {
        return new JSONObject().put("__typename", typename);
    }

    private static JSONObject text(String value) throws JSONException {
        return typed("LocalizedString").put("value", value);
    }

    /** {account, profile} of the first profile whose field has the value (an account field when the field is ownerGuid or email); null when none. */
    private static JSONObject[] find(JSONObject store, String field, String value) throws JSONException {
        JSONArray accounts = users(store).getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            JSONArray profiles = account.getJSONArray("profiles");
            for (int j = 0; j < profiles.length(); j++) {
                JSONObject owner = field.equals("ownerGuid") || field.equals("email") ? account : profiles.getJSONObject(j);
                if (value != null && value.equalsIgnoreCase(owner.optString(field))) return new JSONObject[] {account, profiles.getJSONObject(j)};
            }
        }
        return null;
    }

    /** {account, profile} of the request's profile. */
    private static JSONObject[] mine(JSONObject store, String profileGuid) throws JSONException {
        JSONObject[] found = find(store, "guid", profileGuid);
        if (found == null) throw new GraphQLError("No profile signed in");
        return found;
    }

    /** The account as the accountFields fragment reads it. */
    private static JSONObject view(JSONObject store, JSONObject account) throws JSONException {
        JSONObject out = new JSONObject(account.toString()).put("__typename", "Account");
        JSONArray profiles = out.getJSONArray("profiles");
        for (int i = 0; i < profiles.length(); i++) {
            JSONObject p = profiles.getJSONObject(i).put("__typename", "Profile").put("isPinLocked", profiles.getJSONObject(i).has("pin"));
            p.put("publicIdentityConfiguration", typed("UPIConfiguration").put("handleConfiguration", users(store).get("handleConfiguration")))
                    .put("publicIdentity", new JSONObject().put("handle", p.isNull("handle") ? null : new JSONObject().put("fullHandle", p.get("handle"))));
        }
        return out;
    }

    private static Object login(JSONObject v, JSONObject store, String profile) throws JSONException {
        JSONObject credentials = v.getJSONObject("credentials");
        JSONObject[] found = find(store, "email", credentials.getString("userLoginId"));
        JSONObject answer;
        if (found == null || !found[0].getString("password").equals(credentials.getString("password"))) {
            answer = typed("LoginFailure").put("cause", found == null ? "INCORRECT_USER_LOGIN_ID" : "INCORRECT_PASSWORD")
                    .put("message", new JSONObject().put("value", found == null ? "No account uses this email." : "Incorrect password."));
        } else if (!found[0].getString("membershipStatus").equals("CURRENT_MEMBER")) {
            answer = typed("NGPSignupRequired").put("flowState", flow(store, newFlow(store, found[0], "NGPSignupReturningAccountMode")));
        } else {
            answer = typed("LoginSuccess").put("account", view(store, found[0]));
        }
        return new JSONObject().put("ngpLogin", answer);
    }

    private static Object profileSwitch(JSONObject v, JSONObject store, String profile) throws JSONException {
        JSONObject[] found = find(store, "guid", v.getString("profileGuid"));
        String pin = v.isNull("profileAccessPin") ? null : v.getString("profileAccessPin");
        String failure = found == null ? "PROFILE_DELETED" : !found[1].has("pin") || found[1].getString("pin").equals(pin) ? null
                : pin == null ? "PROFILE_ACCESS_PIN_NOT_SUPPLIED" : "PROFILE_ACCESS_PIN_INCORRECT";
        if (failure != null) {
            return new JSONObject().put("ngpProfileSwitch", typed("NGPProfileSwitchFailure").put("reason", failure)
                    .put("localizedString", new JSONObject().put("value", found == null ? "This profile no longer exists." : "Incorrect PIN.")));
        }
        JSONObject p = found[1].put("signedIn", true);
        return new JSONObject().put("ngpProfileSwitch", typed("NGPProfileSwitchSuccess")
                .put("accessToken", new JSONObject().put("token", p.getString("accessToken")))
                .put("ngpProfile", new JSONObject().put("id", p.getString("gamerProfileId")))
                .put("ngpAuthenticatedUser", new JSONObject().put("id", p.getString("userId"))));
    }

    private static JSONObject alert(String title, String message, String code) throws JSONException {
        return typed("AlertDialog").put("title", text(title)).put("message", text(message)).put("errorCode", code)
                .put("dismissAction", new JSONObject().put("label", text("OK")));
    }

    private static Object setHandle(JSONObject v, JSONObject store, String profile) throws JSONException {
        JSONObject p = mine(store, profile)[1];
        String handle = v.getString("handle");
        JSONObject config = users(store).getJSONObject("handleConfiguration");
        JSONObject[] owner = find(store, "handle", handle);
        JSONObject answer;
        if (handle.length() < config.getInt("handleMinLength") || handle.length() > config.getInt("handleMaxLength")
                || !handle.matches(config.getString("handlePattern"))) {
            answer = typed("UPIHandleValidationError").put("alert", alert("Invalid handle", "Use " + config.getInt("handleMinLength") + " to "
                    + config.getInt("handleMaxLength") + " letters, digits or underscores.", "HANDLE_INVALID"));
        } else if (owner != null && owner[1] != p) {
            answer = typed("UPIHandleUnavailableError").put("alert", alert("Handle taken", handle + " is already taken.", "HANDLE_UNAVAILABLE"));
        } else {
            p.put("handle", handle);
            answer = typed("UPISetHandleSuccess").put("handle", typed("UPIHandle").put("fullHandle", handle));
        }
        return new JSONObject().put("upiSetHandle", answer);
    }

    private static Object claimGuest(JSONObject v, JSONObject store, String profile) throws JSONException {
        JSONObject current = mine(store, profile)[0];
        JSONObject[] guest = find(store, "accessToken", v.getJSONObject("input").getString("guestToken"));
        String type = current.getString("membershipStatus").equals("NON_REGISTERED_MEMBER") ? "NGPPlayer_CurrentPlayerIsAGuestError"
                : guest == null ? "NGPPlayer_GuestPlayerNotFound"
                : !guest[0].getString("membershipStatus").equals("NON_REGISTERED_MEMBER") ? "NGPPlayer_GuestPlayerIsRegisteredMember"
                : guest[0].has("claimedBy") ? "NGPPlayer_ClaimGuestError" : "NGPPlayer_ClaimGuestSuccess";
        if (type.endsWith("Success")) guest[0].put("claimedBy", current.getString("ownerGuid"));
        return new JSONObject().put("ngpplayer_claimGuest", typed(type).put("message", type.substring("NGPPlayer_".length())));
    }

    /** A new account with one profile, in the store. */
    private static JSONObject newAccount(JSONObject store, String email, String password, String status, String name, String language) throws JSONException {
        String id = UUID.randomUUID().toString();
        JSONObject profile = new JSONObject().put("guid", "prof-" + id).put("userId", "ucid-" + id).put("name", name).put("isAccountOwner", true)
                .put("isKids", false).put("primaryLanguage", language).put("gamerProfileId", "gp-" + id).put("accessToken", "gat-" + id)
                .put("ngpPlayer", new JSONObject().put("preferredLanguageForGame", language).put("defaultLanguageForGame", language));
        JSONObject account = new JSONObject().put("ownerGuid", "acct-" + id).put("email", email).put("password", password)
                .put("membershipStatus", status).put("isNonMember", true).put("profiles", new JSONArray().put(profile));
        users(store).getJSONArray("accounts").put(account);
        return account;
    }

    /** A new sign-up flow at the mode, for the account (null before there is one); its key. */
    private static String newFlow(JSONObject store, JSONObject account, String mode) throws JSONException {
        String key = "flow-" + UUID.randomUUID();
        users(store).getJSONObject("flows").put(key, new JSONObject().put("account", account == null ? null : account.getString("ownerGuid"))
                .put("modes", new JSONArray().put(mode)));
        return key;
    }

    /** The flow as the signupFlowState fragment reads it: its current mode, and the error of its last step. */
    private static JSONObject flow(JSONObject store, String key) throws JSONException {
        JSONObject flow = users(store).getJSONObject("flows").getJSONObject(key);
        JSONArray modes = flow.getJSONArray("modes");
        String name = modes.getString(modes.length() - 1);
        JSONObject mode = new JSONObject(users(store).getJSONObject("modes").getJSONObject(name).toString()).put("__typename", name)
                .put("__implements", new JSONArray().put("NGPSignupMode"));
        if (!flow.isNull("account")) {
            JSONObject account = find(store, "ownerGuid", flow.getString("account"))[0];
            mode.put("account", new JSONObject().put("ownerGuid", account.get("ownerGuid")).put("isNonMember", account.get("isNonMember")));
        }
        return typed("NGPSignupFlowState").put("flowKey", key).put("mode", mode).put("error", flow.opt("error"));
    }

    /** Moves the variables' flow on to the mode. */
    private static JSONObject step(JSONObject store, JSONObject v, String mode) throws JSONException {
        JSONObject flow = users(store).getJSONObject("flows").getJSONObject(v.getString("flowKey"));
        flow.remove("error");
        flow.getJSONArray("modes").put(mode);
        return flow(store, v.getString("flowKey"));
    }

    /** Registers the fields' email and password: on the guest account, or a new account; the flow stays put with an error when the email is taken. */
    private static JSONObject register(JSONObject store, JSONObject v, JSONObject guest) throws JSONException {
        JSONObject fields = v.getJSONObject("fields");
        String email = fields.getString("email");
        JSONObject flow = users(store).getJSONObject("flows").getJSONObject(v.getString("flowKey"));
        if (find(store, "email", email) != null) {
            flow.put("error", new JSONObject().put("reason", "ACCOUNT_ALREADY_EXISTS")
                    .put("alert", new JSONObject().put("title", text("Account exists")).put("message", text(email + " already has an account."))));
            return flow(store, v.getString("flowKey"));
        }
        JSONObject account = guest == null ? newAccount(store, email, fields.getString("password"), "NEVER_MEMBER", email.split("@")[0], "en")
                : guest.put("email", email).put("password", fields.getString("password")).put("membershipStatus", "NEVER_MEMBER").put("fromGuest", true);
        flow.put("account", account.getString("ownerGuid"));
        return step(store, v, "NGPSignupAccountConfirmMode");
    }
}
