package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server stand-in: a small HTTP server on 127.0.0.1:8089 that answers the app's API calls from the state it
 * keeps. The base URL resources of the app point here. Each API area is a class beside this one with a
 * {@code register(StubServer)} that adds its routes; it is listed in AREAS.
 */
public final class StubServer {

    public static final int PORT = 8089;
    public static final Gson GSON = new Gson();

    /** The API areas, each registering its own routes. */
    private static final List<Consumer<StubServer>> AREAS = Arrays.asList(
            ReferApi::register,
            SubscriptionApi::register,
            OrderApi::register,
            HelpApi::register,
            RecordingApi::register,
            ChatApi::register,
            PaymentApi::register,
            CoreApi::register,
            CoreDataApi::register,
            MenuApi::register,
            AddressApi::register,
            SearchApi::register,
            BasketApi::register,
            CheckoutApi::register,
            ProductDetailApi::register,
            ProductApi::register,
            HomeApi::register,
            AppApi::register,
            ShopApi::register,
            CollectorApi::register,
            LoginApi::register,
            AppHomeApi::register,
            CustomerAddressApi::register,
            ProfileApi::register,
            WalletApi::register
    );

    private static StubServer running;

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    /** "METHOD path" of each request, in order, for the tests. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /** Starts the stand-in once for this JVM and returns it. */
    public static synchronized StubServer ensureStarted() throws IOException {
        if (running == null) {
            running = new StubServer(PORT);
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        ensureStarted();
        System.out.println("Server stand-in on " + running.baseUrl());
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        for (Consumer<StubServer> area : AREAS) {
            area.accept(this);
        }
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Adds a route: the whole path (without the query) must match pathRegex. Routes are tried in
     * the order added; a handler may answer null to leave the request to the next matching one.
     */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            calls.add(exchange.getRequestMethod() + " " + path);
            reply = Reply.json(404, error(404, "No such endpoint: " + path));
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (route.method.equalsIgnoreCase(exchange.getRequestMethod()) && m.matches()) {
                    // A handler that answers null leaves the request to a later route of the path.
                    Reply answer = route.handler.handle(new Request(exchange, m, bytes));
                    if (answer != null) {
                        reply = answer;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            reply = Reply.json(500, error(500, String.valueOf(e)));
        }
        reply.headers.forEach(h -> exchange.getResponseHeaders().add(h.getKey(), h.getValue()));
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** The usual error body: {"status": code, "message": text}. */
    public static JsonObject error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        return body;
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        /** The body as sent (for binary uploads). */
        public final byte[] bytes;
        public final Map<String, String> query;
        private final HttpExchange exchange;
        private final Matcher matcher;

        Request(HttpExchange exchange, Matcher matcher, byte[] bytes) {
            this.exchange = exchange;
            this.matcher = matcher;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.query = params(exchange.getRequestURI().getRawQuery());
        }

        /** A group of the route's path pattern. */
        public String group(int i) {
            return matcher.group(i);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public JsonObject json() {
            return body.isEmpty() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
        }

        public <T> T json(Class<T> type) {
            return GSON.fromJson(body, type);
        }

        /** The fields of a form-encoded body. */
        public Map<String, String> form() {
            return params(body);
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }

        private static Map<String, String> params(String raw) {
            Map<String, String> out = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return out;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return out;
        }
    }

    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** name and value, in order: a name may come more than once (Set-Cookie) */
        public final List<Map.Entry<String, String>> headers = new ArrayList<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object body) {
            String text = body instanceof String ? (String) body : GSON.toJson(body);
            return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String contentType, String body) {
            return new Reply(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public Reply header(String name, String value) {
            headers.add(Map.entry(name, value));
            return this;
        }
    }
}
