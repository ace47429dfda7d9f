// Stand-in for the user-info and avatar servers: /info answers the profile (users.properties, else
// the names typed at registration; with no default email, an empty email list) of the login the
// OAuth token belongs to; /get-yapic/<avatar id>/<size> answers a known avatar's image.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

class UserInfoHandler implements HttpHandler {
    private static final String[] FIELDS = {"id", "real_name", "first_name", "last_name", "default_email", "default_avatar_id"};

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String login = Tokens.login(exchange.getRequestHeaders().getFirst("Authorization"));
        Properties users = Tokens.profiles();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(LocalServers.dataFile("users.properties")), StandardCharsets.UTF_8)) {
            users.load(in);
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/get-yapic/")) {
            // The size segment after the last slash is ignored, so every known avatar id gets the
            // same avatar.png at any size, whereas the real avatar server returns the image at the
            // size requested.
            String avatarId = path.substring("/get-yapic/".length(), path.lastIndexOf('/'));
            boolean known = false;
            for (String key : users.stringPropertyNames()) {
                known |= key.endsWith(".default_avatar_id") && users.getProperty(key).equals(avatarId);
            }
            LocalServers.send(exchange, known ? 200 : 404, "image/png",
                    known ? Files.readAllBytes(LocalServers.dataFile("avatar.png").toPath()) : null);
        } else if (login == null) {
            LocalServers.send(exchange, 401, "application/json", "{\"error\":\"invalid token\"}".getBytes(StandardCharsets.UTF_8));
        } else {
            StringBuilder json = new StringBuilder("{\"login\":").append(LocalServers.quote(login));
            for (String field : FIELDS) {
                String value = users.getProperty(login + "." + field);
                if (value != null) json.append(',').append(LocalServers.quote(field)).append(':').append(LocalServers.quote(value));
            }
            if (users.getProperty(login + ".default_email") == null) json.append(",\"emails\":[]");
            LocalServers.send(exchange, 200, "application/json; charset=utf-8", json.append('}').toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
