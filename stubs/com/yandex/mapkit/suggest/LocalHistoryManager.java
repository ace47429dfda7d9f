// Stand-in for the map SDK's search history: queries kept most recent first, without repeats, up
// to a capacity, in the app's preferences; a limit of 0 selects them all.
package com.yandex.mapkit.suggest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

public final class LocalHistoryManager implements HistoryManager {
    private final SharedPreferences preferences;
    private final int capacity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int generation;

    public LocalHistoryManager(Context context, int capacity) {
        this.preferences = context.getSharedPreferences("mapkit_history", Context.MODE_PRIVATE);
        this.capacity = capacity;
    }

    static List<String> load(SharedPreferences preferences) {
        List<String> texts = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString("items", "[]"));
            for (int i = 0; i < array.length(); i++) {
                texts.add(array.getString(i));
            }
        } catch (JSONException ignored) {
        }
        return texts;
    }

    @Override
    public void add(String text) {
        List<String> texts = load(preferences);
        for (int i = texts.size() - 1; i >= 0; i--) {
            if (texts.get(i).equalsIgnoreCase(text)) {
                texts.remove(i);
            }
        }
        texts.add(0, text);
        while (texts.size() > capacity) {
            texts.remove(texts.size() - 1);
        }
        preferences.edit().putString("items", new JSONArray(texts).toString()).apply();
    }

    @Override
    public void selectMatched(String text, int limit, HistoryListener listener) {
        select(text.toLowerCase(), limit, listener);
    }

    @Override
    public void selectRecent(int limit, HistoryListener listener) {
        select("", limit, listener);
    }

    private void select(String query, int limit, final HistoryListener listener) {
        final List<HistoryItem> items = new ArrayList<>();
        for (String text : load(preferences)) {
            int start = text.toLowerCase().indexOf(query);
            if (start >= 0 && (limit == 0 || items.size() < limit)) {
                items.add(new HistoryItem(text, new Highlight(start, start + query.length())));
            }
        }
        final int current = ++generation;
        main.post(new Runnable() {
            public void run() {
                if (current == generation) {
                    listener.onHistoryResponse(items);
                }
            }
        });
    }

    @Override
    public void clear() {
        preferences.edit().remove("items").apply();
    }

    @Override
    public void cancel() {
        generation++;
    }
}
