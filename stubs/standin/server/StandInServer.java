// Stands in for the maker's GraphQL gateway: a loopback HTTP server that answers operations by name from an in-memory store.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {
    /** One operation: the data object (root field name to store value) for the variables and the request's profile (null when it names none); the server projects it onto the document. */
    public interface Handler {
        Object answer(JSONObject variables, JSONObject store, String profileGuid) throws JSONException;
    }

    /** Thrown by a handler to answer {"errors": [{"message": ..., "extensions": {"errorType": ...}}]} (no extensions when errorType is null). */
    public static final class GraphQLError extends RuntimeException {
        final String errorType;
        public GraphQLError(String message) { this(message, null); }
        public GraphQLError(String message, String errorType) { super(message); this.errorType = errorType; }
    }

    /** Operation name to handler; add one line per operation. */
    public static final Map<String, Handler> HANDLERS = new HashMap<>();
    static {
        HANDLERS.put("NgpSdkConfig", (variables, store, profile) -> root(store, "ngpSdkConfig"));
        HANDLERS.put("NgpCurrentPlatformGame", (variables, store, profile) -> root(store, "ngpCurrentPlatformGame"));
        UserHandlers.register(HANDLERS);
        StatsHandlers.register(HANDLERS);
        AchievementHandlers.register(HANDLERS);
        LeaderboardHandlers.register(HANDLERS);
        ProgressHandlers.register(HANDLERS);
        AccessHandlers.register(HANDLERS);
        ProfileHandlers.register(HANDLERS);
        MenuHandlers.register(HANDLERS);
        DiscoveryHandlers.register(HANDLERS);
        GameConfigHandlers.register(HANDLERS);
        DeepLinkHandlers.register(HANDLERS);
        WebSocketEndpoint.register(HANDLERS);
        PushHandlers.register(HANDLERS);
        SocialHandlers.register(HANDLERS);
    }

    /** {field: store[field]}, or a GraphQL error when the store has no such subtree. */
    public static JSONObject root(JSONObject store, String field) throws JSONException {
        if (store.isNull(field)) throw new GraphQLError("No " + field + " in the store");
        return new JSONObject().put(field, store.get(field));
    }

    private final JSONObject store;
    /** The client-log batches posted to /logs, as received. */
    public final List<String> logBatches = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private WebSocketEndpoint webSocket;

    private StandInServer(JSONObject store) { this.store = store; }

    /** Binds 127.0.0.1 on a free port, with a fresh store from seed.json (its art.invalid pictures served under /art, its server.invalid pages here), and starts answering. */
    public static StandInServer start() throws IOException {
        StandInServer server;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            server = new StandInServer(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("http://art.invalid/", "http://127.0.0.1:" + http.getAddress().getPort() + "/art/")
                    .replace("http://server.invalid/", "http://127.0.0.1:" + http.getAddress().getPort() + "/")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server.http = http;
        server.http.createContext("/art/", StandInServer::art);
        server.http.createContext("/graphql", server::handle);
        server.http.createContext("/autologin", server::autoLogin);
        server.http.createContext("/logs", exchange -> {
            server.logBatches.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply(exchange, 200, "{}");
        });
        server.http.createContext("/social", exchange -> SocialHandlers.page(exchange, server.store));
        server.http.createContext("/web", exchange -> { synchronized (server) { WebPages.answer(exchange, server.store); } });
        server.http.createContext("/signup", exchange -> { synchronized (server) { UserHandlers.webSignup(exchange, server.store); } });
        server.http.createContext("/oauth2", exchange -> { synchronized (server) { UserHandlers.oauth2Page(exchange, server.store); } });
        server.http.start();
        server.webSocket = new WebSocketEndpoint(server.store);
        return server;
    }

    /** A picture the seed names, from art/ beside it (a plain placeholder each); 404 for one it doesn't ship. */
    private static void art(HttpExchange exchange) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("art/" + exchange.getRequestURI().getPath().substring("/art/".length()))) {
            byte[] body = in == null ? null : in.readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
            exchange.close();
        }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/graphql"; }

    /** The messaging websocket's address, and how many pings it has answered. */
    public String webSocketUrl() { return webSocket.url(); }

    public int pingsAnswered() { return webSocket.pings.get(); }

    public void stop() {
        http.stop(0);
        webSocket.stop();
    }

    /** The live store; tests may change it. */
    public JSONObject store() { return store; }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject request;
        try {
            request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            reply(exchange, 400, errors("Body is not JSON", null).toString());
            return;
        }
        Object name = request.opt("operationName");
        if (!(name instanceof String)) name = exchange.getRequestHeaders().getFirst("X-APOLLO-OPERATION-NAME");
        JSONObject answer;
        try {
            Handler handler = HANDLERS.get(name);
            if (handler == null) throw new GraphQLError("Unknown operation: " + name);
            JSONObject variables = request.optJSONObject("variables");
            QueryDocument document = new QueryDocument(request.optString("query"));
            String profile = exchange.getRequestHeaders().getFirst("X-Netflix-Internal-Profile-Guid");
            Object data = handler.answer(variables != null ? variables : new JSONObject(), store, profile);
            answer = new JSONObject().put("data", document.project(data, (String) name));
        } catch (GraphQLError | JSONException | IllegalArgumentException e) {
            answer = errors(e.getMessage(), e instanceof GraphQLError ? ((GraphQLError) e).errorType : null);
        }
        // Each answer names its request and its client-log record, as the SDK reads them.
        try {
            answer.put("extensions", new JSONObject(Map.of("requestId", UUID.randomUUID().toString(),
                    "clRecordUUID", UUID.randomUUID().toString())));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        reply(exchange, 200, answer.toString());
    }

    /** Mints an auto-login token for the request's profile and the scope it names; the store keeps whose it is. */
    private synchronized void autoLogin(HttpExchange exchange) throws IOException {
        String profile = exchange.getRequestHeaders().getFirst("X-Netflix-Internal-Profile-Guid");
        try {
            String scope = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getString("scope");
            if (profile == null) {
                reply(exchange, 403, errors("No profile signed in", null).toString());
                return;
            }
            String token = UUID.randomUUID().toString();
            if (!store.has("autoLoginTokens")) store.put("autoLoginTokens", new JSONObject());
            store.getJSONObject("autoLoginTokens").put(token, new JSONObject().put("profile", profile).put("scope", scope));
            reply(exchange, 200, new JSONObject().put("token", token).toString());
        } catch (JSONException e) {
            reply(exchange, 400, errors("Body is not JSON", null).toString());
        }
    }

    private static JSONObject errors(String message, String errorType) {
        Map<String, Object> error = errorType == null ? Map.of("message", String.valueOf(message))
                : Map.of("message", String.valueOf(message), "extensions", Map.of("errorType", errorType));
        return new JSONObject(Map.of("errors", new JSONArray().put(new JSONObject(error))));
    }

    /** What an auto-login token the server minted grants ({profile, scope}); null for any other token. */
    static JSONObject grant(JSONObject store, String token) {
        JSONObject tokens = store.optJSONObject("autoLoginTokens");
        return tokens == null || token == null ? null : tokens.optJSONObject(token);
    }

    /** Answers a plain web page with that body. */
    static void html(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, "<html><body>" + body + "</body></html>", "text/html");
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body, "application/json");
    }

    private static void send(HttpExchange exchange, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
