// Stand-in for the map SDK's opening time range (seconds after midnight).
package com.yandex.mapkit.search;

public final class TimeRange {
    private final Boolean isTwentyFourHours;
    private final Integer from;
    private final Integer to;

    public TimeRange(Boolean isTwentyFourHours, Integer from, Integer to) {
        this.isTwentyFourHours = isTwentyFourHours;
        this.from = from;
        this.to = to;
    }

    public Boolean getIsTwentyFourHours() {
        return isTwentyFourHours;
    }

    public Integer getFrom() {
        return from;
    }

    public Integer getTo() {
        return to;
    }
}
