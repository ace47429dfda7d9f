/*
 * Inflates the SearchInfo summary view outside the app and feeds it a place parsed from inline
 * JSON with a category, a rating entry and a Wi-Fi feature. It checks the description line, the
 * ratings count and the Wi-Fi badge.
 */
package ru.yandex.yandexcity.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.yandex.yandexcity.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchInfoTest {

    @Test
    public void summaryShowsCategoryRatingsAndWifi() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SearchInfo info = (SearchInfo) View.inflate(activity, R.layout.search_info, null);
        // The place is bound with a null presenter, so the test shows the summary renders without
        // one.
        info.setPresenter(null);
        // The second rating value, 140, is what the test expects the reviews line to show as "140
        // ratings". The feature flagged true is the one expected to make the Wi-Fi badge visible.
        info.setGeoObject(new GeoObject("{\"oid\":\"7\",\"name\":\"Cup\",\"city\":\"Moscow\",\"country\":\"Russia\","
                + "\"street\":\"Arbat\",\"house\":\"1\",\"lat\":55.7,\"lon\":37.6,\"categories\":[\"Cafe\"],"
                + "\"rating\":[8.6,140,3],\"features\":[[\"wi_fi\",\"Wi-Fi\",true]]}"));
        // The description must start with the category followed by a no-break space and a bullet,
        // which keeps the category on the same line as what comes after it.
        assertTrue(text(info, R.id.info_description).startsWith("Cafe\u00a0\u2022"));
        assertEquals("140 ratings", text(info, R.id.info_reviews));
        assertEquals(View.VISIBLE, info.findViewById(R.id.info_free_wifi_badge).getVisibility());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
