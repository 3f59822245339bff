// Stands in for the maker's account web pages: a plain page for the profile that an auto-login token in its address signs in.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WebPages {
    private WebPages() {}

    /** The page under /web/…: it names the profile of the first query value that is a minted token, with a button that closes the in-app view. */
    static void answer(HttpExchange exchange, JSONObject store) throws IOException {
        String name = null;
        String query = exchange.getRequestURI().getRawQuery();
        JSONObject tokens = store.optJSONObject("autoLoginTokens");
        try {
            for (String pair : query == null || tokens == null ? new String[0] : query.split("&")) {
                JSONObject token = tokens.optJSONObject(URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
                if (token != null && (name = profileName(store, token.getString("profile"))) != null) break;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        String body = name == null ? "<html><body><p>Not signed in.</p></body></html>"
                : "<html><body><h1>Account</h1><p>Signed in as " + name + "</p><button onclick=\"nfandroid.exit()\">Done</button></body></html>";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(name == null ? 403 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String profileName(JSONObject store, String guid) throws JSONException {
        JSONArray accounts = store.getJSONObject("users").getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONArray profiles = accounts.getJSONObject(i).getJSONArray("profiles");
            for (int j = 0; j < profiles.length(); j++) {
                if (profiles.getJSONObject(j).getString("guid").equals(guid)) return profiles.getJSONObject(j).getString("name");
            }
        }
        return null;
    }
}
