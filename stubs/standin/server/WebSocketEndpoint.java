// Stands in for the maker's messaging websocket and its token (GWAT) mutation: a loopback endpoint that takes an auth message carrying an issued token, then echoes pings
// and pushes each signed-in profile the social relation changes that concern it.
package standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;
import standin.server.StandInServer.Handler;

final class WebSocketEndpoint {
    private static final String ACCEPT_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private final ServerSocket socket;
    private final JSONObject store;
    final AtomicInteger pings = new AtomicInteger();
    /** The authenticated connections by profile guid. */
    private final Map<String, OutputStream> open = new ConcurrentHashMap<>();
    private static final Map<JSONObject, WebSocketEndpoint> BY_STORE = Collections.synchronizedMap(new IdentityHashMap<>());

    /** A token for the request's profile, bound to the nonce it is asked for; none without a profile. */
    static void register(Map<String, Handler> h) {
        h.put("NgpCreateGamingWebSocketAccessToken", (v, s, p) -> {
            JSONObject answer;
            if (p == null) {
                answer = new JSONObject().put("__typename", "NGPCreateGamingWebSocketAccessTokenFailure").put("code", "PASSPORT_INVALID");
            } else {
                String token = "gwat-" + UUID.randomUUID();
                synchronized (s) {
                    if (s.isNull("websocket")) s.put("websocket", new JSONObject());
                    s.getJSONObject("websocket").put(token, new JSONObject().put("profile", p).put("nonce", v.getString("nonce")));
                }
                answer = new JSONObject().put("__typename", "NGPCreateGamingWebSocketAccessTokenSuccess").put("token", token).put("expiresInSeconds", 3600);
            }
            return new JSONObject().put("ngpCreateGamingWebSocketAccessToken", answer);
        });
    }

    WebSocketEndpoint(JSONObject store) throws IOException {
        this.store = store;
        BY_STORE.put(store, this);
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "standin-websocket");
        accept.setDaemon(true);
        accept.start();
    }

    String url() { return "ws://127.0.0.1:" + socket.getLocalPort() + "/messaging"; }

    void stop() {
        BY_STORE.remove(store);
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void serve(Socket client) {
        try (client; InputStream in = client.getInputStream(); OutputStream out = client.getOutputStream()) {
            String key = "";
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((key + ACCEPT_GUID).getBytes(StandardCharsets.UTF_8));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + Base64.getEncoder().encodeToString(digest) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            boolean authenticated = false;
            for (String text = readText(in, out); text != null; text = readText(in, out)) {
                if (!authenticated) {
                    authenticated = authenticates(text);
                    if (authenticated) open.put(profileOf(text), out);
                    send(out, 1, new JSONObject().put("category", "ngpMsg").put("type", "auth")
                            .put("msg", authenticated ? "Authentication success" : "Authentication failed").toString().getBytes(StandardCharsets.UTF_8));
                    if (!authenticated) send(out, 8, new byte[] {3, (byte) 0xF0}); // 1008: policy violation
                } else if (text.trim().equals("ECHO ping")) {
                    send(out, 1, text.getBytes(StandardCharsets.UTF_8));
                    pings.incrementAndGet();
                }
            }
        } catch (Exception e) {
            // the connection is over
        }
    }

    /** Sends the profile's open connection a relation event: [playerId] now stands in [relationship] to it. */
    static void pushRelation(JSONObject store, String profileGuid, String playerId, String relationship) {
        WebSocketEndpoint endpoint = BY_STORE.get(store);
        OutputStream out = endpoint == null ? null : endpoint.open.get(profileGuid);
        if (out == null) return;
        try {
            synchronized (out) {
                send(out, 1, new JSONObject().put("category", "ngpMsg").put("type", "socialRelation").put("playerId", playerId)
                        .put("relationship", relationship).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            endpoint.open.remove(profileGuid);
        }
    }

    private String profileOf(String auth) throws JSONException {
        synchronized (store) {
            return store.getJSONObject("websocket").getJSONObject(new JSONObject(auth).getString("authToken")).getString("profile");
        }
    }

    /** The first message must be the SDK's auth message, with a token this server issued and a signature tag. */
    private boolean authenticates(String text) {
        try {
            JSONObject message = new JSONObject(text);
            synchronized (store) {
                return "ngpMsg".equals(message.optString("category")) && "auth".equals(message.optString("type"))
                        && !message.optString("authTag").isEmpty() && !store.isNull("websocket")
                        && store.getJSONObject("websocket").has(message.optString("authToken"));
            }
        } catch (JSONException e) {
            return false;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) if (c != '\r') line.append((char) c);
        return line.toString();
    }

    /** The next text message; pings get pongs and a close is returned; null once the client closes. */
    private static String readText(InputStream in, OutputStream out) throws IOException {
        while (true) {
            int head = in.read(), size = in.read();
            if (head < 0 || size < 0) return null;
            long length = size & 0x7F;
            if (length == 126) length = (in.read() << 8) | in.read();
            else if (length == 127) {
                length = 0;
                for (int i = 0; i < 8; i++) length = (length << 8) | in.read();
            }
            byte[] mask = (size & 0x80) != 0 ? in.readNBytes(4) : null;
            byte[] data = in.readNBytes((int) length);
            if (mask != null) for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
            int opcode = head & 0x0F;
            if (opcode == 8) {
                send(out, 8, data);
                return null;
            }
            if (opcode == 9) send(out, 10, data);
            else if (opcode == 1) return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static void send(OutputStream out, int opcode, byte[] data) throws IOException {
        out.write(0x80 | opcode);
        if (data.length < 126) {
            out.write(data.length);
        } else {
            out.write(126);
            out.write(data.length >> 8);
            out.write(data.length & 0xFF);
        }
        out.write(data);
        out.flush();
    }
}
