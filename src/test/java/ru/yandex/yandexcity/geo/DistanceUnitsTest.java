/*
 * Checks DistanceUnits formatting against string resources. After loading from an empty "units"
 * preferences file, 850 m prints as metres and 250000 m as "250 km". After setMetric(false), 100 m
 * (about 328 ft) prints as "320 ft".
 */
package ru.yandex.yandexcity.geo;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.yandex.mapkit.LocalizedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DistanceUnitsTest {
    @Test
    public void formatsDistanceInTheChosenUnits() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Mode 0 opens the preferences file private to the app.
        DistanceUnits.loadFromPreferences(RuntimeEnvironment.getApplication().getSharedPreferences("units", 0), res);
        assertEquals("850 m", DistanceUnits.formatDistance(new LocalizedValue(850f), res));
        assertEquals("250 km", DistanceUnits.formatDistance(new LocalizedValue(250000f), res));
        // This changes shared static state, so it affects any later formatting in the same
        // process.
        DistanceUnits.setMetric(false);
        assertEquals("320 ft", DistanceUnits.formatDistance(new LocalizedValue(100f), res));
    }
}
