// Stand-in for the map SDK's nearby transit stop value.
package com.yandex.mapkit.search;

import com.yandex.mapkit.LocalizedValue;

public final class Stop {
    public static final class Style {
        private final int color;

        public Style(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    private final String name;
    private final LocalizedValue distance;
    private final Style style;

    public Stop(String name, LocalizedValue distance, Style style) {
        this.name = name;
        this.distance = distance;
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public LocalizedValue getDistance() {
        return distance;
    }

    public Style getStyle() {
        return style;
    }
}
