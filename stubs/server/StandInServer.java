/*
 * Plain stand-in, on loopback, for the three outside services that the app talks to:
 * the API server (v1/..., with the static files of the folder "static" beside this file under
 * v1/static/), the ad server (ads/query) and the ATS envelope service (ats/envelope).
 * Run from the project's root: java stubs/server/StandInServer.java [port]  (default 8736)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    private static final Path STATIC_DIR = Path.of("stubs/server/static");
    private static final List<String> SHOWN_HEADERS = List.of("SL-Token", "Cookie", "Content-Type", "Content-Encoding", "If-None-Match", "If-Modified-Since");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8736;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getRawPath();
        StringBuilder line = new StringBuilder(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        for (String name : SHOWN_HEADERS) {
            List<String> values = exchange.getRequestHeaders().get(name);
            if (values != null) {
                line.append(" | ").append(name).append(": ").append(values);
            }
        }
        System.out.println(line.append(" | body ").append(body.length).append(" bytes"));
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/v1/static/")) {
            serveStatic(exchange, path.substring("/v1/static/".length()));
        } else if (path.equals("/ads/query")) {
            // One ad built from the query, or none where the query says ads are off.
            String ads = "false".equals(query.get("ads_enabled")) ? "" : "{\"ad_type\":\"video\",\"sub_type\":\"" + query.get("context") + "\"}";
            send(exchange, 200, "{\"ads\":[" + ads + "]}");
        } else if (path.equals("/ats/envelope")) {
            String envelope = Base64.getUrlEncoder().withoutPadding().encodeToString((query.get("app_id") + ":" + query.get("sha256")).getBytes(StandardCharsets.UTF_8));
            send(exchange, 200, "{\"envelope\":\"" + envelope + "\"}");
        } else {
            send(exchange, 200, "{\"success\":true}");
        }
    }

    private static void serveStatic(HttpExchange exchange, String name) throws IOException {
        Path file = STATIC_DIR.resolve(name).normalize();
        if (!file.startsWith(STATIC_DIR) || !Files.isRegularFile(file)) {
            send(exchange, 404, "{\"success\":false,\"errormessage\":\"no such file\"}");
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        String etag = "\"" + Integer.toHexString(Arrays.hashCode(bytes)) + "\"";
        Instant modified = Files.getLastModifiedTime(file).toInstant().truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
        String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(modified.atOffset(ZoneOffset.UTC));
        String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
        String ifModifiedSince = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        exchange.getResponseHeaders().set("ETag", etag);
        exchange.getResponseHeaders().set("Last-Modified", lastModified);
        boolean notModified = ifNoneMatch != null ? ifNoneMatch.equals(etag)
                : ifModifiedSince != null && !modified.isAfter(Instant.from(DateTimeFormatter.RFC_1123_DATE_TIME.parse(ifModifiedSince)));
        if (notModified) {
            System.out.println("  304 " + name);
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
