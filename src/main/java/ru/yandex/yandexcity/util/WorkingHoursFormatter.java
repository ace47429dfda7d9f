/*
 * Static helper that turns one MapKit Availability into lines of text, using the closed and
 * round-the-clock strings for the two special cases.
 */
package ru.yandex.yandexcity.util;

import android.content.Context;

import com.yandex.mapkit.search.Availability;
import com.yandex.mapkit.search.TimeRange;

import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.Utils2;

public class WorkingHoursFormatter {
    /**
     * The hours of one availability first, then one entry per break between its ranges.
     */
    public static String[] formatAvailability(Context context, Availability availability) {
        List<TimeRange> ranges = availability == null ? null : availability.getTimeRanges();
        if (ranges == null || ranges.isEmpty()) {
            return new String[] {context.getString(R.string.closed)};
        }
        // Only the first range's flag is checked.
        if (Boolean.TRUE.equals(ranges.get(0).getIsTwentyFourHours())) {
            return new String[] {context.getString(R.string.round_the_clock)};
        }
        String[] strings = new String[ranges.size()];
        // Ranges 9:00-13:00 and 14:00-18:00 give the span 9:00-18:00 and then the break
        // 13:00-14:00, so the array has one entry per range.
        strings[0] = Utils2.formatTimeRange(context, ranges.get(0).getFrom(), ranges.get(ranges.size() - 1).getTo());
        for (int i = 1; i < ranges.size(); i++) {
            strings[i] = Utils2.formatTimeRange(context, ranges.get(i - 1).getTo(), ranges.get(i).getFrom());
        }
        return strings;
    }
}
