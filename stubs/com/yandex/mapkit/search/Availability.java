// Stand-in for the map SDK's opening hours for a set of days.
package com.yandex.mapkit.search;

import java.util.List;

public final class Availability {
    private final int days;
    private final List<TimeRange> timeRanges;

    public Availability(int days, List<TimeRange> timeRanges) {
        this.days = days;
        this.timeRanges = timeRanges;
    }

    public int getDays() {
        return days;
    }

    public List<TimeRange> getTimeRanges() {
        return timeRanges;
    }
}
