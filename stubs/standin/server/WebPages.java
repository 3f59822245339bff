// Stands in for the maker's account web pages: a plain page for the profile that an auto-login token in its address signs in.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

final class WebPages {
    private WebPages() {}

    /** The page under /web/…: it names the profile of the first query value that is a minted token, with a button that closes the in-app view. */
    static void answer(HttpExchange exchange, JSONObject store) throws IOException {
        String name = null;
        String query = exchange.getRequestURI().getRawQuery();
        try {
            for (String pair : query == null ? new String[0] : query.split("&")) {
                JSONObject grant = StandInServer.grant(store, URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
                JSONObject[] found = grant == null ? null : UserHandlers.find(store, "guid", grant.getString("profile"));
                if (found != null) {
                    name = found[1].getString("name");
                    break;
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StandInServer.html(exchange, name == null ? 403 : 200, name == null ? "<p>Not signed in.</p>"
                : "<h1>Account</h1><p>Signed in as " + name + "</p><button onclick=\"nfandroid.exit()\">Done</button>");
    }
}
