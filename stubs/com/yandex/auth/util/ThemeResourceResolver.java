// Stands in for the account library's lookup of a theme variant of a resource ("name" + suffix).
package com.yandex.auth.util;

import android.content.res.Resources;

public final class ThemeResourceResolver {
    private final Resources resources;

    public ThemeResourceResolver(Resources resources) {
        this.resources = resources;
    }

    /** The variant's id, or the given id when the variant does not exist. */
    public int resolve(int resourceId, String suffix) {
        int variant = resources.getIdentifier(resources.getResourceEntryName(resourceId) + suffix,
                resources.getResourceTypeName(resourceId), resources.getResourcePackageName(resourceId));
        return variant != 0 ? variant : resourceId;
    }
}
