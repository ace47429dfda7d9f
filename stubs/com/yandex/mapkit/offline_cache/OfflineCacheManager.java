// Stand-in for the map SDK's offline cache manager: size and clearing of the map cache folder; no
// regions are offered for download.
package com.yandex.mapkit.offline_cache;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class OfflineCacheManager {
    public interface SizeListener {
        void onSizeCalculated(long size);
    }

    public interface ClearListener {
        void onClearCompleted();
    }

    private final File folder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OfflineCacheManagerListener> listeners = new ArrayList<>();

    public OfflineCacheManager(File folder) {
        this.folder = folder;
    }

    public void calcSize(final SizeListener listener) {
        final long size = size(folder);
        main.post(new Runnable() {
            public void run() {
                listener.onSizeCalculated(size);
            }
        });
    }

    public void clear(final ClearListener listener) {
        delete(folder);
        main.post(new Runnable() {
            public void run() {
                listener.onClearCompleted();
            }
        });
    }

    /**
     * Listeners are only stored and never called back, unlike MapKit, which reports region list
     * updates and errors to them.
     */
    public void addListener(OfflineCacheManagerListener listener) {
        listeners.add(listener);
    }

    public List<Region> getRegions() {
        return new ArrayList<>();
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
                child.delete();
            }
        }
    }
}
