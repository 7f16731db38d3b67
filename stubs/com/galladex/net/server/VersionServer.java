// Stand-in for the version endpoint and download host (https://sm.vendor.example), which cannot be
// reached: a small HTTP server on 127.0.0.1 that answers the version check from a folder of APKs
// named by version ("1.0.1.apk", or "1.0.2-force.apk" for a forced update; an optional "1.0.1.txt"
// holds the description) and serves those files. Point the app at it with -Dclive.url=<url>.
// Run: java stubs/com/galladex/net/server/VersionServer.java <apk folder> [port]
package com.galladex.net.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VersionServer {
    private static final Pattern APK = Pattern.compile("(\\d+(?:\\.\\d+)*)(-force)?\\.apk");
    private static final Pattern REQUEST_VERSION = Pattern.compile("\"version\"\\s*:\\s*\"(?:v_)?([^\"]*)\"");

    private final HttpServer server;
    private final File folder;

    private VersionServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/infor/xiaolelife/version/check-endpoint", this::check);
        server.createContext("/apk/", this::download);
        server.start();
    }

    /** Starts serving folder; port 0 takes a free port. */
    public static VersionServer start(File folder, int port) throws IOException {
        return new VersionServer(folder, port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void check(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher requested = REQUEST_VERSION.matcher(request);
        String current = requested.find() ? requested.group(1) : "0";
        Matcher newest = null;
        File[] files = folder.listFiles();
        for (File f : files == null ? new File[0] : files) {
            Matcher m = APK.matcher(f.getName());
            if (m.matches() && (newest == null || compare(m.group(1), newest.group(1)) > 0)) {
                newest = m;
            }
        }
        String body;
        if (newest != null && compare(newest.group(1), current) > 0) {
            String version = newest.group(1);
            File txt = new File(folder, version + ".txt");
            String desc = txt.isFile() ? Files.readString(txt.toPath()).trim() : "";
            body = "{\"needUpdate\":true,\"newVersion\":\"" + version + "\",\"force\":" + (newest.group(2) != null)
                    + ",\"newVersionDesc\":\"" + escape(desc) + "\",\"newVersionDownloadUrl\":\""
                    + url() + "/apk/" + newest.group() + "\"}";
        } else {
            body = "{\"needUpdate\":false,\"force\":false}";
        }
        send(exchange, 200, "application/json", ("{\"code\":200,\"message\":\"success\",\"body\":" + body + "}")
                .getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/apk/".length());
        File file = new File(folder, name);
        if (!APK.matcher(name).matches() || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Compares dotted versions segment by segment as numbers: 1.0.10 is newer than 1.0.9. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "");
    }

    public static void main(String[] args) throws IOException {
        VersionServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.url());
    }
}
