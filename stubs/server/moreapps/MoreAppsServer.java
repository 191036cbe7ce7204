// Stand-in for the more-apps server that Exit and AdAdapter ask for the developer's other apps,
// which can't be had here. It serves the apps listed in apps.tsv and the icon files of icons/.
package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * GET /api/video_subcategory.php?category=ACCOUNT lists the apps of ACCOUNT as JSON;
 * GET /images/subcategory/FILE sends an icon file. Anything else is 404.
 */
public class MoreAppsServer {
    private static final String ICONS = "/images/subcategory/";
    private final Path data;
    private final Path icons;
    private final HttpServer server;

    /**
     * data: lines of account, package, name and icon file, tab-separated; # starts a comment. It
     * is read on every request; while it can't be read, the list answers 500.
     */
    public MoreAppsServer(int port, Path data, Path icons) throws IOException {
        this.data = data;
        this.icons = icons;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String icon = path.startsWith(ICONS) ? path.substring(ICONS.length()) : "";
        if (path.equals("/api/video_subcategory.php")) {
            String json;
            try {
                json = appsOf(param(exchange.getRequestURI().getRawQuery(), "category"));
            } catch (IOException e) {
                send(exchange, 500, "Server error".getBytes(StandardCharsets.UTF_8));
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
        } else if (!icon.isEmpty() && !icon.contains("/") && Files.isRegularFile(icons.resolve(icon))) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, 200, Files.readAllBytes(icons.resolve(icon)));
        } else {
            send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String appsOf(String account) throws IOException {
        StringBuilder video = new StringBuilder();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] app = line.split("\t");
            if (!line.startsWith("#") && app.length == 4 && app[0].equals(account)) {
                video.append(video.length() == 0 ? "" : ",")
                        .append("{\"vid_url\":").append(quote(app[1]))
                        .append(",\"subcategory\":").append(quote(app[2]))
                        .append(",\"subcategory_icon\":").append(quote(app[3])).append('}');
            }
        }
        if (video.length() == 0) {
            return "{\"success\":\"0\",\"video\":" + quote("No apps found for " + account) + "}";
        }
        return "{\"success\":\"1\",\"video\":[" + video + "]}";
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: port (8089), data file (stubs/server/apps.tsv), icon folder (stubs/server/icons). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/apps.tsv");
        Path icons = Paths.get(args.length > 2 ? args[2] : "stubs/server/icons");
        new MoreAppsServer(port, data, icons).start();
        System.out.println("More-apps server on http://127.0.0.1:" + port + "/");
    }
}
