/*
 * Formats decimal degrees as EXIF GPS values: a hemisphere letter, plus a degrees/minutes/seconds
 * string of rationals with the seconds in thousandths.
 */
package ru.yandex.yandexcity.presenters;

class CoordinateFormatter {

    /**
     * Reused across calls, which is why formatDms is synchronized.
     */
    private StringBuilder builder = new StringBuilder(20);

    public CoordinateFormatter() {
    }

    public String getLatitudeRef(double latitude) {
        return latitude<0.0d ? "S" : "N";
    }

    public String getLongitudeRef(double longitude) {
        return longitude<0.0d ? "W" : "E";
    }

    // Formats a coordinate as EXIF degrees/minutes/seconds rationals
    public final synchronized String formatDms(double coord) {
        // Example: -33.875 gives abs 33.875 and degrees 33. The minutes are 2032.5 - 1980 = 52.5,
        // so mins is 52, and the seconds are (3150 - 3120) * 1000 = 30000. The result is
        // "33/1,52/1,30000/1000,". The sign is dropped and carried by the ref letter instead, S in
        // this case.
        double abs = Math.abs(coord);
        int degrees = (int) abs;
        double minutesRemainder = abs * 60.0 - degrees * 60.0;
        int mins = (int) minutesRemainder;
        builder.setLength(0);
        builder.append(degrees);
        builder.append("/1,");
        builder.append(mins);
        builder.append("/1,");
        builder.append((int) ((minutesRemainder * 60.0 - mins * 60.0) * 1000.0));
        builder.append("/1000,");
        return builder.toString();
    }

}
