/* Stand-in for the app's HTTP backend, for the launcher and tests: a loopback server that answers the
   /yg-api/ paths the app calls (reached through the JVM's http.proxyHost/http.proxyPort). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendStub {
    /** JSON bodies posted to common/feedback/add. */
    public final List<String> feedback = new CopyOnWriteArrayList<>();
    /** Files posted to common/upload, each as "filename size". */
    public final List<String> uploads = new CopyOnWriteArrayList<>();
    /** When true, common/music/getMusicData answers HTTP 500. */
    public volatile boolean failMusicData;
    /** When set, common/upload answers HTTP 500. */
    public volatile boolean failUploads;

    private final JsonArray catalog;
    private final HttpServer server;

    private BackendStub(String catalogJson) throws IOException {
        catalog = JsonParser.parseString(catalogJson).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Starts the server; catalogPath is a file path, or null for the shipped /backend/catalog.json. */
    public static BackendStub start(String catalogPath) {
        try {
            byte[] json = catalogPath == null ? resource("catalog.json") : Files.readAllBytes(Paths.get(catalogPath));
            return new BackendStub(new String(json, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String api = path.startsWith("/yg-api/") ? path.substring(8) : "";
        if (method.equals("GET") && api.equals("advertising/configuration/list")) {
            json(exchange, "", "{\"baiduSwitch\":0,\"sendVipSwitch\":0,\"aiSwitch\":0,\"entranceSwitch\":0,"
                    + "\"mediaSwitch\":0,\"promoteActionList\":[]}");
        } else if (method.equals("POST") && api.equals("common/music/getMusicData") && failMusicData) {
            send(exchange, 500, "text/plain", new byte[0]);
        } else if (method.equals("POST") && api.equals("common/music/getMusicData")) {
            int type = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("type").getAsInt();
            JsonArray songs = new JsonArray();
            for (JsonElement song : catalog) {
                if (song.getAsJsonObject().get("type").getAsInt() == type) {
                    songs.add(song);
                }
            }
            json(exchange, "", songs.toString());
        } else if (method.equals("POST") && (api.equals("advertisementController/prefix/active")
                || api.equals("advertisementController/user/active"))) {
            json(exchange, "操作成功", "null");
        } else if (method.equals("GET") && (api.equals("app/common/list") || api.equals("cheating/getAliyunTime")
                || api.equals("app/common/getAdvertOaid"))) {
            json(exchange, "", "[]");
        } else if (method.equals("POST") && api.equals("cheating/getAliyunSdkSwitch")) {
            json(exchange, "", "false");
        } else if (method.equals("POST") && api.equals("cheating/checkUserInfo")) {
            json(exchange, "", "null");
        } else if (method.equals("GET") && (api.startsWith("music/") || api.startsWith("pic/"))) {
            byte[] file = resource(api.substring(api.indexOf('/') + 1));
            if (file == null) {
                notFound(exchange);
            } else {
                send(exchange, 200, api.startsWith("music/") ? "audio/mpeg" : "image/png", file);
            }
        } else if (method.equals("POST") && api.equals("common/upload")) {
            upload(exchange, body);
        } else if (method.equals("POST") && api.equals("common/feedback/add")) {
            feedback.add(new String(body, StandardCharsets.UTF_8));
            json(exchange, "操作成功", "null");
        } else {
            notFound(exchange);
        }
    }

    /** Takes the part named "file" of a multipart/form-data body. */
    private void upload(HttpExchange exchange, byte[] body) throws IOException {
        if (failUploads) {
            send(exchange, 500, "text/plain", new byte[0]);
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        if (part < 0) {
            notFound(exchange);
            return;
        }
        int nameStart = text.indexOf("filename=\"", part) + 10;
        String name = new String(text.substring(nameStart, text.indexOf('"', nameStart)).getBytes(StandardCharsets.ISO_8859_1),
                StandardCharsets.UTF_8);
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int size = text.indexOf("\r\n" + boundary, start) - start;
        uploads.add(name + " " + size);
        json(exchange, "", "{\"url\":\"http://api.example/yg-api/uploads/" + uploads.size() + "_" + name + "\"}");
    }

    private static void json(HttpExchange exchange, String message, String data) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8",
                ("{\"code\":200,\"message\":\"" + message + "\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "application/json; charset=utf-8",
                "{\"code\":404,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Bytes of the classpath resource /backend/name, or null when there is none. */
    private static byte[] resource(String name) throws IOException {
        InputStream in = BackendStub.class.getResourceAsStream("/backend/" + name);
        if (in == null) {
            return null;
        }
        try (in) {
            return in.readAllBytes();
        }
    }
}
