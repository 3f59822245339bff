// Stands in for the maker's player-support service: the help page of the game asked for, under the seed's help centre address.
package standin.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.json.JSONObject;
import standin.server.StandInServer.Handler;

final class MenuHandlers {
    private MenuHandlers() {}

    static void register(Map<String, Handler> h) {
        h.put("GrowthPlayerSupportUrl", (v, s, p) -> {
            JSONObject input = v.getJSONObject("input");
            String url = s.getJSONObject("menu").getString("helpCenter") + "?gameId=" + input.getInt("gameId")
                    + "&sdkVersion=" + URLEncoder.encode(input.optString("sdkVersion"), StandardCharsets.UTF_8);
            return new JSONObject().put("growthPlayerSupportUrl", new JSONObject().put("url", url));
        });
    }
}
