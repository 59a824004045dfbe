/*
 * The constructor binds to the loopback address and starts serving at once, so url() and stop()
 * act on a running server. Both handlers reread the data file on every request, so edits take
 * effect without a restart, and requests records each upgrade query URI in arrival order.
 */
package stubs;

import com.google.gson.JsonObject;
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
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's update server, which can't be reached here: a small HTTP server on
 * 127.0.0.1. It holds the releases of a data file (a line each, tab-separated: osType, version
 * number, time, APK file beside the data file, description) and answers
 * GET /upgradePackage/upgrade?osType=…&versionNum=… with code 0 and the newest release of that
 * osType when one is newer than versionNum (compared part by part as numbers), else with code 1
 * and a msg. The release's url, /apk/FILE, serves that APK's bytes.
 * Start: java -cp target/classes stubs.UpdateServer [port] [data file]
 */
public class UpdateServer {

    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final Path releases;

    public UpdateServer(int port, Path releases) throws IOException {
        this.releases = releases;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/upgradePackage/upgrade", this::upgrade);
        server.createContext("/apk/", this::apk);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void upgrade(HttpExchange exchange) throws IOException {
        System.out.println("update server <- " + exchange.getRequestURI());
        requests.add(exchange.getRequestURI().toString());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String[] newest = null;
        for (String[] release : read()) {
            String than = newest == null ? query.getOrDefault("versionNum", "0") : newest[1];
            if (release[0].equals(query.get("osType")) && compare(release[1], than) > 0) {
                newest = release;
            }
        }
        JsonObject body = new JsonObject();
        if (newest == null) {
            body.addProperty("code", 1);
            body.addProperty("msg", "no newer version");
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("versionMsg", newest[4]);
            data.addProperty("versionNum", newest[1]);
            data.addProperty("time", newest[2]);
            data.addProperty("url", url() + "/apk/" + newest[3]);
            body.addProperty("code", 0);
            body.add("data", data);
        }
        send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void apk(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/apk/".length());
        for (String[] release : read()) {
            if (release[3].equals(name)) {
                send(exchange, 200, Files.readAllBytes(releases.resolveSibling(name)));
                return;
            }
        }
        send(exchange, 404, new byte[0]);
    }

    private String[][] read() throws IOException {
        return Files.readAllLines(releases).stream()
                .filter(line -> !line.isBlank() && !line.startsWith("#"))
                .map(line -> line.split("\t", 5)).toArray(String[][]::new);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long m = i < x.length ? Long.parseLong(x[i]) : 0, n = i < y.length ? Long.parseLong(y[i]) : 0;
            if (m != n) {
                return Long.compare(m, n);
            }
        }
        return 0;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        UpdateServer server = new UpdateServer(args.length > 0 ? Integer.parseInt(args[0]) : 18765,
                Paths.get(args.length > 1 ? args[1] : "stubs/releases.tsv"));
        System.out.println("update server at " + server.url());
    }
}
