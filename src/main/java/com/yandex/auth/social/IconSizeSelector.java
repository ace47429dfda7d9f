/*
 * Picks a social icon size in pixels from the screen density, using a density-to-size table whose
 * upper entries are added only on newer SDK levels.
 */
package com.yandex.auth.social;

import android.util.DisplayMetrics;

import com.yandex.auth.util.CommonUtils;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public final class IconSizeSelector {
    /**
     * A TreeMap keeps the densities ascending, which the selection loop relies on.
     */
    private SortedMap sizes = new TreeMap();
    int iconSize;

    public IconSizeSelector(int density) {
        sizes.put(DisplayMetrics.DENSITY_DEFAULT, 44);
        sizes.put(240, 66);

        if (CommonUtils.isSdkAtLeast(9)) {
            sizes.put(DisplayMetrics.DENSITY_DEFAULT * 2, 88);
        }

        if (CommonUtils.isSdkAtLeast(16)) {
            sizes.put(DisplayMetrics.DENSITY_DEFAULT * 3, 132);
        }
        
        // takes the size of the smallest listed density not below the screen density
        int maxDensity = DisplayMetrics.DENSITY_DEFAULT;
        int resultSize = 44;
        for (Map.Entry<Integer, Integer> entry : ((Map<Integer, Integer>) sizes).entrySet()) {
            // Trace for 200 dpi: 160<200 takes 160→44, then 160<200 takes 240→66, then 240<200
            // stops further changes, giving 66. Below 160 the default 44 stays.
            if (maxDensity < density) {
                maxDensity = entry.getKey();
                resultSize = entry.getValue();
            }
        }

        iconSize = resultSize;
    }
}
