// Stand-in for the map SDK's search session. It computes the answer from the catalogue: places and
// addresses matching the text inside the box, else those within REACH of it, nearest first
// (sorted, filtered, paged in pages of at most PAGE), the address nearest to a point within REACH
// of it, else the city there (what is here), or the object a URI names.
// Answers arrive on the main looper; with no network on the device they are network errors.
package com.yandex.mapkit.search;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.GeoObjectCollection;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Geo;
import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.Runtime;
import com.yandex.runtime.network.NetworkError;
import com.yandex.runtime.network.RemoteError;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Session {
    public interface SearchListener {
        void onSearchResponse(Response response);

        void onSearchError(com.yandex.runtime.Error error);
    }

    /** The most results the service sends in one page, whatever page size is asked for. */
    private static final int PAGE = 3;
    /** How far from the window's centre a search looks when nothing matches inside it, and from a point what is here looks: a city's reach, in metres. */
    private static final double REACH = 50000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String text;
    private final Point point;
    private final String uri;
    private BoundingBox box;
    private SearchOptions options;
    private SortType sort = SortType.RANK;
    private Point origin;
    private List<BusinessFilter> filters = new ArrayList<>();
    private List<JSONObject> results = new ArrayList<>();
    private List<BusinessFilter> offered = new ArrayList<>();
    private int offset;
    private int generation;

    Session(String text, Point point, String uri) {
        this.text = text;
        this.point = point;
        this.uri = uri;
    }

    public void cancel() {
        generation++;
    }

    public boolean hasNextPage() {
        return offset < results.size();
    }

    public void fetchNextPage(SearchListener listener) {
        deliver(listener, false);
    }

    public void resubmit(BoundingBox box, SearchOptions options, SearchListener listener) {
        this.box = box;
        this.options = options;
        deliver(listener, true);
    }

    public void resubmit(SortType sort, Point origin, List<BusinessFilter> filters, SearchOptions options, SearchListener listener) {
        this.sort = sort;
        this.origin = origin;
        this.filters = filters != null ? filters : new ArrayList<BusinessFilter>();
        this.options = options;
        deliver(listener, true);
    }

    private void deliver(final SearchListener listener, final boolean fresh) {
        final int current = ++generation;
        main.post(new Runnable() {
            public void run() {
                if (current != generation) {
                    return;
                }
                if (offline()) {
                    listener.onSearchError(new NetworkError() {
                        public boolean isValid() {
                            return true;
                        }
                    });
                    return;
                }
                Catalogue catalogue = Catalogue.get();
                if (catalogue == null) {
                    // An unreadable catalogue.json is reported as a RemoteError here; in the SDK a
                    // RemoteError comes from a failure on the search server's side.
                    listener.onSearchError(new RemoteError() {
                        public boolean isValid() {
                            return true;
                        }
                    });
                    return;
                }
                try {
                    if (fresh) {
                        compute(catalogue);
                    }
                    listener.onSearchResponse(page());
                } catch (JSONException e) {
                    // A malformed catalogue record is thrown on the main looper here, whereas the
                    // SDK reports search failures to the listener through onSearchError.
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** The device reports no network (the real service can't be reached then). */
    private static boolean offline() {
        Context context = Runtime.getApplicationContext();
        ConnectivityManager connectivity = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity != null && connectivity.getActiveNetworkInfo() == null;
    }

    private void compute(Catalogue catalogue) throws JSONException {
        offset = 0;
        results = new ArrayList<>();
        offered = new ArrayList<>();
        if (point != null) {
            JSONObject nearest = nearest(catalogue.places());
            if (nearest != null) {
                results.add(new JSONObject().put("name", nearest.getString("street") + ", " + nearest.getString("house"))
                        .put("street", nearest.getString("street")).put("house", nearest.getString("house"))
                        .put("city", nearest.getString("city")).put("country", nearest.getString("country"))
                        .put("lat", nearest.getDouble("lat")).put("lon", nearest.getDouble("lon")));
            } else if ((nearest = nearest(catalogue.toponyms())) != null) {
                results.add(nearest); // streets lie at their places, so only a city is within reach here
            }
        } else if (uri != null) {
            String oid = uri.contains("oid=") ? uri.substring(uri.indexOf("oid=") + 4) : null;
            for (JSONObject place : catalogue.places()) {
                if (place.getString("oid").equals(oid)) {
                    results.add(place);
                }
            }
            for (JSONObject toponym : catalogue.toponyms()) {
                Point p = Catalogue.point(toponym);
                if (uri.equals("ymapsbm1://geo?ll=" + p.getLongitude() + "," + p.getLatitude())) {
                    results.add(toponym);
                }
            }
        } else {
            String query = text.trim().toLowerCase();
            List<JSONObject> matched = new ArrayList<>();
            // The window is where to look first: with no match inside it, the matches within a
            // city's reach of the window's centre answer, nearest first; farther ones are not found.
            boolean around = false;
            for (int pass = 0; pass < 2 && results.isEmpty() && matched.isEmpty(); pass++) {
                around = pass == 1;
                if (!query.isEmpty() && (options.searchTypes & SearchType.GEO.value) != 0) {
                    for (JSONObject toponym : catalogue.toponyms()) {
                        if (near(toponym, around) && toponym.getString("name").toLowerCase().contains(query)) {
                            results.add(toponym);
                        }
                    }
                }
                if ((options.searchTypes & SearchType.BIZ.value) != 0) {
                    for (JSONObject place : catalogue.places()) {
                        if (near(place, around) && matches(place, query)) {
                            matched.add(place);
                        }
                    }
                }
            }
            offered = offer(matched);
            for (JSONObject place : matched) {
                if (passes(place)) {
                    results.add(place);
                }
            }
            final boolean nearest = around;
            final Point from = origin != null ? origin : nearest ? centre() : options.userPosition;
            Collections.sort(results, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    if (a.has("oid") != b.has("oid")) {
                        return a.has("oid") ? 1 : -1;
                    }
                    if ((sort == SortType.DISTANCE || nearest) && from != null) {
                        return Double.compare(Geo.distance(from, Catalogue.point(a)), Geo.distance(from, Catalogue.point(b)));
                    }
                    return Double.compare(score(b), score(a));
                }
            });
        }
    }

    /** The record nearest to the point within REACH of it, or null. */
    private JSONObject nearest(List<JSONObject> records) {
        JSONObject nearest = null;
        double best = REACH;
        for (JSONObject record : records) {
            double distance = Geo.distance(point, Catalogue.point(record));
            if (nearest == null ? distance <= best : distance < best) {
                nearest = record;
                best = distance;
            }
        }
        return nearest;
    }

    private Point centre() {
        return new Point((box.getSouthWest().getLatitude() + box.getNorthEast().getLatitude()) / 2,
                (box.getSouthWest().getLongitude() + box.getNorthEast().getLongitude()) / 2);
    }

    /** Inside the window, or when looking around it, within REACH of its centre. */
    private boolean near(JSONObject record, boolean around) {
        return around ? Geo.distance(centre(), Catalogue.point(record)) <= REACH : Catalogue.inside(record, box);
    }

    private static boolean matches(JSONObject place, String query) {
        for (String name : Catalogue.names(place)) {
            if (name.contains(query)) {
                return true;
            }
        }
        return false;
    }

    private static double score(JSONObject place) {
        JSONArray rating = place.optJSONArray("rating");
        return rating != null ? rating.optDouble(0) : 0;
    }

    private static JSONArray feature(JSONObject place, String id) {
        JSONArray features = place.optJSONArray("features");
        for (int i = 0; features != null && i < features.length(); i++) {
            if (id.equals(features.optJSONArray(i).optString(0))) {
                return features.optJSONArray(i);
            }
        }
        return null;
    }

    /** Keeps a place when it meets every filter: one of its boolean values, or one of its enum items. */
    private boolean passes(JSONObject place) throws JSONException {
        for (BusinessFilter filter : filters) {
            JSONArray feature = feature(place, filter.getId());
            if (feature == null) {
                return false;
            }
            boolean ok = false;
            Object value = feature.get(2);
            if (filter.getValues().getBooleans() != null) {
                for (BusinessFilter.BooleanValue b : filter.getValues().getBooleans()) {
                    ok |= value.equals(b.getValue());
                }
            } else if (filter.getValues().getEnums() != null && value instanceof JSONArray) {
                for (BusinessFilter.EnumValue e : filter.getValues().getEnums()) {
                    for (int i = 0; i < ((JSONArray) value).length(); i++) {
                        ok |= ((JSONArray) value).getString(i).equals(e.getValue().getName());
                    }
                }
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** The filters the matched places allow: each boolean or enum feature with the values found, marked when chosen. */
    private List<BusinessFilter> offer(List<JSONObject> matched) throws JSONException {
        LinkedHashMap<String, JSONArray> first = new LinkedHashMap<>();
        LinkedHashMap<String, Set<String>> items = new LinkedHashMap<>();
        for (JSONObject place : matched) {
            JSONArray features = place.optJSONArray("features");
            for (int i = 0; features != null && i < features.length(); i++) {
                JSONArray f = features.getJSONArray(i);
                if (!first.containsKey(f.getString(0))) {
                    first.put(f.getString(0), f);
                    items.put(f.getString(0), new java.util.TreeSet<String>());
                }
                if (f.get(2) instanceof JSONArray) {
                    for (int j = 0; j < f.getJSONArray(2).length(); j++) {
                        items.get(f.getString(0)).add(f.getJSONArray(2).getString(j));
                    }
                }
            }
        }
        List<BusinessFilter> list = new ArrayList<>();
        for (JSONArray f : first.values()) {
            BusinessFilter chosen = null;
            for (BusinessFilter filter : filters) {
                if (filter.getId().equals(f.getString(0))) {
                    chosen = filter;
                }
            }
            if (f.get(2) instanceof Boolean) {
                list.add(new BusinessFilter(f.getString(0), f.getString(1), BusinessFilter.Values.fromBooleans(
                        Collections.singletonList(new BusinessFilter.BooleanValue(true, chosen != null)))));
            } else if (f.get(2) instanceof JSONArray) {
                Set<String> picked = new HashSet<>();
                if (chosen != null && chosen.getValues().getEnums() != null) {
                    for (BusinessFilter.EnumValue e : chosen.getValues().getEnums()) {
                        picked.add(e.getValue().getName());
                    }
                }
                List<BusinessFilter.EnumValue> values = new ArrayList<>();
                for (String name : items.get(f.getString(0))) {
                    values.add(new BusinessFilter.EnumValue(new BusinessFilter.EnumItem(name.toLowerCase().replace(' ', '_'), name),
                            picked.contains(name)));
                }
                list.add(new BusinessFilter(f.getString(0), f.getString(1), BusinessFilter.Values.fromEnums(values)));
            }
        }
        return list;
    }

    private Response page() throws JSONException {
        int size = Math.min(PAGE, options != null && options.resultPageSize > 0 ? options.resultPageSize : 10);
        List<GeoObjectCollection.Item> items = new ArrayList<>();
        Point from = origin != null ? origin : options != null ? options.userPosition : null;
        for (int end = Math.min(results.size(), offset + size); offset < end; offset++) {
            JSONObject record = new JSONObject(results.get(offset).toString());
            record.put("snippets", options != null ? options.snippets : 0);
            if (from != null && record.has("oid")) {
                record.put("distance", Geo.distance(from, Catalogue.point(record)));
            }
            items.add(new GeoObjectCollection.Item(new GeoObject(record.toString())));
        }
        boolean toponyms = !results.isEmpty() && !results.get(0).has("oid");
        SearchMetadata metadata = new SearchMetadata(results.size(), bounds(), new SearchMetadata.Sort(sort),
                results.size() == 1 ? DisplayType.SINGLE : DisplayType.MULTIPLE, new BusinessResultMetadata(offered),
                toponyms ? new ToponymResultMetadata() : null);
        return new Response(metadata, new GeoObjectCollection(metadata.getBoundingBox(), items));
    }

    private BoundingBox bounds() {
        if (results.isEmpty()) {
            return box;
        }
        double s = 90, w = 180, n = -90, e = -180;
        for (JSONObject r : results) {
            Point p = Catalogue.point(r);
            s = Math.min(s, p.getLatitude());
            n = Math.max(n, p.getLatitude());
            w = Math.min(w, p.getLongitude());
            e = Math.max(e, p.getLongitude());
        }
        return new BoundingBox(new Point(s, w), new Point(n, e));
    }
}
