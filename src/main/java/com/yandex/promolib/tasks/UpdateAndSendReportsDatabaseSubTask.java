/*
 * Writes the report's current state to the content provider, tries to send it with a nested
 * ReportSubTask, and then tells the synchronizing reports service the outcome. On success the row
 * is deleted and the service gets the deletion values with cause CAUSE_REPORT_LUCKY; on failure it
 * gets the update values with CAUSE_REPORT_UNLUCKY and the row stays for a later attempt. Unlike
 * the send-only subtask, the service is notified on both outcomes. The result is true unless the
 * subtask was cancelled.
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

/* This class updates a report in the database, sends it
 * and removes it from the database on success.
 * */
public class UpdateAndSendReportsDatabaseSubTask extends BaseSubTask {

    private static final String TAG = UpdateAndSendReportsDatabaseSubTask.class.getSimpleName();

    // The report to send
    private YPLReport mReport = null;

    public UpdateAndSendReportsDatabaseSubTask(SubTaskConfiguration cfg, BoundItem app,
            YPLReport report) {

        super(cfg, app);

        mReport = report;
    }

    @Override
    public boolean runTask() {
        boolean success = false;

        if (!isCancelled()) {
            // Runs before sending so that, if the send fails, the database already holds the
            // updated report.
            updateReport();

            ReportSubTask reportTask = new ReportSubTask(mSubTaskConfiguration, mApplication, mReport);

            boolean reported = reportTask.runTask();

            // The extras are built once and then filled according to the outcome; SYNC_FROM_PKG
            // names this app's package for the service.
            Bundle extra = new Bundle();
            extra.putString("SYNC_FROM_PKG", mApplication.getBaseContext().getPackageName());

            if (reported) {
                deleteReport();
                ContentValues data = YPLReportsDataSource.valuesForDeleting(mReport);
                extra.putParcelable("SYNC_DATA", data);
                extra.putString("CAUSE", "CAUSE_REPORT_LUCKY");
            } else {
                // The failure path reuses the update values, so the service receives the same
                // state that updateReport just stored.
                ContentValues data = YPLReportsDataSource.valuesForUpdating(mReport);
                extra.putParcelable("SYNC_DATA", data);
                extra.putString("CAUSE", "CAUSE_REPORT_UNLUCKY");
            }

            Context context = mApplication.getBaseContext();
            Intent service = new Intent(context, YPLSynchronizingReportsService.class);

            service.putExtras(extra);

            if (context != null) {
                context.startService(service);
            }

            // The return value depends on cancellation only; a failed send still yields true.
            if(!isCancelled()) {
                success = true;
            }
        }

        return success;
    }

    // Update the report
    private void updateReport() {
        String destinationPkg = mApplication.getBaseContext().getPackageName();
        String uri = String.format(Locale.US, YPLContentProvider.REPORT_UPDATE_CONTENT_PATH,
                destinationPkg);

        // Both helpers call update() on the provider; the URI pattern and the values builder
        // decide whether the row is updated or deleted, and provider errors are discarded.
        ContentValues values = YPLReportsDataSource.valuesForUpdating(mReport);

        try {
            mApplication.getBaseContext().getContentResolver().update(Uri.parse(uri), values, null,
                    null);
        } catch (Exception ex) {
        }
    }

    // Remove the report
    private void deleteReport() {
        String destinationPkg = mApplication.getBaseContext().getPackageName();
        String uri = String.format(Locale.US, YPLContentProvider.REPORT_DELETE_CONTENT_PATH, destinationPkg);

        ContentValues values = YPLReportsDataSource.valuesForDeleting(mReport);

        try {
            mApplication.getBaseContext().getContentResolver().update(Uri.parse(uri), values, null, null);
        } catch (Exception ex) {
        }
    }

}
