// Stands in for the maker's games-menu page service: the seed's pages of sections of games, paged by the request's cursors.
package standin.server;

import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.server.StandInServer.Handler;

final class DiscoveryHandlers {
    private DiscoveryHandlers() {}

    static void register(Map<String, Handler> h) {
        h.put("pinotGamesSdkMenuPageNew", (v, s, p) -> {
            JSONObject d = s.getJSONObject("discovery");
            String path = v.has("options") && !v.isNull("options") ? v.getJSONObject("options").getString("path") : "home";
            JSONArray sections = d.getJSONObject("pages").optJSONArray(path);
            if (sections == null) throw new StandInServer.GraphQLError("No page " + path);
            int from = cursor(v, "rowCursor"), to = Math.min(sections.length(), from + Math.min(v.getInt("rows"), d.getInt("sectionsPerPage")));
            JSONArray edges = new JSONArray();
            for (int i = from; i < to; i++) edges.put(edge(d, sections.getJSONObject(i), i, 0, v.getInt("cols")));
            JSONObject page = new JSONObject().put("__typename", "PinotSectionListPage").put("id", path).put("sessionId", p)
                    .put("trackingInfo", new JSONObject().put("__typename", "PinotGamesSdkPageTrackingInfo").put("requestId", path + "-" + from))
                    .put("sections", new JSONObject().put("totalCount", sections.length()).put("edges", edges).put("pageInfo", pageInfo(from, to, sections.length())));
            return new JSONObject().put("pinotGamesSdkHomePage", page).put("videos", logo(d));
        });
        h.put("PinotSectionEdgeById", (v, s, p) -> {
            JSONObject d = s.getJSONObject("discovery");
            for (java.util.Iterator<String> paths = d.getJSONObject("pages").keys(); paths.hasNext(); ) {
                JSONArray sections = d.getJSONObject("pages").getJSONArray(paths.next());
                for (int i = 0; i < sections.length(); i++) if (sections.getJSONObject(i).getString("id").equals(v.getString("sectionEdgeId")))
                    return new JSONObject().put("pinotSectionEdgeById", edge(d, sections.getJSONObject(i), i, cursor(v, "entityCursor"), v.getInt("cols")));
            }
            throw new StandInServer.GraphQLError("No section " + v.getString("sectionEdgeId"));
        });
        h.put("pinotGameDetailPage", (v, s, p) -> {
            JSONObject games = s.getJSONObject("discovery").getJSONObject("games");
            JSONObject g = games.optJSONObject(String.valueOf(v.getInt("gameId")));
            if (g == null) throw new StandInServer.GraphQLError("No game " + v.getInt("gameId"));
            JSONArray similar = new JSONArray();
            for (java.util.Iterator<String> ids = games.keys(); ids.hasNext(); ) {
                String id = ids.next();
                if (!id.equals(String.valueOf(v.getInt("gameId"))) && games.getJSONObject(id).getString("genre").equals(g.getString("genre")))
                    similar.put(game(games, Integer.parseInt(id)));
            }
            JSONObject game = game(games, v.getInt("gameId")).put("orientation", g.optString("orientation", "PORTRAIT"))
                    .put("contextualSynopsis", new JSONObject().put("text", g.opt("synopsis"))).put("releaseYear", g.opt("releaseYear"))
                    .put("developer", new JSONObject().put("name", g.opt("developer"))).put("similarGames", similar)
                    .put("androidInstallation", new JSONObject().put("packageName", g.getString("packageName")));
            return new JSONObject().put("games", new JSONArray().put(game));
        });
        h.put("LocalizedNetflixGamesLogo", (v, s, p) -> new JSONObject().put("videos", logo(s.getJSONObject("discovery"))));
        h.put("currentGameBillboard", (v, s, p) -> StandInServer.root(s, "ngpCurrentPlatformGame")
                .put("gatewayRequestDetails", new JSONObject().put("__typename", "GatewayRequestDetails").put("requestId", "billboard-" + p)));
    }

    /** The position after a cursor variable (cursors are positions); 0 without one. */
    private static int cursor(JSONObject v, String name) throws JSONException {
        return v.isNull(name) ? 0 : Integer.parseInt(v.getString(name)) + 1;
    }

    private static JSONObject pageInfo(int from, int to, int total) throws JSONException {
        return new JSONObject().put("startCursor", String.valueOf(from)).put("endCursor", to > from ? String.valueOf(to - 1) : JSONObject.NULL)
                .put("hasNextPage", to < total).put("hasPreviousPage", from > 0);
    }

    private static JSONArray logo(JSONObject d) throws JSONException {
        return new JSONArray().put(new JSONObject().put("unifiedEntityId", "games-logo").put("artwork", new JSONObject().put("url", d.getString("logoUrl"))));
    }

    /** A section edge; a list section holds its games from [from], as many as the page size allows. */
    private static JSONObject edge(JSONObject d, JSONObject section, int index, int from, int cols) throws JSONException {
        JSONArray games = section.getJSONArray("games");
        JSONObject node = new JSONObject().put("__implements", new JSONArray().put("PinotBaseSection")).put("id", section.getString("id"))
                .put("sectionId", section.getString("id")).put("displayString", section.opt("title"))
                .put("loggingData", new JSONObject().put("trackId", index).put("feature", "games"));
        if (section.getString("type").equals("single")) {
            node.put("__typename", "PinotSingleItemSection").put("entity", entity(d, games.getInt(0)));
        } else {
            int to = Math.min(games.length(), from + Math.min(cols, d.getInt("entitiesPerPage")));
            JSONArray edges = new JSONArray();
            for (int i = from; i < to; i++) edges.put(new JSONObject().put("cursor", String.valueOf(i)).put("node", entity(d, games.getInt(i))));
            String type = section.getString("type");
            node.put("__typename", type.equals("gallery") ? "PinotGallerySection" : type.equals("list") ? "PinotListSection" : "PinotCarouselSection").put("entities", new JSONObject().put("__typename", "PinotEntityConnection")
                    .put("totalCount", games.length()).put("edges", edges).put("pageInfo", pageInfo(from, to, games.length())));
        }
        return new JSONObject().put("__typename", "PinotSectionEdge").put("id", section.getString("id")).put("cursor", String.valueOf(index)).put("node", node);
    }

    /** A game's summary and art, as the detail page reads it. */
    private static JSONObject game(JSONObject games, int gameId) throws JSONException {
        JSONObject g = games.getJSONObject(String.valueOf(gameId));
        return new JSONObject().put("__typename", "Game").put("gameId", gameId).put("unifiedEntityId", "game-" + gameId).put("title", g.getString("title"))
                .put("tags", new JSONArray().put(new JSONObject().put("displayName", g.getString("genre"))))
                .put("artwork", new JSONObject().put("key", "icon-" + gameId).put("url", g.getString("art")));
    }

    /** A game as an app-icon card; its press opens its detail page, or its store page when the seed gives a package to install. */
    private static JSONObject entity(JSONObject d, int gameId) throws JSONException {
        JSONObject g = d.getJSONObject("games").getJSONObject(String.valueOf(gameId));
        boolean store = g.optBoolean("storeOnly");
        JSONObject action = new JSONObject().put("__typename", store ? "PinotNavigateToAppStoreAction" : "PinotNavigateToDisplayPageAction")
                .put("__implements", new JSONArray().put("PinotAction")).put("id", "press-" + gameId).put("packageName", g.getString("packageName"));
        JSONObject game = new JSONObject().put("__typename", "Game").put("gameId", gameId).put("detailsPageType", "GameDetailsPage")
                .put("unifiedEntityId", "game-" + gameId).put("title", g.getString("title")).put("subGame", JSONObject.NULL)
                .put("tags", new JSONArray().put(new JSONObject().put("id", 1).put("displayName", g.getString("genre")).put("isDisplayable", true)));
        return new JSONObject().put("__typename", "PinotAppIconEntityTreatment").put("__implements", new JSONArray().put("PinotUIEntity"))
                .put("unifiedEntity", game).put("onPress", action)
                .put("contextualArtwork", new JSONObject().put("icon", new JSONObject().put("__typename", "Image").put("key", "icon-" + gameId).put("url", g.getString("art"))));
    }
}
