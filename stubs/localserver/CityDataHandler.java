// Stand-in for the city-data server: serves /city/<name>.json from the data files, with
// Last-Modified and If-Modified-Since (304).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

class CityDataHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/city/".length());
        File file = LocalServers.dataFile(name);
        if (!name.matches("[a-z-]+\\.json") || !file.isFile()) {
            LocalServers.send(exchange, 404, null, null);
            return;
        }
        long modified = file.lastModified() / 1000;
        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (since != null && ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond() >= modified) {
            LocalServers.send(exchange, 304, null, null);
            return;
        }
        exchange.getResponseHeaders().set("Last-Modified",
                DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochSecond(modified).atZone(ZoneOffset.UTC)));
        LocalServers.send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(file.toPath()));
    }
}
