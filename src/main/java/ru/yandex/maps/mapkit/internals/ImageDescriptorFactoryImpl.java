/*
 * Static entry points that build an ImageDescriptor from a bitmap, a resource id, an asset, a file
 * in the app's private storage, or a file path. Each method only constructs the matching
 * descriptor class. Validation and loading happen inside that class.
 */
package ru.yandex.maps.mapkit.internals;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;

import ru.yandex.maps.mapkit.ImageDescriptor;

public class ImageDescriptorFactoryImpl {
    /**
     * Throws at once for a null or non-ARGB_8888 bitmap, because the ImageDescriptorBitmap
     * constructor checks both.
     */
    public static ImageDescriptor createFromBitmap(Bitmap bitmap) {
        return new ImageDescriptorBitmap(bitmap);
    }

    public static ImageDescriptor createFromResource(Resources res, int id) {
        return new ImageDescriptorResource(res, id);
    }

    public static ImageDescriptor createFromAsset(AssetManager assets, String assetName) {
        return new ImageDescriptorAsset(assets, assetName);
    }

    /**
     * The name is opened later through Context.openFileInput, so it refers to a file in the app's
     * private file storage, not an absolute path.
     */
    public static ImageDescriptor createFromInternalFile(Context context, String fileName) {
        return new ImageDescriptorInternalFile(context, fileName);
    }

    /**
     * Nothing is checked or opened here; a missing file shows up only when the descriptor is
     * loaded.
     */
    public static ImageDescriptor createFromFile(String filePath) {
        return new ImageDescriptorFile(filePath);
    }
}
