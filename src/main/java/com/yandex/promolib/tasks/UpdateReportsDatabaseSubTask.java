/*
 * Saves a report's current state through the content provider and starts the synchronizing reports
 * service with the same values and cause CAUSE_REPORT_PAUSE_OR_STARTED. Nothing is sent over the
 * network here; the result is true unless the subtask was cancelled before or during the call.
 */
package com.yandex.promolib.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.database.YPLReportsDataSource;
import com.yandex.promolib.reports.YPLReport;
import com.yandex.promolib.service.BoundItem;
import com.yandex.promolib.sync.YPLSynchronizingReportsService;

import java.util.Locale;

/* This class updates a report in db and
 * notifies the sync service about it.
 * */
public class UpdateReportsDatabaseSubTask extends BaseSubTask {

    private static final String TAG = UpdateReportsDatabaseSubTask.class.getSimpleName();

    // The report to update
    private YPLReport mReport = null;

    public UpdateReportsDatabaseSubTask(SubTaskConfiguration cfg, BoundItem app, YPLReport report) {

        super(cfg, app);

        mReport = report;
    }

    @Override
    public boolean runTask() {
        boolean success = false;

        if (!isCancelled()) {
            syncSuccessfullyUpdatedReport();

            if(!isCancelled()) {
                success = true;
            }
        }

        return success;
    }

    // Update the report and notify the sync service
    private void syncSuccessfullyUpdatedReport() {
        String destinationPkg = mApplication.getBaseContext().getPackageName();
        String uri = String.format(Locale.US, YPLContentProvider.REPORT_UPDATE_CONTENT_PATH,
                destinationPkg);

        // The same ContentValues object is written to the provider and then placed in the service
        // extras, so the service receives exactly the values stored.
        ContentValues values = YPLReportsDataSource.valuesForUpdating(mReport);

        // A failing provider call is ignored, and the service is still notified afterwards.
        try {
            mApplication.getBaseContext().getContentResolver().update(Uri.parse(uri), values, null,
                    null);
        } catch (Exception ex) {
        }

        Bundle extra = new Bundle();
        extra.putString("SYNC_FROM_PKG", mApplication.getBaseContext().getPackageName());
        extra.putString("CAUSE", "CAUSE_REPORT_PAUSE_OR_STARTED");

        extra.putParcelable("SYNC_DATA", values);

        Context context = mApplication.getBaseContext();
        Intent service = new Intent(context, YPLSynchronizingReportsService.class);

        service.putExtras(extra);

        if (context != null) {
            context.startService(service);
        }
    }

}
