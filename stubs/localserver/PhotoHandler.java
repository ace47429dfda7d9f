// Stand-in for the photo servers: stores uploaded photos (POST /post/, multipart "image" plus
// text fields), lists a user's photos (GET /api/users/<login>/photos/[?address=oid]), serves and
// deletes one (GET/DELETE /api/users/<login>/photo/<id>/) and takes complaints about any photo urn
// (GET /services/photos/report/...?complaint_type=&image_urns=, kept in complaints.properties).
// Kept under the stubs' data folder.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotoHandler implements HttpHandler {
    private static final Pattern PHOTO = Pattern.compile("/api/users/([^/]+)/photo/([^/]+)/?");
    private static final Pattern LIST = Pattern.compile("/api/users/([^/]+)/photos/?");
    private static final String[] FIELDS = {"address", "title", "description"};

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String login = Tokens.login(exchange.getRequestHeaders().getFirst("Authorization"));
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Matcher photo = PHOTO.matcher(path);
        Matcher list = LIST.matcher(path);
        if (path.startsWith("/post/")) {
            if (login == null) {
                text(exchange, 401, "Invalid tokenOAuth");
                return;
            }
            Map<String, byte[]> parts = multipart(exchange);
            if (!parts.containsKey("image")) {
                text(exchange, 400, "no image");
                return;
            }
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            Properties info = new Properties();
            info.setProperty("login", login);
            for (String field : FIELDS) {
                if (parts.containsKey(field)) info.setProperty(field, new String(parts.get(field), StandardCharsets.UTF_8));
            }
            Files.write(file(id, ".jpg").toPath(), parts.get("image"));
            save(id, info);
            text(exchange, 201, "image_id=" + id);
        } else if (list.matches() && exchange.getRequestMethod().equals("GET")) {
            StringBuilder json = new StringBuilder();
            for (File f : LocalServers.storeDir("photos").listFiles((dir, n) -> n.endsWith(".properties"))) {
                String id = f.getName().replace(".properties", "");
                Properties info = load(id);
                if (!list.group(1).equals(info.getProperty("login"))
                        || (query.containsKey("address") && !query.get("address").equals(info.getProperty("address")))) continue;
                json.append(json.length() == 0 ? "" : ",").append("{\"id\":").append(LocalServers.quote(id));
                for (String field : FIELDS) {
                    if (info.getProperty(field) != null) json.append(",\"").append(field).append("\":").append(LocalServers.quote(info.getProperty(field)));
                }
                json.append('}');
            }
            LocalServers.send(exchange, 200, "application/json; charset=utf-8", ("{\"entries\":[" + json + "]}").getBytes(StandardCharsets.UTF_8));
        } else if (photo.matches()) {
            String id = URLDecoder.decode(photo.group(2), "UTF-8");
            Properties info = load(id);
            if (info == null || !photo.group(1).equals(info.getProperty("login"))) {
                LocalServers.send(exchange, 404, null, null);
            } else if (exchange.getRequestMethod().equals("GET")) {
                LocalServers.send(exchange, 200, "image/jpeg", Files.readAllBytes(file(id, ".jpg").toPath()));
            } else if (exchange.getRequestMethod().equals("DELETE") && photo.group(1).equals(login)) {
                file(id, ".jpg").delete();
                file(id, ".properties").delete();
                LocalServers.send(exchange, 204, null, null);
            } else {
                LocalServers.send(exchange, login == null ? 401 : 403, null, null);
            }
        } else if (path.startsWith("/services/photos/report/") && query.containsKey("image_urns")) {
            if (login == null) {
                text(exchange, 200, "{\"error\":\"unauthorized\"}");
                return;
            }
            Properties complaints = load("complaints");
            String urn = query.get("image_urns"), earlier = complaints.getProperty(urn);
            complaints.setProperty(urn, (earlier == null ? "" : earlier + ",") + login + ":" + query.get("complaint_type"));
            save("complaints", complaints);
            text(exchange, 200, "{}");
        } else {
            LocalServers.send(exchange, 404, null, null);
        }
    }

    private static File file(String id, String suffix) {
        return new File(LocalServers.storeDir("photos"), id + suffix);
    }

    /** A stored photo's record (login, address, fields) or the complaints; null for an unknown id. */
    public static Properties load(String id) throws IOException {
        Properties info = new Properties();
        if (id.equals("complaints") && !file(id, ".properties").isFile()) return info;
        if (!id.matches("[0-9a-f]+|complaints") || !file(id, ".properties").isFile()) return null;
        try (FileInputStream in = new FileInputStream(file(id, ".properties"))) { info.load(in); }
        return info;
    }

    private static void save(String id, Properties info) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file(id, ".properties"))) { info.store(out, null); }
    }

    private static void text(HttpExchange exchange, int code, String body) throws IOException {
        LocalServers.send(exchange, code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(start < 0 ? "" : part.substring(0, start));
            if (name.find()) parts.put(name.group(1), part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
