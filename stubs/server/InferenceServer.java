/*
 * Binds a free loopback port chosen by the system and serves at once from the constructor, so
 * url() is valid from construction until close(), which stops without delay. Both paths share
 * handle(), which appends the body to its list before checking the Bearer token, so rejected and
 * malformed requests are recorded as well.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the inference and event server (https://inference.service.example), which cannot
 * be had here. It listens on 127.0.0.1: POST /inference/showInterstitialAd answers an adType from
 * the payload's contexts.currentLevel, POST /events takes event chunks. A request without a
 * non-empty Bearer token gets 401, any other inference key 404. Every body received is kept.
 */
public final class InferenceServer implements AutoCloseable {
    public final List<String> inferences = new CopyOnWriteArrayList<>();
    public final List<String> events = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public InferenceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/inference/", exchange -> handle(exchange, inferences));
        server.createContext("/events", exchange -> handle(exchange, events));
        server.start();
    }

    /** The value for the system property lorletro.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange, List<String> bodies) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        bodies.add(body);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String path = exchange.getRequestURI().getPath();
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.substring(7).trim().isEmpty()) {
            reply(exchange, 401, "{\"error\":\"unauthorized\"}");
        } else if (path.equals("/events")) {
            reply(exchange, 200, "{}");
        } else if (!path.equals("/inference/showInterstitialAd")) {
            reply(exchange, 404, "{\"error\":\"unknown inference key\"}");
        } else try {
            JSONObject contexts = new JSONObject(body).optJSONObject("contexts");
            String adType = contexts == null || !contexts.has("currentLevel") ? "defaultAdPolicy"
                    : contexts.getLong("currentLevel") >= 3 ? "showAd" : "skipAd";
            JSONObject answer = new JSONObject()
                    .put("refId", UUID.randomUUID().toString())
                    .put("predictions", new JSONObject().put("adType", adType));
            reply(exchange, 200, answer.toString());
        } catch (JSONException e) {
            reply(exchange, 400, "{\"error\":\"bad JSON\"}");
        }
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
