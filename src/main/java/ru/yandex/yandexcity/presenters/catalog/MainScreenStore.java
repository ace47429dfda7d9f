/*
 * Loads featured categories and time-based recommendations for the main screen, then filters them
 * for the current moment and the selected city. The constructor asks MainScreenCache to check for
 * an update, then parses the app's stored copy of main-screen.json, falling back to the bundled
 * asset copy if that fails. Parsing fills two lists that the getters only read, and entries that
 * fail to parse are dropped one by one. The selected city is fetched from CityManager on every
 * call, so the getters follow city changes without reloading.
 */
package ru.yandex.yandexcity.presenters.catalog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.cities.City;
import ru.yandex.yandexcity.presenters.cities.CityManager;

/**
 * A source of data for main screen (featured categories and recommendations).
 */
public class MainScreenStore {

    private final Context context;
    /**
     * These lists hold FeaturedCategory and Recommendation objects and are refilled from scratch
     * by each parseStream call.
     */
    private final List categories = new ArrayList();
    private final List recommendations = new ArrayList();
    private final CityManager locationProvider;

    /**
     * The locale language code is read on the first localize call and reused afterwards.
     */
    private String language;

    public MainScreenStore(Context context, CityManager locationProvider) {
        this.context = context;
        this.locationProvider = locationProvider;
        loadCache();
    }

    /**
     * Runs synchronously from the constructor. Any failure opening or parsing the stored file
     * triggers the asset fallback; if that also fails, the lists stay as the last parse left them
     * and no error is reported.
     */
    private void loadCache() {
        MainScreenCache mainScreenCache = new MainScreenCache(context);
        mainScreenCache.checkForUpdate();
        try {
            parseStream(context.openFileInput(mainScreenCache.getFileName()));
        } catch (Exception e) {
            try {
                parseStream(context.getAssets().open("cache/main-screen.json"));
            } catch (Exception ex) {
            }
        }
    }

    private void parseStream(InputStream stream)
            throws IOException, JSONException {
        // Reads the whole stream as UTF-8 text before parsing, so the entire document is held in
        // memory.
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        StringBuilder builder = new StringBuilder();
        String line;

        while ((line = reader.readLine()) != null) {
            builder.append(line).append("\n");
        }

        reader.close();
        stream.close();

        // Both lists are cleared before parsing, so invalid JSON leaves them empty and throws to
        // loadCache. A missing recommendation array throws after the categories are already
        // filled.
        categories.clear();

        recommendations.clear();

        JSONObject json = new JSONObject(builder.toString());
        JSONArray featured = json.getJSONArray("featured_categories");
        for (int i = 0; i < featured.length(); ++i) {
            // Each entry is parsed in its own try block, so a missing field or a title with no
            // usable language drops only that entry.
            try {
                JSONObject jCategory = featured.getJSONObject(i);
                FeaturedCategory category = new FeaturedCategory();
                category.categoryId = jCategory.getString("category_id");
                category.title = localize(jCategory.getJSONObject("title"));
                category.cityIds = new ArrayList();

                JSONArray cityIds = jCategory.getJSONArray("city_ids");
                for (int j = 0; j < cityIds.length(); ++j) {
                    category.cityIds.add(cityIds.getString(j));
                }

                // start_date and end_date are Unix seconds; for example 1700000000 becomes
                // 1700000000000 ms.
                long msStartDate = jCategory.getLong("start_date") * 1000;
                category.startDate = new Date(msStartDate);

                long msEndDate = jCategory.getLong("end_date") * 1000;
                category.endDate = new Date(msEndDate);

                categories.add(category);
            } catch (Exception e) {
            }
        }

        // The key is matched exactly as spelled here.
        JSONArray recommended = json.getJSONArray("recomendation");
        for (int i = 0; i < recommended.length(); ++i) {
            try {
                JSONObject jRecommended = recommended.getJSONObject(i);
                Recommendation recommendation = new Recommendation();
                recommendation.blockId = jRecommended.getString("block_id");
                recommendation.title =
                        localize(jRecommended.getJSONObject("title"));
                recommendation.searchQuery =
                        jRecommended.getString("search_query");

                recommendation.weekDays = new ArrayList();
                // Without week_days the list stays empty, so getActiveRecommendations never
                // returns that entry.
                JSONArray weekDays = jRecommended.optJSONArray("week_days");
                if (weekDays != null) {
                    for (int j = 0; j < weekDays.length(); ++j) {
                        recommendation.weekDays.add(weekDays.getInt(j));
                    }
                }

                recommendation.timeIntervals = new ArrayList();
                // start_at and end_at are seconds since local midnight, compared later against
                // timeOfDay.
                JSONArray timeIntervals =
                        jRecommended.optJSONArray("timeintervals");
                if (timeIntervals != null) {
                    for (int j = 0; j < timeIntervals.length(); ++j) {
                        JSONObject timeInterval =
                                timeIntervals.getJSONObject(j);
                        recommendation.timeIntervals.add(
                                new Pair(
                                        timeInterval.getInt("start_at"),
                                        timeInterval.getInt("end_at")));
                    }
                } else {
                    // No intervals means the whole day, from 0 to 86400 seconds.
                    recommendation.timeIntervals.add(new Pair(0, 24 * 3600));
                }

                // weight and radius_km are required; if either is missing, the entry is dropped
                // even though its days and intervals were already read.
                recommendation.weight = jRecommended.getInt("weight");
                recommendation.radiusKm = jRecommended.getDouble("radius_km");

                recommendations.add(recommendation);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Picks the text for the device language, else the "ru" text. If neither key exists, the
     * JSONException makes the caller skip the entry.
     */
    private String localize(JSONObject object) throws JSONException {
        if (language == null) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            language = configuration.locale.getLanguage();
        }
        if (object.has(language)) {
            return object.getString(language);
        } else {
            return object.getString("ru");
        }
    }

    /**
     * Returns null when no city is selected. Otherwise returns a new list of categories that
     * include that city's id and whose window strictly contains now, so a category starting
     * exactly now is excluded.
     */
    public List getActiveCategories() {
        City city = locationProvider.getSelectedCity();
        if (city == null) {
            return null;
        }

        List result = new ArrayList();
        for (FeaturedCategory category : (List<FeaturedCategory>)categories) {
            if (!category.cityIds.contains(city.cityId)) {
                continue;
            }

            Date now = new Date();
            if (!category.startDate.before(now) ||
                    !category.endDate.after(now)) {
                continue;
            }

            result.add(category);
        }
        return result;
    }

    public String getRegionName() {
        City city = locationProvider.getSelectedCity();
        if (city == null) {
            return null;
        }
        return city.prepositionalPhrase;
    }

    public City getCurrentRegion() {
        return locationProvider.getSelectedCity();
    }

    /**
     * Chooses the icon by local hour: 6 to 11 is morning, 12 to 20 is day, and anything else is
     * night (so 21 and 5 both give night). Only a city whose id is "213" gets the _moscow
     * variants.
     */
    public int getTimeOfDayIcon() {
        City city = locationProvider.getSelectedCity();
        boolean isMoscow = (city != null) && city.cityId.equals("213");

        int hour = (new Date()).getHours();
        if (hour >= 6 && hour < 12) {
            return isMoscow ? R.drawable.catalog_morning_moscow :
                    R.drawable.catalog_morning;
        }
        if (hour >= 12 && hour < 21) {
            return isMoscow ? R.drawable.catalog_day_moscow :
                    R.drawable.catalog_day;
        }
        return isMoscow ? R.drawable.catalog_night_moscow :
                R.drawable.catalog_night;
    }

    public List getActiveRecommendations() {
        long timeOfDay;
        int timeOfWeek;
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Monday is 1, Sunday is 7
        timeOfWeek = dayOfWeek - 2 + 1;
        // Calendar counts Sunday as 1 and Saturday as 7. Monday (2) therefore maps to 1, and
        // Sunday (1) maps to 0, which this wraps to 7.
        if (timeOfWeek <= 0) {
            timeOfWeek += 7;
        }

        // Seconds since local midnight are now minus the same day with its time fields zeroed; for
        // example 01:30:00 gives 5400.
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        timeOfDay = (now - calendar.getTimeInMillis()) / 1000;

        // The result keeps file order; weight plays no part in this filter.
        ArrayList result = new ArrayList();
        for (Recommendation recommendation : (List<Recommendation>)recommendations) {
            // weekDays holds Integers, and contains boxes timeOfWeek, so the comparison is by
            // value.
            if (!recommendation.weekDays.contains(timeOfWeek)) {
                continue;
            }

            boolean timeActive = false;
            for (Pair timeInterval : (List<Pair>)recommendation.timeIntervals) {
                int start = (Integer) timeInterval.first;
                int end = (Integer) timeInterval.second;
                // Both ends are inclusive, and an interval with equal start and end matches
                // nothing. A wrapped interval such as 79200 to 7200 matches 01:00 (3600) and 23:00
                // (82800) but not noon.
                if (start < end) {
                    if (timeOfDay >= start &&
                            timeOfDay <= end) {
                        timeActive = true;
                        break;
                    }
                } else if (start > end) {
                    // Interval wraps around midnight
                    if (timeOfDay >= start ||
                            timeOfDay <= end) {
                        timeActive = true;
                        break;
                    }
                }
            }

            if (timeActive) {
                result.add(recommendation);
            }
        }

        return result;
    }

}
