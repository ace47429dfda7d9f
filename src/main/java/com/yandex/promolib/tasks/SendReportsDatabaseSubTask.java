/*
 * Sends one stored report through a nested ReportSubTask and, when that send returns true, deletes
 * the row through the content provider and then starts the synchronizing reports service with the
 * deletion values. The content URI is built from the host package name, so the provider addressed
 * is the one belonging to the app whose context this subtask holds. The boolean result reflects
 * only cancellation, not whether the report was delivered.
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

/* This class sends a report and, on success,
 * removes it from the reports database.
 * */
public class SendReportsDatabaseSubTask extends BaseSubTask {

    private static final String TAG = SendReportsDatabaseSubTask.class.getSimpleName();

    // The report to send
    private YPLReport mReport = null;

    public SendReportsDatabaseSubTask(SubTaskConfiguration cfg, BoundItem app, YPLReport report) {
        super(cfg, app);

        mReport = report;
    }

    @Override
    public boolean runTask() {
        boolean success = false;

        // A subtask cancelled before it starts does nothing and returns false.
        if (!isCancelled()) {
            ReportSubTask reportTask = new ReportSubTask(mSubTaskConfiguration, mApplication, mReport);

            boolean reported = reportTask.runTask();

            // Deletion runs before the sync notice; after a failed send the row stays in the
            // database untouched and the service is not started.
            if (reported) {
                deleteReport();
                syncSuccessfullySentReport();
            }

            // Yields true even when sending failed, as long as the subtask was not cancelled
            // meanwhile.
            if(!isCancelled()) {
                success = true;
            }
        }

        return success;
    }

    // Delete the report from local db
    private void deleteReport() {
        String destinationPkg = mApplication.getBaseContext().getPackageName();
        // The path constant is a format pattern that receives the package name; Locale.US keeps
        // the formatting independent of the device locale.
        String uri = String.format(Locale.US, YPLContentProvider.REPORT_DELETE_CONTENT_PATH, destinationPkg);

        ContentValues values = YPLReportsDataSource.valuesForDeleting(mReport);

        try {
            // Deletion goes through update() with the values from valuesForDeleting, not through
            // delete(); any provider exception is discarded.
            mApplication.getBaseContext().getContentResolver().update(Uri.parse(uri), values, null, null);
        } catch (Exception ex) {
        }
    }

    // Tell the sync service that the report has been sent
    private void syncSuccessfullySentReport() {
        Bundle extra = new Bundle();
        // SYNC_FROM_PKG, CAUSE and SYNC_DATA are the extras the sync service reads; here the cause
        // marks a successful send.
        extra.putString("SYNC_FROM_PKG", mApplication.getBaseContext().getPackageName());
        extra.putString("CAUSE", "CAUSE_REPORT_LUCKY");

        ContentValues data = YPLReportsDataSource.valuesForDeleting(mReport);
        extra.putParcelable("SYNC_DATA", data);

        Context context = mApplication.getBaseContext();
        Intent service = new Intent(context, YPLSynchronizingReportsService.class);

        service.putExtras(extra);

        if (context != null) {
            context.startService(service);
        }
    }

}
