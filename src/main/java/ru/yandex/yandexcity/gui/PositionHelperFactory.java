/*
 * Picks the position helper for the running platform: the offset-based one before Honeycomb, the
 * translation-based one from Honeycomb on.
 */
package ru.yandex.yandexcity.gui;

import android.os.Build;

public class PositionHelperFactory {
    public static PositionHelper create() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? new LegacyPositionHelper() : new HoneycombPositionHelper();
    }
}
