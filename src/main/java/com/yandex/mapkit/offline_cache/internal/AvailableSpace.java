package com.yandex.mapkit.offline_cache.internal;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class AvailableSpace {
    public static long getAvailableSpace() {
        Context context = com.yandex.runtime.Runtime.getApplicationContext();

        // Use external storage when it is mounted, internal storage otherwise.
        File rootPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootPath = context.getExternalFilesDir(null);
        } else {
            rootPath = context.getFilesDir();
        }

        // get the number of available bytes left on the filesystem
        StatFs stats = new StatFs(rootPath.getAbsolutePath());
        // Cast each factor to long before multiplying: 1,000,000 blocks of 4096 bytes make
        // 4,096,000,000, which overflows an int.
        long free = (long) stats.getAvailableBlocks() *
                (long) stats.getBlockSize();

        return free;
    }
}
