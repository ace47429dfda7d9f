// Stand-in for the map SDK's search data: a small catalogue of places (catalogue.json beside this
// file, on the classpath) and the addresses derived from it.
package com.yandex.mapkit.search;

import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Catalogue {
    private static Catalogue instance;

    private final List<JSONObject> places = new ArrayList<>();
    private final List<JSONObject> toponyms = new ArrayList<>();

    private Catalogue(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONArray cities = root.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            toponyms.add(cities.getJSONObject(i));
        }
        LinkedHashMap<String, JSONObject> streets = new LinkedHashMap<>();
        JSONArray list = root.getJSONArray("places");
        for (int i = 0; i < list.length(); i++) {
            JSONObject place = list.getJSONObject(i);
            place.put("country", country(place.getString("city")));
            places.add(place);
            String key = place.getString("city") + "/" + place.getString("street");
            if (!streets.containsKey(key)) {
                streets.put(key, new JSONObject().put("name", place.getString("street")).put("street", place.getString("street"))
                        .put("city", place.getString("city")).put("country", place.getString("country"))
                        .put("lat", place.getDouble("lat")).put("lon", place.getDouble("lon")));
            }
        }
        toponyms.addAll(streets.values());
    }

    /** The catalogue, read once; null when the data file can't be read. */
    public static synchronized Catalogue get() {
        if (instance == null) {
            try (InputStream in = Catalogue.class.getResourceAsStream("catalogue.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                instance = new Catalogue(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException | NullPointerException e) {
                return null;
            }
        }
        return instance;
    }

    /** Organizations. */
    public List<JSONObject> places() {
        return places;
    }

    /** Cities, then streets. */
    public List<JSONObject> toponyms() {
        return toponyms;
    }

    private String country(String city) throws JSONException {
        for (JSONObject c : toponyms) {
            if (c.getString("city").equals(city)) {
                return c.getString("country");
            }
        }
        return "";
    }

    public static Point point(JSONObject record) {
        return new Point(record.optDouble("lat"), record.optDouble("lon"));
    }

    public static boolean inside(JSONObject record, BoundingBox box) {
        Point p = point(record);
        return p.getLatitude() >= box.getSouthWest().getLatitude() && p.getLatitude() <= box.getNorthEast().getLatitude()
                && p.getLongitude() >= box.getSouthWest().getLongitude() && p.getLongitude() <= box.getNorthEast().getLongitude();
    }

    /** Name and categories, lower case, the text a query is matched against. */
    public static List<String> names(JSONObject record) {
        List<String> names = new ArrayList<>();
        names.add(record.optString("name").toLowerCase());
        JSONArray categories = record.optJSONArray("categories");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            names.add(categories.optString(i).toLowerCase());
        }
        return names;
    }
}
