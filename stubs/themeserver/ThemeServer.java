/*
 * Replacement for the theme server www.keyboard-themes.example:7080, on the JDK's HTTP server,
 * serving the data files beside it (package_name.txt, themes.json, icons/). The app reaches it
 * through the hosts file stubs/hosts, given to the JVM as -Djdk.net.hosts.file.
 */
package themeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers HTTP on loopback port 7080 through one static server; start and stop do nothing when it
 * already runs or is gone. Paths route to the trimmed package name, a 64-digit lowercase SHA-256
 * hex of themes.json when hash=true, otherwise up to number entries of that array from 1-based
 * from inside a themes object, icon files, else 404; exceptions give 500.
 */
public class ThemeServer implements HttpHandler {
    private static final File DATA = new File("stubs/themeserver");
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 7080), 0);
            server.createContext("/", new ThemeServer());
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File icon = new File(DATA, path.substring(path.indexOf('/', 1) + 1));
        Map<String, String> query = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                query.put(kv[0], kv[1]);
            }
        }
        try {
            if (path.equals("/kk_theme_apply/package_name.php")) {
                send(exchange, 200, read("package_name.txt").trim().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/kk_online_themes/themes.php") && "true".equals(query.get("hash"))) {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(read("themes.json").getBytes(StandardCharsets.UTF_8));
                send(exchange, 200, String.format("%064x", new BigInteger(1, digest)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/kk_online_themes/themes.php")) {
                JsonArray all = JsonParser.parseString(read("themes.json")).getAsJsonArray();
                int from = Integer.parseInt(query.getOrDefault("from", "1"));
                int number = Integer.parseInt(query.getOrDefault("number", String.valueOf(all.size())));
                JsonArray page = new JsonArray();
                for (int i = Math.max(from, 1) - 1; i < all.size() && page.size() < number; i++) {
                    page.add(all.get(i));
                }
                JsonObject answer = new JsonObject();
                answer.add("themes", page);
                send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/kk_online_themes/icons/") && icon.isFile()) {
                send(exchange, 200, Files.readAllBytes(icon.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
