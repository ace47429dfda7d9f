// Stand-in for the map SDK's weekday mask (bit = 1 << (Calendar.DAY_OF_WEEK - 1)).
package com.yandex.mapkit.search;

public enum DayGroup {
    SUNDAY(1), MONDAY(2), TUESDAY(4), WEDNESDAY(8), THURSDAY(16), FRIDAY(32), SATURDAY(64),
    WEEKDAYS(62), WEEKEND(65), EVERYDAY(127);

    public final int value;

    DayGroup(int value) {
        this.value = value;
    }
}
