/*
 * Inflates the card-details layout in a bare Robolectric activity, binds a place parsed from
 * inline JSON with two opening-hours entries, and checks that the working-hours container shows
 * one row per entry with the right header, break line and round-the-clock text. Because the
 * Application is overridden with the plain platform class, the test needs no servers or app
 * startup.
 */
package ru.yandex.yandexcity.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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
public class CardDetailsViewTest {

    @Test
    public void hoursAreGroupedWithBreaksAndRoundTheClock() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View root = View.inflate(activity, R.layout.fragment_card_details, null);
        CardDetailsView details = (CardDetailsView) root.findViewById(R.id.fcd_detailsView);
        // The first hours entry carries two intervals, 09:00-13:00 and 14:00-18:00, so the gap
        // between them is what the test expects to see as a break. The second entry uses the 24h
        // form.
        details.bind(new GeoObject("{\"oid\":\"7\",\"name\":\"Cup\",\"city\":\"Moscow\",\"country\":\"Russia\","
                + "\"lat\":55.7,\"lon\":37.6,\"hours\":[[62,\"09:00\",\"13:00\",\"14:00\",\"18:00\"],[65,\"24h\"]]}"));
        ViewGroup hours = (ViewGroup) details.findViewById(R.id.working_hours);
        assertEquals(2, hours.getChildCount());
        assertEquals("Weekdays", text(hours.getChildAt(0), R.id.header));
        assertTrue(text(hours.getChildAt(0), R.id.breaks).startsWith("Break: "));
        assertEquals("Weekends", text(hours.getChildAt(1), R.id.header));
        assertEquals("24 hours", text(hours.getChildAt(1), R.id.from_to));
    }

    /**
     * Reads the text of the TextView with the given id inside one hours row. A missing id fails
     * with a NullPointerException rather than an assertion.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
