// Stand-in for the map SDK's suggest: categories, places and addresses of the search catalogue in
// the box whose names contain the text, prefix matches first; those already searched are personal.
package com.yandex.mapkit.suggest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.yandex.mapkit.LocalizedValue;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Geo;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.search.Catalogue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

public final class LocalSuggestManager implements SuggestManager {
    private static final int LIMIT = 10;

    private final SharedPreferences history;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int generation;

    public LocalSuggestManager(Context context) {
        this.history = context.getSharedPreferences("mapkit_history", Context.MODE_PRIVATE);
    }

    @Override
    public void submit(String text, BoundingBox box, Point position, final SuggestListener listener) {
        final String query = text.trim().toLowerCase();
        final List<Element> items = new ArrayList<>();
        Catalogue catalogue = Catalogue.get();
        if (!query.isEmpty() && catalogue != null) {
            Set<String> personal = new LinkedHashSet<>();
            for (String t : LocalHistoryManager.load(history)) {
                personal.add(t.toLowerCase());
            }
            Set<String> categories = new LinkedHashSet<>();
            for (JSONObject place : catalogue.places()) {
                if (Catalogue.inside(place, box)) {
                    JSONArray list = place.optJSONArray("categories");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        categories.add(list.optString(i));
                    }
                }
            }
            for (String category : categories) {
                add(items, Element.Type.CATEGORY, category, null, query, personal);
            }
            for (JSONObject place : catalogue.places()) {
                if (Catalogue.inside(place, box)) {
                    add(items, Element.Type.BUSINESS, place.optString("name"), distance(position, place), query, personal);
                }
            }
            for (JSONObject toponym : catalogue.toponyms()) {
                if (Catalogue.inside(toponym, box)) {
                    add(items, Element.Type.TOPONYM, toponym.optString("name"), distance(position, toponym), query, personal);
                }
            }
            Collections.sort(items, new Comparator<Element>() {
                public int compare(Element a, Element b) {
                    return Boolean.compare(!a.getDisplayText().toLowerCase().startsWith(query),
                            !b.getDisplayText().toLowerCase().startsWith(query));
                }
            });
        }
        final List<Element> result = new ArrayList<>(items.subList(0, Math.min(LIMIT, items.size())));
        final int current = ++generation;
        main.post(new Runnable() {
            public void run() {
                if (current == generation) {
                    listener.onSuggestResponse(result);
                }
            }
        });
    }

    private static void add(List<Element> items, Element.Type type, String name, LocalizedValue distance, String query, Set<String> personal) {
        int start = name.toLowerCase().indexOf(query);
        if (start >= 0) {
            items.add(new Element(type, name, name, distance,
                    Collections.singletonList(new Highlight(start, start + query.length())), personal.contains(name.toLowerCase())));
        }
    }

    private static LocalizedValue distance(Point position, JSONObject record) {
        return position == null ? null : new LocalizedValue((float) Geo.distance(position, Catalogue.point(record)));
    }

    @Override
    public void cancel() {
        generation++;
    }
}
