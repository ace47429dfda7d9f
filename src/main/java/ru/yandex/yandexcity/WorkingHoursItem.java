/*
 * Holds one availability for a span of days from startDay to endDay. The constructor sets the
 * fields once, and after that they are only read back.
 */
package ru.yandex.yandexcity;

import com.yandex.mapkit.search.Availability;

class WorkingHoursItem {
    private final int startDay;
    private final int endDay;
    private final Availability availability;

    WorkingHoursItem(int startDay, int endDay, Availability availability) {
        this.startDay = startDay;
        this.endDay = endDay;
        this.availability = availability;
    }

    int getStartDay() {
        return startDay;
    }

    int getEndDay() {
        return endDay;
    }

    Availability getAvailability() {
        return availability;
    }
}
