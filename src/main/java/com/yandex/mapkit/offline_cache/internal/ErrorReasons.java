/*
 * Maps DownloadManager error reason codes to readable messages, filled once in the constructor.
 * DownloadSession keeps one shared instance and looks up the text it passes to its disk and
 * network error callbacks.
 */
package com.yandex.mapkit.offline_cache.internal;

import android.app.DownloadManager;
import android.util.SparseArray;

final class ErrorReasons extends SparseArray {
    ErrorReasons(int size) {
        // Sets only the initial capacity; SparseArray grows if more keys are put.
        super(size);
        put(DownloadManager.ERROR_CANNOT_RESUME, "Failed to resume download.");
        put(DownloadManager.ERROR_DEVICE_NOT_FOUND, "No external storage device found.");
        put(DownloadManager.ERROR_FILE_ALREADY_EXISTS, "File already exists.");
        put(DownloadManager.ERROR_FILE_ERROR, "Unknown storage error.");
        put(DownloadManager.ERROR_INSUFFICIENT_SPACE, "Insufficient storage space.");
        put(DownloadManager.ERROR_HTTP_DATA_ERROR, "Http error.");
        put(DownloadManager.ERROR_TOO_MANY_REDIRECTS, "Too many redirects.");
        put(DownloadManager.ERROR_UNHANDLED_HTTP_CODE, "Unknown http code.");
        put(DownloadManager.ERROR_UNKNOWN, "Unknown network error.");
        put(DownloadManager.ERROR_CANNOT_RESUME, "This download cannot be resumed for some reason.");
    }
}
