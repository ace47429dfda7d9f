/*
 * Optional rating bounds passed with a reviews feed request; each bound is stored as an optional
 * value in the archive.
 */
package ru.yandex.maps.mapkit.reviews;

import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.Serializable;

public final class Filters extends Serializable {
    public static final Serializable.Creator<Filters> CREATOR = new ru.yandex.maps.mapkit.internals.Serializable$Creator(Filters.class);

    /**
     * A null value leaves that side of the rating range open.
     */
    private Float minRating;
    private Float maxRating;

    public Filters() {
    }

    public void setMinRating(Float minRating) {
        this.minRating = minRating;
    }

    public Float getMinRating() {
        return minRating;
    }

    public void setMaxRating(Float maxRating) {
        this.maxRating = maxRating;
    }

    public Float getMaxRating() {
        return maxRating;
    }

    @Override
    public void serialize(Archive archive) {
        // Optional slots let a null bound survive the round trip instead of becoming a number.
        minRating = archive.addOptional(minRating);
        maxRating = archive.addOptional(maxRating);
    }
}
