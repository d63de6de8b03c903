// Stand-in for the app's server (its API host), which can't be had: a small HTTPS server on
// 127.0.0.1 with a catalogue of its own (Catalogue) and in-memory state for what users change.
// Started by the start command and the tests, never by the app. Each part adds its endpoints in a
// Module of its own, listed in src/test/resources/META-INF/services/appserver.AppServer$Module.
// Images (covers, avatars) are served under /img/.
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AppServer {
    /** A part's endpoints: registers them on the server. */
    public interface Module {
        void register(AppServer server);
    }

    /** Answers one request. */
    public interface Endpoint {
        JsonObject handle(Request request);
    }

    /** One request: method, path, query and form parameters, JSON body, the user it comes from. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final String body;
        /** The body as sent (a multipart upload's file is binary). */
        public final byte[] bytes;

        Request(HttpExchange exchange, byte[] bytes) {
            String body = new String(bytes, StandardCharsets.UTF_8);
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parseParams(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(body, params);
            }
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
            this.body = body;
            this.bytes = bytes;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The JSON body, or an empty object. */
        public JsonObject json() {
            if (body == null || body.isEmpty() || !body.trim().startsWith("{")) {
                return new JsonObject();
            }
            return JsonParser.parseString(body).getAsJsonObject();
        }

        private static void parseParams(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** JSON with the app's field names (lower case with underscores). */
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(com.google.gson.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /** The status of every answer (but share info) to a client outside the catalogue's regions. */
    public static final int REGION_NOT_SUPPORTED = 1000010;

    private static AppServer running;
    /** How far the server's clock runs ahead of this machine's, in seconds (a test may set it). */
    public static volatile long clockAheadSeconds;

    public final Catalogue catalogue = new Catalogue();
    /** What users change, by key; each part keeps its own keys. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private HttpsServer server;

    /** The server of this process, started on first use with every listed Module. */
    public static synchronized AppServer get() {
        if (running == null) {
            AppServer server = new AppServer();
            for (Module module : ServiceLoader.load(Module.class)) {
                module.register(server);
            }
            server.start();
            running = server;
        }
        return running;
    }

    public void register(String method, String path, Endpoint endpoint) {
        endpoints.put(method + " " + path, endpoint);
    }

    /** host:port, the value for the app's api host setting. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** A success answer: status_code 0 with these fields. */
    public static JsonObject ok(Object fields) {
        JsonObject answer = fields == null ? new JsonObject() : GSON.toJsonTree(fields).getAsJsonObject();
        answer.addProperty("status_code", 0);
        answer.add("status_info", statusInfo(""));
        return answer;
    }

    /** An error answer with the app's status code and message. */
    public static JsonObject error(int statusCode, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status_code", statusCode);
        answer.add("status_info", statusInfo(message));
        return answer;
    }

    private static JsonObject statusInfo(String message) {
        JsonObject info = new JsonObject();
        info.addProperty("status_msg", message);
        info.addProperty("now", System.currentTimeMillis() / 1000 + clockAheadSeconds);
        info.addProperty("log_id", Long.toHexString(System.nanoTime()));
        return info;
    }

    private void start() {
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server.createContext("/", this::serve);
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            image(exchange, path);
            return;
        }
        Endpoint endpoint = endpoints.get(exchange.getRequestMethod() + " " + path);
        if (endpoint == null && path.endsWith("/")) {
            endpoint = endpoints.get(exchange.getRequestMethod() + " " + path.substring(0, path.length() - 1));
        }
        int code = 200;
        JsonElement answer;
        if (!catalogue.regions.contains(String.valueOf(state.getOrDefault("region_iso_code", "CN")))
                && !path.equals("/luna/share_info")) {
            answer = error(REGION_NOT_SUPPORTED, "region not supported");
        } else if (endpoint == null) {
            code = 404;
            answer = error(404, "no endpoint " + exchange.getRequestMethod() + " " + path);
        } else {
            try {
                answer = endpoint.handle(new Request(exchange, body));
            } catch (RuntimeException e) {
                code = 500;
                answer = error(500, String.valueOf(e));
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The image host (covers, avatars): each image a small square of one colour, told apart by its
     * path before the size template ("~...") that the app adds.
     */
    private static void image(HttpExchange exchange, String path) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int colour = path.split("~")[0].hashCode() & 0xFFFFFF;
        for (int i = 0; i < 64; i++) image.setRGB(i % 8, i / 8, colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /**
     * The key pair for 127.0.0.1 that the build makes in target/ (pom: appserver-key) and that the
     * test JVM trusts (surefire's argLine): the app calls its host over https.
     */
    private static SSLContext tls() throws Exception {
        File store = new File(System.getProperty("javax.net.ssl.trustStore", "target/appserver.p12"));
        char[] password = "appserver".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }
}
