/*
 * Stand-in for the app's backend, which cannot be had here: an HTTPS server on this machine
 * (port 18443, the port of the string resources base_url and base_url_base) that serves the
 * JSON files and photos of stubs/host/data and counts likes per id in ws.php
 * (op=heartAdd|heartDel|heartCount&id=...), answering {error, data, status}.
 */
package stubhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public static final int PORT = 18443;
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static HttpsServer server;
    private static final Map<String, Integer> likes = new HashMap<>();

    /** Starts the server unless it runs; the key and the data folder come from system properties. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/test-keystore.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(managers.getKeyManagers(), null, null);

        final File data = new File(System.getProperty("stub.data", "stubs/host/data"));
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sendFile(exchange, new File(data, exchange.getRequestURI().getPath().substring("/api/".length())), "application/json; charset=utf-8");
            }
        });
        server.createContext("/foto/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sendFile(exchange, new File(data, exchange.getRequestURI().getPath().substring(1)), "image/png");
            }
        });
        server.createContext("/ws.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, heart(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The like count of one id, as the server holds it. */
    public static synchronized int likes(String id) {
        return likes.getOrDefault(id, 0);
    }

    static synchronized String heart(Map<String, String> query) {
        String op = query.get("op"), id = query.get("id");
        if (id == null || id.isEmpty()) return answer("id mancante", 0, 1);
        int count = likes.getOrDefault(id, 0);
        if ("heartAdd".equals(op)) count++;
        else if ("heartDel".equals(op)) count = Math.max(0, count - 1);
        else if (!"heartCount".equals(op)) return answer("operazione sconosciuta", 0, 1);
        likes.put(id, count);
        return answer("", count, 0);
    }

    private static String answer(String error, int data, int status) {
        return "{\"error\":\"" + error + "\",\"data\":" + data + ",\"status\":" + status + "}";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        if (file.isFile() && !file.getName().startsWith("."))
            send(exchange, 200, Files.readAllBytes(file.toPath()), type);
        else
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
