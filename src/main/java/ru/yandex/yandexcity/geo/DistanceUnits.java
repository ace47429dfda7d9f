package ru.yandex.yandexcity.geo;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.yandex.mapkit.LocalizedValue;

/**
 * The static class for managing units for distance values.
 */
public class DistanceUnits {
    private static boolean metricUnits = true;

    /**
     * Initializes the units from preferences
     * 
     * @param prefs the preferences
     * @param resources the resources
     */
    public static void loadFromPreferences(SharedPreferences prefs,
            Resources resources) {
        // Without a stored choice, units are metric unless the resource string begins with "i".
        setMetric(prefs.getBoolean("Units.Metric",
                !resources.getString(2131165775).startsWith("i"))); // first
        // letter
        // of
        // 'imperial'
    }

    /**
     * Saves the distance units to the specified preference editor
     * 
     * @param editor the editor
     */
    public static void saveToEditor(SharedPreferences.Editor editor) {
        // Uses the same key that loadFromPreferences reads. The caller commits or applies the
        // editor.
        editor.putBoolean("Units.Metric", metricUnits);
    }

    /**
     * @param isMetric the isMetric to set
     */
    public static void setMetric(boolean isMetric) {
        DistanceUnits.metricUnits = isMetric;
    }

    /**
     * @return the isMetric
     */
    public static boolean isMetric() {
        return metricUnits;
    }

    /**
     * Formats the localized distance value to a string that represents distance
     * in metric or imperial units (depending on
     * {@link #setMetric(boolean metric)}).
     * 
     * @param distanceValue the localized distance value
     * @param resources the application resources to use for string creation
     * @return the string representing the distance
     */
    public static String formatDistance(LocalizedValue distanceValue,
            Resources resources) {

        // A null value gives an empty string, not null.
        if (distanceValue == null)
            return "";

        int resourceIndex = 2131165774;
        String rawValue = "";

        // The value is in meters. Casts to int truncate, so 1099.9 m gives "1099".
        final float rawDistance = distanceValue.getValue();

        if (metricUnits) {
            // In metric, distances below 1100 m are shown in whole meters (850 m gives "850").
            // Below 100 km they are shown in km with one decimal (1500 m gives "1.5"). Beyond that
            // they are whole km (250000 m gives "250").
            if (rawDistance < 1100F) {
                rawValue = Integer.toString((int) rawDistance);
                resourceIndex = 2131165777;
            } else if (rawDistance < 100000F) {
                // String.format uses the default locale, so the separator may be a comma, as in
                // "1,5".
                rawValue = String.format("%.1f", rawDistance / 1000F);
                resourceIndex = 2131165776;
            } else {
                rawValue = Integer.toString((int) (rawDistance / 1000F));
                resourceIndex = 2131165776;
            }
        } else {
            // In imperial, distances below 600 m are shown in feet rounded down to tens, at
            // 3.28084 ft per meter (100 m gives 320). Below 160 km they are shown in miles with
            // one decimal, at 1609.34 m per mile (1000 m gives "0.6"). Beyond that they are whole
            // miles.
            if (rawDistance < 600F) {
                rawValue = Integer.toString(((int) (rawDistance * 0.328084F)) * 10);
                resourceIndex = 2131165773;
            } else if (rawDistance < 160000F) {
                rawValue = String.format("%.1f", rawDistance / 1609.34F);
                resourceIndex = 2131165774;
            } else {
                rawValue = Integer.toString((int) (rawDistance / 1609.34F));
                resourceIndex = 2131165774;
            }
        }

        // The chosen string resource receives the number as its format argument.
        return resources.getString(resourceIndex, rawValue);
    }

}
