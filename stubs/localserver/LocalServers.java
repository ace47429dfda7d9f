// Stand-in for the app's own HTTP servers (city data, user info and avatars, photos): one server on
// loopback; start() points the app's addresses (system properties server.*) at it.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class LocalServers {
    static final String[] ADDRESSES = {"server.city-data", "server.user-info", "server.avatars", "server.photos", "server.photo-report"};
    private static HttpServer server;

    /** Starts the server once (port: system property stubs.port, else any free one); returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("stubs.port", 0)), 0);
            server.createContext("/city/", new CityDataHandler());
            UserInfoHandler users = new UserInfoHandler();
            server.createContext("/info", users);
            server.createContext("/get-yapic/", users);
            PhotoHandler photos = new PhotoHandler();
            server.createContext("/post/", photos);
            server.createContext("/api/users/", photos);
            server.createContext("/services/photos/report/", photos);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        for (String address : ADDRESSES) {
            System.setProperty(address, base);
        }
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The folder of the servers' data files (catalog, main screen, users, avatar). */
    static File dataFile(String name) {
        return new File("stubs/localserver/data", name);
    }

    /** The folder where the servers keep what they are sent. */
    public static File storeDir(String name) {
        File dir = new File(System.getProperty("stubs.data", "target/stub-data"), name);
        dir.mkdirs();
        return dir;
    }

    static String quote(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < ' ') out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
