/*
 * Stand-in for the app's backend server, which can't be had. A small HTTP server on this machine
 * (JDK's com.sun.net.httpserver and Gson) serving every path of Interfaces/Service.java under
 * /WebserviceV4/: form-encoded requests in, {"statusCode","message","data"} JSON out, shaped as
 * the app's models read it. Content comes from the data file (data.json beside this source);
 * state (users, OTPs, devices, reviews, views, answers, attempts, orders) lives while it runs.
 * It also stands in for the payment gateway, a billing service that records each order and
 * always answers unpaid, and serves the placeholder media files that the content's URLs name.
 *
 * Start: java backend.Backend [port] [data file]   (see README)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class Backend {

    public static final String SERVICE = "/WebserviceV4/";

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Data data;
    final State state = new State();
    private final Map<String, Function<Request, Map<String, Object>>> endpoints = new HashMap<>();
    private final Map<String, Function<Request, Reply>> pages = new HashMap<>();
    private HttpServer server;

    public Backend(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        Accounts.register(this);
        Courses.register(this);
        Study.register(this);
        Quizzes.register(this);
        Exams.register(this);
        Orders.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        Backend backend = new Backend(dataFile);
        backend.start(port);
        System.out.println("Backend stand-in listening on " + backend.baseUrl());
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** This server's root, e.g. http://127.0.0.1:8080/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A path of the data file ("/media/...") as a URL this server answers. */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** An endpoint under /WebserviceV4/name answering the JSON envelope. */
    void post(String name, Function<Request, Map<String, Object>> endpoint) {
        endpoints.put(name, endpoint);
    }

    /** An endpoint for a signed-in device only; any other request gets the signed-out answer. */
    void postSignedIn(String name, Function<Request, Map<String, Object>> endpoint) {
        post(name, request -> request.user() == null ? signedOut() : endpoint.apply(request));
    }

    /** A page outside the service, matched by its first path segments (e.g. "/WebserviceV3/placeOrder/"). */
    void page(String prefix, Function<Request, Reply> page) {
        pages.put(prefix, page);
    }

    static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("statusCode", "200");
        body.put("message", message);
        body.put("data", data);
        return body;
    }

    static Map<String, Object> refuse(String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("statusCode", "400");
        body.put("message", message);
        body.put("data", null);
        return body;
    }

    /** The answer for a userId/deviceId that is not the user's signed-in device. */
    static Map<String, Object> signedOut() {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("statusCode", "666");
        body.put("message", "You are logged in on another device. Please log in again.");
        body.put("data", null);
        return body;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(path,
                    parseForm(exchange.getRequestURI().getRawQuery()), state);
            if ("POST".equals(exchange.getRequestMethod())) {
                request.form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            Reply reply;
            if (path.equals("/")) {
                reply = Reply.text(200, "text/plain", "ok");
            } else if (path.startsWith(SERVICE)) {
                String name = path.substring(SERVICE.length());
                int slash = name.indexOf('/');
                if (slash >= 0) {
                    request.pathParam = name.substring(slash + 1);
                    name = name.substring(0, slash);
                }
                Function<Request, Map<String, Object>> endpoint = endpoints.get(name);
                reply = endpoint == null ? Reply.text(404, "text/plain", "no such endpoint")
                        : Reply.text(200, "application/json", gson.toJson(endpoint.apply(request)));
            } else if (path.startsWith("/media/")) {
                reply = Media.serve(path);
            } else {
                reply = Reply.text(404, "text/plain", "not found");
                for (Map.Entry<String, Function<Request, Reply>> page : pages.entrySet()) {
                    if (path.startsWith(page.getKey())) {
                        request.pathParam = path.substring(page.getKey().length());
                        reply = page.getValue().apply(request);
                    }
                }
            }
            reply.send(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Reply.text(500, "text/plain", String.valueOf(e)).send(exchange);
        } finally {
            exchange.close();
        }
    }

    static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: its form fields (query and body), the path after the endpoint, and its user. */
    static class Request {
        final String path;
        final Map<String, String> form;
        final State state;
        String pathParam = "";

        Request(String path, Map<String, String> form, State state) {
            this.path = path;
            this.form = form;
            this.state = state;
        }

        String get(String key) {
            String value = form.get(key);
            return value == null ? "" : value.trim();
        }

        /** The user whose signed-in device sent userId and deviceId, or null. */
        State.User user() {
            return state.signedIn(get("userId"), get("deviceId"));
        }
    }

    /** A raw HTTP answer. */
    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply text(int status, String contentType, String body) {
            return new Reply(status, contentType + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        static Reply redirect(String location) {
            Reply reply = text(302, "text/html", "<a href=\"" + location + "\">" + location + "</a>");
            reply.headers.put("Location", location);
            return reply;
        }

        void send(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(status, head ? -1 : body.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }
    }
}
