// Stand-in for the map SDK's image source for map icons; decodes an app drawable on demand.
package com.yandex.runtime.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class ImageProvider {
    public abstract String getId();

    public abstract Bitmap getImage();

    public static ImageProvider fromResource(final Context context, final int resourceId) {
        return new ImageProvider() {
            public String getId() {
                return "resource:" + resourceId;
            }

            public Bitmap getImage() {
                return BitmapFactory.decodeResource(context.getResources(), resourceId);
            }
        };
    }
}
