/*
 * Loads the category catalog once into a static list shared by every instance, searches it by word
 * prefix, and keeps a history of picked categories in shared preferences. Search, group search and
 * history loading all go through getCatalog. History is saved as a set of titles and rebuilt by
 * matching them against the current catalog.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.yandex.yandexcity.Application;
import ru.yandex.yandexcity.presenters.catalog.CatalogCache;

public class CategoryCatalog {

    public CategoryCatalog(Context aContext) {
        context = aContext;
    }

    /**
     * Returns categories whose lowercased title starts with the term or has a word starting with
     * it after a space; e.g. "bar" matches "Bars" and "Sports bar" but not "Crowbar". A title
     * found in several groups is kept once, the first one found.
     */
    public List search(String term) {
        List<Category2> filteredCategories = new ArrayList<>();
        List<CategoryGroup> allCategories = getCatalog();
        List<String> foundCategoryTitles = new ArrayList<>();
        term = term.toLowerCase();
        for (CategoryGroup group : allCategories) {
            for (Category2 c : (List<Category2>) group.categories) {
                String ct = c.title.toLowerCase();
                if (!foundCategoryTitles.contains(ct) && (ct.startsWith(term) || ct.contains(" " + term))) {
                    filteredCategories.add(c);
                    foundCategoryTitles.add(ct);
                }
            }
        }
        return filteredCategories;
    }

    /**
     * Same word-prefix test on group titles, without removing duplicates.
     */
    public List searchGroups(String term) {
        List<CategoryGroup> filteredCategories = new ArrayList<>();
        List<CategoryGroup> groups = getCatalog();
        term = term.toLowerCase();
        for (CategoryGroup group : groups) {
            String title = group.title.toLowerCase();
            if (title.startsWith(term) || title.contains(" " + term)) {
                filteredCategories.add(group);
            }
        }
        return filteredCategories;
    }

    /**
     * Tries the private file named by CatalogCache, then the bundled asset, else keeps an empty
     * list; because cache is assigned before loading, a failed load is not retried while the
     * static field lives.
     */
    public List getCatalog() {
        if (cache != null) {
            return cache;
        }
        cache = new ArrayList();
        CatalogCache c = new CatalogCache(context);
        c.checkForUpdate();
        try {
            InputStream fis = context.openFileInput(c.getFileName());
            cache = parseCatalog(fis);
        } catch (Exception ex) {
            try {
                InputStream fis = context.getAssets().open("cache/catalog.json");
                cache = parseCatalog(fis);
            } catch (Exception e) {
                // return empty catalog
            }
        }
        cacheCatalog(cache);
        return cache;
    }

    private static void cacheCatalog(List catalog) {
    }

    private List parseCatalog(InputStream is) throws IOException, JSONException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line).append("\n");
        }
        br.close();
        is.close();

        List<CategoryGroup> parsed = new ArrayList<>();
        // Expects a JSON array of groups, each with a title object keyed by language code and a
        // categories array of objects with title and id.
        JSONArray groups = new JSONArray(sb.toString());
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            CategoryGroup g = new CategoryGroup();
            g.title = localizedTitle(group.getJSONObject("title"));
            g.categories = new ArrayList();
            JSONArray categories = group.getJSONArray("categories");
            for (int j = 0; j < categories.length(); j++) {
                // Only a bad category is skipped; a bad group title or categories array throws and
                // abandons the whole parse, so getCatalog falls back.
                try {
                    Category2 c = new Category2();
                    c.title = localizedTitle((categories.getJSONObject(j)).getJSONObject("title"));
                    c.id = (categories.getJSONObject(j)).getString("id");
                    g.categories.add(c);
                } catch (Exception ex) {
                    // skip malformed category
                }
            }
            parsed.add(g);
        }

        return parsed;
    }

    /**
     * The language code is read from the current locale once and cached; a title lacking that key
     * uses the "ru" entry, and JSONException is thrown if both are absent.
     */
    private String localizedTitle(JSONObject title) throws JSONException {
        if (language == null) {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }
        String locTitle = title.has(language) ? title.getString(language) : title.getString("ru");
        return locTitle;
    }

    // Search history
    public List getHistory() {
        if (history == null) {
            history = loadHistory();
        }
        return history;
    }

    /**
     * Moves the category to the front: removes only the first entry with an equal title, inserts
     * at index 0, then persists.
     */
    public void addToHistory(Category2 category) {
        if (history == null) {
            history = loadHistory();
        }
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).title.equals(category.title)) {
                history.remove(i);
                break;
            }
        }
        history.add(0, category);
        saveHistory();
    }

    /**
     * Each saved title maps to the first catalog category with exactly that title; titles absent
     * from the current localized catalog are dropped, and the order follows the set's iteration.
     */
    private ArrayList loadHistory() {
        ArrayList res = new ArrayList();
        List<CategoryGroup> allCategories = getCatalog();
        for (String ch : getPrefs().getStringSet(HISTORY_PREF, new HashSet<String>())) {
            groups:
            for (CategoryGroup group: allCategories) {
                for (Category2 c : (List<Category2>) group.categories) {
                    if (ch.equals(c.title)) {
                        res.add(c);
                        // The labeled break leaves both loops, so one title adds at most one
                        // category.
                        break groups;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Only titles are stored, in a set without order; apply writes asynchronously.
     */
    private void saveHistory() {
        SharedPreferences.Editor editor = getPrefs().edit();
        HashSet<String> chSet = new HashSet();
        for (Category2 c : history) {
            chSet.add(c.title);
        }
        editor.putStringSet(HISTORY_PREF, chSet);
        editor.apply();
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = Application.getContext().getSharedPreferences("Yandex.Places.AllCategories", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static List cache;

    private SharedPreferences prefs;

    private ArrayList<Category2> history;

    private String language;

    private final Context context;

    private final static String HISTORY_PREF = "history";
}
