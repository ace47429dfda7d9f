/*
 * Wraps one Android DownloadManager download and reports its outcome to native code through static
 * native callbacks that receive the listener handle. Either constructor registers a
 * DownloadStatusReceiver for the download-complete broadcast, and the receiver calls handleStatus.
 * handleStatus reads this download's row by id and reports either completion with the local file
 * path or a disk, network or server error chosen from the failure reason. finished_ stops a second
 * report and is also set by cancel, which removes the download and unregisters the receiver.
 */
package com.yandex.mapkit.offline_cache.internal;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.util.UUID;

public class DownloadSession {
    /**
     * Canonical name of the runtime class; DownloadStatusReceiver also logs its warning under it.
     */
    final String TAG = this.getClass().getCanonicalName();
    final long id_;

    /**
     * Fetched once when the class loads and shared by all sessions for the download service and
     * for receiver registration.
     */
    private final static Context context_ = com.yandex.runtime.Runtime.getApplicationContext();
    private final DownloadManager downloadManager_ = (DownloadManager) context_.getSystemService(Context.DOWNLOAD_SERVICE);
    private final DownloadStatusReceiver statusReceiver_ = new DownloadStatusReceiver(this);
    /**
     * Native listener handle, passed unchanged to every native callback.
     */
    private long listener_;
    /**
     * Set only when handleStatus sees a successful download; cancel deletes this file, so
     * cancelling after completion also removes the downloaded data.
     */
    private String path_ = null;
    private boolean started_ = false;
    private boolean finished_ = false;
    private int fails_ = 0;

    private static native void onProgress(long bytesSoFar, long listener);
    private static native void onCompleted(String path, long listener);

    private static native void onNetworkError(String reason, long listener);
    private static native void onDiskError(String reason, boolean fatal, long listener);
    private static native void onServerError(int code, long listener);

    public long getId() {
        return id_;
    }

    public void cancel() {
        // Set first so that a status broadcast arriving afterwards reports nothing.
        this.finished_ = true;
        this.downloadManager_.remove(id_);
        context_.unregisterReceiver(statusReceiver_);

        if (path_ != null) {
            File dwnFile = new File(path_);
            dwnFile.delete();
        }
    }

    private void handleProgress() {
        Cursor cursor = null;
        Cursor cursor2 = cursor(DownloadManager.STATUS_RUNNING);
        try {
            if (cursor2.moveToFirst()) {
                started_ = true;
                int colIndex = cursor2.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                onProgress(cursor2.getLong(colIndex), listener_);
            } else {
                cursor = cursor(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_PAUSED);
                if (!cursor.moveToFirst()) {
                    if (fails_++ >= 10) {
                        onDiskError("Probably insufficient disk space.", false, listener_);
                    }
                }
            }
        } finally {
            if (cursor2 != null) {
                cursor2.close();
            }

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * File errors go out as fatal disk errors, and missing space or a missing storage device as
     * non-fatal ones. The listed transport failures go out as network errors. Any other reason,
     * such as an HTTP status that DownloadManager stores as the reason, reaches onServerError as a
     * bare number: reason 404 becomes onServerError(404).
     */
    private void handleError(int reason) {
        switch (reason) {
            case DownloadManager.ERROR_FILE_ERROR:
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                onDiskError((String) REASONS.get(reason), true, listener_);
                break;
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                onDiskError((String) REASONS.get(reason), false, listener_);
                break;
            case DownloadManager.ERROR_UNKNOWN:
            case DownloadManager.ERROR_CANNOT_RESUME:
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                onNetworkError((String) REASONS.get(reason), listener_);
                break;
            default:
                onServerError(reason, listener_);
        }
    }

    /**
     * The status argument is a mask of DownloadManager STATUS_ flags combined with OR. The cursor
     * holds this download's row only when its status matches one of them, and an empty cursor
     * means no match. The caller must close it.
     */
    private Cursor cursor(int status) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id_);
        query.setFilterByStatus(status);
        return downloadManager_.query(query);
    }

    /**
     * Matches every status, so a non-empty result only shows that the download exists.
     */
    private Cursor cursor() {
        return cursor(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_PAUSED |
                DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING |
                DownloadManager.STATUS_SUCCESSFUL);
    }

    /**
     * Shared by all sessions; its values come back as plain Objects, hence the String casts in
     * handleError.
     */
    static private final SparseArray REASONS = new ErrorReasons(9);

    final void handleStatus() {
        if (!finished_) {
            // Only finished downloads match. A broadcast for a download that is still pending or
            // running leaves the cursor empty and finished_ false, so a later broadcast is still
            // handled.
            Cursor cursor = cursor(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_SUCCESSFUL);

            try {
                if (cursor.moveToFirst()) {
                    switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            path_ = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            onCompleted(path_, listener_);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            handleError(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)));
                            break;

                    }
                    // Set after either outcome so a repeated broadcast does not report again.
                    finished_ = true;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Constructor to attach native callback to the android download.
     *
     * @param id        android download id
     * @param listener  native download listener
     */
    public DownloadSession(long id, long listener) {
        Log.d(TAG, "Attaching to download with id: " + id);

        id_ = id;
        listener_ = listener;
        // Checks that the id names an existing download before registering the receiver, so a bad
        // id throws without leaving a receiver registered.
        final Cursor cursor = cursor();
        try {
            if (!cursor.moveToFirst()) {
                Log.d(TAG, "No download with id " + id_ + " exists");
                throw new RuntimeException("No download with id " + id + " exists");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        context_.registerReceiver(statusReceiver_,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Constructor to start a download from given params.
     *
     * @param uri         download uri
     * @param title       download notification title
     * @param cellular    allow downloads over cellular networks
     * @param listener    native download listener
     */
    public DownloadSession(String uri, String title, boolean cellular, long listener) {
        listener_ = listener;
        context_.registerReceiver(statusReceiver_,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        try {
            // Without cellular, only Wi-Fi is allowed; with it, mobile networks are allowed as
            // well.
            int mask = cellular ?
                    DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI :
                    DownloadManager.Request.NETWORK_WIFI;
            DownloadManager.Request request = (new DownloadManager.Request(Uri.parse(uri)))
                    .setVisibleInDownloadsUi(false).setAllowedNetworkTypes(mask).setTitle(title);

            // When external storage is mounted, the file goes into the app's external files
            // directory under a random UUID name, so sessions do not collide. Otherwise
            // DownloadManager uses its default destination.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                request.setDestinationInExternalFilesDir(context_, null,
                        UUID.randomUUID().toString());
            }

            id_ = downloadManager_.enqueue(request);
        } catch (RuntimeException e) {
            context_.unregisterReceiver(statusReceiver_);
            throw e;
        }
    }
}
