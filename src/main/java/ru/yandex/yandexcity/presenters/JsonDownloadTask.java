/*
 * Downloads a JSON resource in the background for a JsonUpdater and asks the server only for
 * content newer than the last recorded update time. A 304 reply, or a body that is no newer than
 * that time, leaves the stored file as it is. Otherwise the body is streamed to a private
 * temporary file and renamed over the stored one. Both success paths record a new update time
 * through the owner, and on exit the task clears the shared static loadTask slot so a later check
 * can start another download.
 */
package ru.yandex.yandexcity.presenters;

import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.apache.http.impl.cookie.DateUtils;

class JsonDownloadTask extends AsyncTask<Object, Void, Object> {

    final JsonUpdater owner;
    private final Date lastModified;

    public JsonDownloadTask(JsonUpdater owner2, Date lastModified) {
        this.owner = owner2;
        this.lastModified = lastModified;
    }

    @Override
    protected Object doInBackground(Object... args) {
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(owner.getUrl()).openConnection();
            // The date is sent in HTTP date format. On the first run JsonUpdater passes a stored
            // value of 0, so the request asks for anything since the epoch.
            urlConnection.setRequestProperty("If-Modified-Since",
                    DateUtils.formatDate(this.lastModified));
            urlConnection.connect();
            if (urlConnection.getResponseCode() != 304) {
                // Any status other than 304 or 200 jumps to the catch and skips markUpdated, so
                // the next due check tries again.
                if (urlConnection.getResponseCode() != 200) {
                    throw new Exception(urlConnection.getResponseMessage());
                }
                long lastChanged = urlConnection.getHeaderFieldDate("Last-Modified", -1);
                // A missing Last-Modified header yields -1 and counts as newer, so such a body is
                // always written.
                if (lastChanged < 0 || lastChanged > this.lastModified.getTime()) {
                    is = urlConnection.getInputStream();
                    // Mode 0 is private. The body goes to a temporary file, which then replaces the
                    // stored file, so the old copy stays intact until the body is complete.
                    String tmpName = this.owner.getFileName() + ".tmp";
                    os = owner.context.openFileOutput(tmpName, 0);
                    // Copies in 1 KB chunks until read returns -1, writing only the number of
                    // bytes actually read.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int bytes = is.read(buffer);
                        if (bytes == -1) {
                            break;
                        }
                        os.write(buffer, 0, bytes);
                    }
                    // The stream is closed before the rename so the file is complete, and it is
                    // set to null so the cleanup below does not close it a second time.
                    os.close();
                    os = null;
                    File tmpFile = owner.context.getFileStreamPath(tmpName);
                    if (!tmpFile.renameTo(owner.context.getFileStreamPath(this.owner.getFileName()))) {
                        throw new Exception("Cannot replace " + this.owner.getFileName());
                    }
                }
            }
            // also recorded when the server has nothing newer
            owner.markUpdated();
        } catch (Exception e) {
            // a failed download leaves the last update time unchanged
        }
        try {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        } catch (Exception e) {
            // cleanup stops at the first failure
        }
        // Runs on the background thread on success and failure alike, freeing the slot that
        // checkForUpdate tests.
        JsonUpdater.loadTask = null;
        return null;
    }
}
