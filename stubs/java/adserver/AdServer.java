// Stand-in for the ad server behind app.storage.ApiEndpoints: a plain HTTP server on 127.0.0.1 that serves
// /message (ad settings), /more (in-house apps) and /game (game list data) from the data files under
// /adserver/ on the class path, and any other path as a static file from /adserver/www/.
// "@BASE@" in a JSON body is replaced by the server's base URL (http://127.0.0.1:port).
package adserver;

import app.storage.ApiEndpoints;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class AdServer {
    private final Map<String, String> responses = new ConcurrentHashMap<>();
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> lastHeaders = new ConcurrentHashMap<>();
    private final Map<String, String> lastQueries = new ConcurrentHashMap<>();
    private HttpServer server;

    public AdServer() {
        for (String name : new String[]{"message", "more", "game"}) {
            byte[] data = read("/adserver/" + name + ".json");
            if (data == null) throw new IllegalStateException("No /adserver/" + name + ".json on the class path");
            responses.put("/" + name, new String(data, StandardCharsets.UTF_8));
        }
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return getBaseUrl();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Points ApiEndpoints' moreUrl, gameUrl and messageUrl at this server. */
    public void pointApiEndpoints() {
        ApiEndpoints.moreUrl = getBaseUrl() + "/more";
        ApiEndpoints.gameUrl = getBaseUrl() + "/game";
        ApiEndpoints.messageUrl = getBaseUrl() + "/message";
    }

    /** Serves body (JSON, "@BASE@" replaced) at path from now on. */
    public void setResponse(String path, String body) {
        responses.put(path, body);
    }

    /** Answers path with this status and an empty JSON body (0 = serve normally again). */
    public void setStatus(String path, int status) {
        if (status == 0) statuses.remove(path);
        else statuses.put(path, status);
    }

    /** The headers of the last request to path (names case-insensitive), or null if none came. */
    public Map<String, String> getLastHeaders(String path) {
        return lastHeaders.get(path);
    }

    /** The query string of the last request to path ("" when it had none), or null if none came. */
    public String getLastQuery(String path) {
        return lastQueries.get(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey(), String.join(",", e.getValue()));
            }
            lastHeaders.put(path, headers);
            String query = exchange.getRequestURI().getRawQuery();
            lastQueries.put(path, query == null ? "" : query);

            Integer status = statuses.get(path);
            String body = responses.get(path);
            if (status != null) {
                send(exchange, status, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else if (body != null) {
                send(exchange, 200, "application/json; charset=utf-8",
                        body.replace("@BASE@", getBaseUrl()).getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] file = path.contains("..") || path.endsWith("/") ? null : read("/adserver/www" + path);
                if (file == null) send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, contentType(path), file);
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".json")) return "application/json; charset=utf-8";
        return "application/octet-stream";
    }

    // A class path resource's bytes, or null when there is none
    private static byte[] read(String resource) {
        try (InputStream in = AdServer.class.getResourceAsStream(resource)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }
}
