// Stand-in for the map SDK's localized number value (here a distance in metres).
package com.yandex.mapkit;

public final class LocalizedValue {
    private final float value;

    public LocalizedValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
