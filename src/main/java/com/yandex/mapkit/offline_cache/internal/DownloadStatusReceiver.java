/*
 * Receives download-complete broadcasts for the session it was built with and passes only those
 * carrying that session's download id on to handleStatus.
 */
package com.yandex.mapkit.offline_cache.internal;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DownloadStatusReceiver extends BroadcastReceiver {
    final DownloadSession session;

    DownloadStatusReceiver(DownloadSession s) {
        session = s;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Yields -1 when the broadcast carries no download id.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        if (id == -1) {
            Log.w(session.TAG, "No download id received.");
            return;
        }

        if (id == session.id_) {
            session.handleStatus();
        }
    }
}
