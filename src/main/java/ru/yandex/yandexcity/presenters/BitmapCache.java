/*
 * An LRU bitmap cache whose capacity is counted in bytes, because each entry's size comes from the
 * owning PhotosManagerWrapper.
 */
package ru.yandex.yandexcity.presenters;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache {
    final PhotosManagerWrapper owner;

    BitmapCache(PhotosManagerWrapper owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    protected int measureBitmap(String key,  Bitmap bitmap) {
        return owner.getBitmapSize(bitmap);
    }

    @Override
    protected int sizeOf(Object o, Object o2) {
        return measureBitmap((String) o, (Bitmap) o2);
    }
}
