/*
 * Loads a drawable from the app's resources by its resource name and exposes it as an image
 * provider. The name is used both as the provider id and as the lookup key. The bitmap is decoded
 * once, in the constructor, and getImage returns that same instance.
 */
package com.yandex.maps.mapkit.panorama.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yandex.runtime.Runtime;
import com.yandex.runtime.image.ImageProvider;

class ImageResourcesProvider extends ImageProvider {
    private final String id;
    private final Bitmap bitmap;

    public String getId() {
        return id;
    }

    public Bitmap getImage() {
        return bitmap;
    }

    public ImageResourcesProvider(String id) {
        this.id = id;
        Context context = Runtime.getApplicationContext();
        int identifier = context.getResources().getIdentifier(
            id, "drawable", context.getPackageName());
        // When the name matches no drawable, the identifier is 0; isImageResourceAvailable lets
        // callers check for this first.
        bitmap = BitmapFactory.decodeResource(context.getResources(), identifier);
    }

    /**
     * Uses the same drawable lookup as the constructor, but only tests whether an identifier
     * exists; it decodes nothing.
     */
    public static boolean isImageResourceAvailable(String id) {
        Context context = Runtime.getApplicationContext();
        int identifier = context.getResources().getIdentifier(
            id, "drawable", context.getPackageName());
        return identifier != 0;
    }
}
