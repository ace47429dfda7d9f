/*
 * Holds a single int value and serializes it directly through the archive, with no native object
 * behind it.
 */
package com.yandex.mapkit.masstransit;

import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

public final class Transfer implements Serializable {
    private int dummy;

    public Transfer(int dummy) {
        this.dummy = dummy;
    }

    public Transfer() {}

    public int getDummy() {
        return this.dummy;
    }

    /**
     * The result of add is stored back into dummy, so one call serves both reading and writing
     * archives.
     */
    public void serialize(Archive archive) {
        this.dummy = archive.add(this.dummy);
    }

    public static String getNativeName() {
        return "yandex::maps::mapkit::masstransit::Transfer";
    }
}
