/*
 * Looks up Android resource IDs by name in the calling application's own package, with shortcuts
 * for the id, layout and drawable types and for finding a child view by its id name.
 * Resources.getIdentifier returns 0 when no resource of that name and type exists, so callers
 * should check for 0.
 */
package com.yandex.promolib.utils;

import android.content.Context;
import android.view.View;

public final class ResourcesUtils {

    private static final String RESOURCE_ID = "id";

    private static final String RESOURCE_LAYOUT = "layout";

    private static final String RESOURCE_DRAWABLE = "drawable";

    private ResourcesUtils() {
    }

    public static final int getID(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static final int getLayoutId(Context context, String name) {
        return getID(context, name, RESOURCE_LAYOUT);
    }

    public static final int getDrawableId(Context context, String name) {
        return getID(context, name, RESOURCE_DRAWABLE);
    }

    public static final int getId(Context context, String name) {
        return getID(context, name, RESOURCE_ID);
    }

    /**
     * The view's own context supplies the package used to resolve the id name.
     */
    public static View getView(View parent, String name) {
        return parent.findViewById(getId(parent.getContext(), name));
    }
}
