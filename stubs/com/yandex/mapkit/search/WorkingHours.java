// Stand-in for the map SDK's business working hours.
package com.yandex.mapkit.search;

import java.util.List;

public final class WorkingHours {
    private final List<Availability> availabilities;

    public WorkingHours(List<Availability> availabilities) {
        this.availabilities = availabilities;
    }

    public List<Availability> getAvailabilities() {
        return availabilities;
    }
}
