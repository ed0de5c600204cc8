package upgradeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's upgrade server (the query URL of UrlPathProvider and the APK download).
 * The version file is a JSON object with the offered version, in the fields the query parses
 * (vercode, vername, filename, level, description, showAppstoreGuide). GET /appSelfUpgrade answers
 * stat 210 with those fields when the file's vercode is higher than the query's "vercode" (the
 * asking app's version code), else {"stat":200}. When the file names an APK lying next to it, a 210 answer gets its
 * "durl" (this server's /apk/ URL), "size" and "sha256", read from the file. GET /apk/NAME serves
 * that file. The server listens on the loopback address. Run: UpgradeServer PORT VERSION_FILE, then
 * set the global setting upgrade_server_url to the printed query URL.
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

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static UpgradeServer start(int port, File versionFile) throws IOException {
        return new UpgradeServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0),
                versionFile);
    }

    private String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public String getQueryUrl() {
        return baseUrl() + "/appSelfUpgrade";
    }

    public void stop() {
        server.stop(0);
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text == null ? "" : text);
        return m.find() ? m.group(1) : null;
    }

    private void answerQuery(HttpExchange exchange) throws IOException {
        String offered = new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8).trim();
        String fileVercode = find(offered, "\"vercode\"\\s*:\\s*(\\d+)");
        String askingVercode = find(exchange.getRequestURI().getRawQuery(), "(?:^|&)vercode=(-?\\d+)");
        String answer = "{\"stat\":200}";
        if (fileVercode != null && askingVercode != null && Long.parseLong(fileVercode) > Long.parseLong(askingVercode)) {
            answer = "{\"stat\":210," + offered.substring(offered.indexOf('{') + 1);
            String filename = find(offered, "\"filename\"\\s*:\\s*\"([^\"]+)\"");
            File apk = filename == null ? null : new File(versionFile.getParentFile(), filename);
            if (apk != null && apk.isFile()) {
                answer = answer.substring(0, answer.lastIndexOf('}')) + ",\"durl\":\"" + baseUrl() + "/apk/"
                        + filename + "\",\"size\":" + apk.length() + ",\"sha256\":\"" + sha256(apk) + "\"}";
            }
        }
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private static String sha256(File file) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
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
        UpgradeServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("upgrade query URL: " + server.getQueryUrl());
    }
}
