/*
 * Checks that CityManager takes both the current and the selected city from the first location the
 * LocationPresenter reports. The shadow location manager gets permission, an enabled GPS provider
 * and a last known position before MapKit and the presenters are created. That way a position is
 * already there when requestLocation runs.
 */
package ru.yandex.yandexcity.presenters.cities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.yandex.mapkit.MapKitFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.yandex.yandexcity.presenters.LocationPresenter;

@RunWith(RobolectricTestRunner.class)
public class CityManagerTest {
    @Test
    public void firstFixSelectsTheCityAroundIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(59.93);
        fix.setLongitude(30.31);
        // The position is stamped with the current clock time rather than left at zero.
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MapKitFactory.initialize(app);
        LocationPresenter location = new LocationPresenter(MapKitFactory.getInstance(), app);
        CityManager cities = new CityManager(app, location);
        location.requestLocation();
        // The location is delivered through main-looper tasks, so the looper must be idled before
        // the cities are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2", cities.getCurrentCity().cityId);
        assertEquals("2", cities.getSelectedCity().cityId);
        // The search takes a name fragment; "mos" must match exactly one known city.
        assertEquals(1, cities.findCities("mos").size());
    }
}
