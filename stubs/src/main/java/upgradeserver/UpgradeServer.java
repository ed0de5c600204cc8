package upgradeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app's upgrade server (the query URL of UrlPathProvider and the APK download).
 * GET /appSelfUpgrade answers with the version file, a JSON object with the fields the query
 * parses (stat 210 offers a newer version, 200 none; vercode, vername, filename, level,
 * description). When the file names an APK lying next to it, the answer gets its "durl" (this
 * server's /apk/ URL) and "size". GET /apk/NAME serves that file. Run: UpgradeServer PORT VERSION_FILE,
 * then set the global setting upgrade_server_url to the printed query URL.
 */
public final class UpgradeServer {
    private final HttpServer server;
    private final File versionFile;

    private UpgradeServer(HttpServer server, File versionFile) {
        this.server = server;
        this.versionFile = versionFile;
        server.createContext("/appSelfUpgrade", this::answerQuery);
        server.createContext("/apk/", this::serveApk);
        server.start();
    }

    public static UpgradeServer start(String host, int port, File versionFile) throws IOException {
        return new UpgradeServer(HttpServer.create(new InetSocketAddress(host, port), 0), versionFile);
    }

    private String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort();
    }

    public String getQueryUrl() {
        return baseUrl() + "/appSelfUpgrade";
    }

    public void stop() {
        server.stop(0);
    }

    private void answerQuery(HttpExchange exchange) throws IOException {
        String answer = new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8).trim();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"filename\"\\s*:\\s*\"([^\"]+)\"").matcher(answer);
        if (m.find()) {
            File apk = new File(versionFile.getParentFile(), m.group(1));
            if (apk.isFile()) {
                answer = answer.substring(0, answer.lastIndexOf('}')) + ",\"durl\":\"" + baseUrl() + "/apk/"
                        + m.group(1) + "\",\"size\":" + apk.length() + "}";
            }
        }
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private void serveApk(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/apk/".length());
        File apk = new File(versionFile.getParentFile(), name);
        if (name.contains("/") || !apk.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, Files.readAllBytes(apk.toPath()));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        UpgradeServer server = start("0.0.0.0", Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("upgrade query URL: " + server.getQueryUrl());
    }
}
