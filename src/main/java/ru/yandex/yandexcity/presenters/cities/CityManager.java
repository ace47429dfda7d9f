/*
 * Keeps the app's located and selected cities. City records are parsed once from a bundled JSON
 * asset and cached. The located city is the first whose bounding box holds the first available
 * location fix. The selected city is the head of a most-recent-first history, saved as pipe-joined
 * ids in shared preferences. The constructor registers a location callback that calls
 * updateCurrentCity, which unregisters it once a fix exists, seeds an empty history with the
 * located city and notifies listeners; addToHistory notifies them again when the history head
 * changes. History is loaded lazily through getSelectedCity, so the public methods that read it
 * call that first.
 */
package ru.yandex.yandexcity.presenters.cities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.yandex.yandexcity.Application;
import ru.yandex.yandexcity.geo.GeometryUtils;
import ru.yandex.yandexcity.presenters.LocationCallback;
import ru.yandex.yandexcity.presenters.LocationPresenter;

/**
 * Current city manager.
 */
public class CityManager {

    private final Context context;
    private final LocationPresenter locationProvider;
    /**
     * Calls back into updateCurrentCity on each location update until that method removes it.
     */
    private final LocationCallback locationListener = new CityLocationListener(this);
    /**
     * CityListener instances are notified in registration order; addListener keeps each one at
     * most once.
     */
    private final ArrayList listeners = new ArrayList();
    /**
     * Starts at the epoch, so isStale reports true until the first addToHistory call.
     */
    private Date lastUpdate = new Date(0);
    /**
     * Most recent first, and index 0 is the selected city; null until getSelectedCity loads it.
     */
    private ArrayList history;
    /** Cached cities */
    private List cities;
    private City currentCity;
    private boolean located; // true if city was located from user coordinates
    /**
     * Filled lazily by localize from the configuration locale and reused afterwards.
     */
    private String language; // language used to display city names
    private SharedPreferences prefs;

    public CityManager(Context context, LocationPresenter locationProvider) {
        this.context = context;
        this.locationProvider = locationProvider;
        locationProvider.addListener(locationListener);
        // Resolves at once if a fix already exists; otherwise the registered callback retries on
        // later updates.
        updateCurrentCity();
    }

    final void updateCurrentCity() {
        // Without a fix nothing changes and the callback stays registered, so the next update
        // tries again.
        if (!locationProvider.hasLocationFix()) return;
        // Removed once a fix exists, so location updates trigger resolution only once.
        locationProvider.removeListener(locationListener);
        Point currentPoint = locationProvider.getLastLocation().getPosition();
        List list = getCities();
        // Sorts the cached list in place, higher zoom first and then nearer center, so the most
        // detailed box containing the point wins where boxes overlap.
        sortByDistance(list, currentPoint);
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            City city = (City) iter.next();
            if (GeometryUtils.boxContainsPoint(city.bounds, currentPoint)) {
                // If no box contains the point, currentCity keeps its previous value, which is
                // null on the first run.
                currentCity = city;
                break;
            }
        }
        // Set even when no city matched, so isLocated means resolution ran, not that a city was
        // found.
        located = true;
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            CityListener cityListener = (CityListener) iterator.next();
            cityListener.onLocationResolved();
        }
        // Seeds the history only when it is empty, so a city the user already chose is not pushed
        // down by the located one.
        if (currentCity != null && this.getSelectedCity() == null) {
            addToHistory(currentCity);
        }
    }

    // not efficient
    public List findCities(String q) {
        // Case-insensitive prefix match on either name, scanning every city; a query matching
        // nothing yields an empty list.
        List list = getCities();
        ArrayList cities2 = new ArrayList();
        if (list != null) {
            q = q.toLowerCase();
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                City city = (City) iterator.next();
                if (city.localizedName.toLowerCase().startsWith(q) || city.russianName.toLowerCase().startsWith(q)) {
                    cities2.add(city);
                }
            }
        }
        return cities2;
    }

    private List getCities() {
        // Parsed once; a failed load caches an empty list, so later calls never retry the asset.
        if (cities != null) return cities;
        try {
            cities = loadCitiesFromAssets();
        } catch (Exception e) {
            cities = new ArrayList();
        }
        return cities;
    }

    private static void sortByDistance(List cities2, Point fromPoint) {
        Collections.sort(cities2, new DistanceComparator(fromPoint));
    }

    private List loadCitiesFromAssets() throws IOException, JSONException {
        AssetManager assetManager = context.getAssets();
        // The asset is a JSON array of regions, each holding a "cities" array.
        InputStream open = assetManager.open("cache/cities.json");
        final String INPUT_ENCODING = "UTF-8";
        BufferedReader reader = new BufferedReader(new InputStreamReader(open, INPUT_ENCODING));
        StringBuilder listBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            listBuilder.append(line).append("\n");
        }
        reader.close();
        open.close();
        ArrayList localCities = new ArrayList();
        JSONArray regions = new JSONArray(listBuilder.toString());
        for (int iRegion = 0; iRegion < regions.length(); iRegion++) {
            JSONObject region = regions.getJSONObject(iRegion);
            JSONArray cities = region.getJSONArray("cities");
            for (int iCity = 0; iCity < cities.length(); iCity++) {
                // Each city is parsed in its own try, so an entry missing any key is dropped while
                // its neighbours still load; errors in the region structure propagate, and
                // getCities then caches an empty list.
                try {
                    City city = new City();
                    JSONObject someCity = cities.getJSONObject(iCity);
                    city.cityId = someCity.getString("id");
                    JSONObject nameObject = someCity.getJSONObject("name");
                    city.localizedName = localize(nameObject);
                    city.russianName = nameObject.getString("ru");
                    if (city.russianName.equals(city.localizedName)) {
                        city.russianName = city.localizedName;
                    }
                    // The localized preposition, a space, then the localized prepositional form.
                    city.prepositionalPhrase = localize(someCity.getJSONObject("preposition")) + " "
                            + localize(someCity.getJSONObject("prepositional"));
                    JSONObject upperObject = someCity.getJSONObject("upper_corner");
                    JSONObject lowerObject = someCity.getJSONObject("lower_corner");
                    JSONObject centerObject = someCity.getJSONObject("center");
                    Point lowerCorner = new Point(lowerObject.getDouble("lat"), lowerObject.getDouble("long"));
                    Point upperCorner = new Point(upperObject.getDouble("lat"), upperObject.getDouble("long"));
                    // BoundingBox takes the lower corner first, then the upper; each point is
                    // built from the "lat" and "long" keys.
                    city.bounds = new BoundingBox(lowerCorner, upperCorner);
                    city.center = new Point(centerObject.getDouble("lat"), centerObject.getDouble("long"));
                    city.zoom = someCity.getInt("zoom");
                    localCities.add(city);
                } catch (Exception ignored) {
                    // so some cities are really missing in the list
                }
            }
        }
        return localCities;
    }

    private String localize(JSONObject object) throws JSONException {
        if (language == null) {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }
        // Falls back to the "ru" entry; if that is missing too, getString throws and the caller
        // drops the city.
        if (object.has(language)) {
            return object.getString(language);
        } else {
            return object.getString("ru");
        }
    }

    public City getCurrentCity() {
        return currentCity;
    }

    public boolean isLocated() {
        return located;
    }

    public List getRecentCities() {
        // Returns the history minus the located current city, matched by id; with no current city,
        // the whole history is returned.
        City city = getCurrentCity();
        // Called only to load the history, which the loop below needs to be non-null.
        getSelectedCity();
        ArrayList result = new ArrayList();
        for (Iterator iterator = history.iterator(); iterator.hasNext();) {
            City city1 = (City) iterator.next();
            if (city == null || !city.cityId.equals(city1.cityId)) {
                result.add(city1);
            }
        }
        return result;
    }

    public void addToHistory(City city) {
        // Moves the city to the front, dropping an earlier entry with the same id, then persists
        // the list and stamps lastUpdate.
        City oldSelectedCity = getSelectedCity();
        for (int i = 0; i < history.size(); i++) {
            if (((City) history.get(i)).cityId.equals(city.cityId)) {
                history.remove(i);
                break;
            }
        }
        history.add(0, city);
        saveHistory();
        lastUpdate = new Date();
        City newSelectedCity = getSelectedCity();
        // Reference comparison: listeners hear onCurrentCityChanged only when a different City
        // object now heads the history, so re-adding the head object itself notifies no one.
        if (newSelectedCity != oldSelectedCity) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
                CityListener cityListener = (CityListener) iterator.next();
                cityListener.onCurrentCityChanged();
            }
        }
    }

    private ArrayList loadHistory() {
        ArrayList history = new ArrayList();
        List cities = getCities();
        SharedPreferences prefs = getPreferences();
        // Stored ids are looked up in the city list in stored order; ids with no matching city are
        // skipped.
        String userCityIds = prefs.getString("history", "");
        for (String cityId : userCityIds.split("\\|")) {
            for (City city : (List<City>) cities) {
                if (cityId.equals(city.cityId)) {
                    history.add(city);
                    break;
                }
            }
        }
        return history;
    }

    private void saveHistory() {
        // Each id is followed by "|", so ids a and b give "a|b|"; split in loadHistory drops the
        // trailing empty piece.
        StringBuilder userCityIds = new StringBuilder();
        for (City city : (ArrayList<City>) history) {
            userCityIds.append(city.cityId).append("|");
        }
        SharedPreferences.Editor prefs = getPreferences().edit();
        prefs.putString("history", userCityIds.toString());
        // apply writes asynchronously; the in-memory history is already updated.
        prefs.apply();
    }

    public void clearHistory() {
        getSelectedCity();
        // Walks down to index 1, so only the selected head survives; an empty history stays empty.
        for (int i = history.size() - 1; i >= 1; i--) { // don't remove latest
            history.remove(i);
        }
        saveHistory();
    }

    private SharedPreferences getPreferences() {
        if (prefs == null) {
            // Uses the application-wide context, not the one given to the constructor, and caches
            // the result after the first call.
            prefs = Application.getContext().getSharedPreferences("Yandex.Places.SelectCity", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public void addListener(CityListener cityListener) {
        // Removing first keeps a listener at most once and moves a re-added one to the end of the
        // notification order.
        listeners.remove(cityListener);
        listeners.add(cityListener);
    }

    public void removeListener(CityListener cityListener) {
        listeners.remove(cityListener);
    }

    /**
     * Selected city is more important than located
     */
    public City getSelectedCity() {
        // Lazy load shared by the history methods; returns null for an empty history.
        if (history == null) {
            history = loadHistory();
        }
        return history.isEmpty() ? null : (City) history.get(0);
    }

    public boolean isStale() {
        // 10 * 60 * 1000 ms is ten minutes since the last addToHistory.
        return new Date().getTime() - this.lastUpdate.getTime() > 10 * 60 * 1000;
    }
}
