/*
 * Sends stored reports in two steps. prepareReportSubTasks first marks every stored report as
 * ready through the content provider and starts the reports sync service. runTask later reads the
 * ready reports and sends them one by one with ReportSubTask. Each sent report is removed from the
 * provider and announced to the sync service before the next one is tried, and the first failed
 * send or a cancellation stops the run.
 */
package com.yandex.promolib.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.database.YPLReportsDataSource;
import com.yandex.promolib.reports.YPLReport;
import com.yandex.promolib.service.BoundItem;
import com.yandex.promolib.sync.YPLSynchronizingReportsService;
import com.yandex.promolib.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SendAllReadyReportsSubTask extends BaseSubTask {

	private static final String TAG = SendAllReadyReportsSubTask.class
			.getSimpleName();

	public SendAllReadyReportsSubTask(
			final SubTaskConfiguration subTaskConfiguration,
			final BoundItem application) {
		super(subTaskConfiguration, application);
	}

	@Override
	public boolean runTask() {
		boolean result = false;
		if (!isCancelled()) {
			// With no ready reports, or if the query fails and yields an empty list, the loop does
			// nothing and the result stays true.
			result = true;
			final List list = allMarkedReports();
			for (final Object v : list) {
				final YPLReport report = (YPLReport) v;
				final ReportSubTask r = new ReportSubTask(mSubTaskConfiguration,
						mApplication, report);
				// result carries the last send's outcome, so a failure returns false and leaves
				// later reports stored for another run.
				result = r.runTask();
				if (result) {
					deleteReport(report);
					syncSuccessfullySentReports(report);
				}
				if (!result || isCancelled()) {
					break;
				}
			}
		}
		return result;
	}

	private List allMarkedReports() {
		Cursor cursor = null;
		final Context context = mApplication.getBaseContext();
		final String uri_path_string = String
				.format(
						Locale.US,
						YPLContentProvider.REPORTS_READY_CONTENT_PATH,
						context.getPackageName());
		List result = new ArrayList();
		try {
			cursor = context.getContentResolver().query(
					Uri.parse(uri_path_string), null, null, null, null);
			result = YPLReportsDataSource.cursorToReports(cursor);
		} catch (Exception ignore) {
		} finally {
			DBUtils.closeCursor(cursor);
		}
		return result;
	}

	private void deleteReport(final YPLReport report) {
		final String package_name = mApplication.getBaseContext()
				.getPackageName();
		final String uri_path_string = String
				.format(
						Locale.US,
						YPLContentProvider.REPORT_DELETE_CONTENT_PATH,
						package_name);
		final ContentValues values = YPLReportsDataSource
				.valuesForDeleting(report);
		try {
			// Removal goes through update on the delete path with valuesForDeleting, the same
			// values that are passed to the sync service.
			mApplication.getBaseContext().getContentResolver().update(
					Uri.parse(uri_path_string), values, null, null);
		} catch (Exception ignore) {
		}
	}
	
	public void prepareReportSubTasks() {
		markAllAsReady();
		syncMarks();
	}

	private void markAllAsReady() {
		final Context context = mApplication.getBaseContext();
		final String uri_path_string = String.format(Locale.US,
				YPLContentProvider.REPORTS_MARK_READY_CONTENT_PATH,
				context.getPackageName());
		try {
			// The update carries no values, only the mark-ready path.
			context.getContentResolver().update(Uri.parse(uri_path_string),
					new ContentValues(), null, null);
		} catch (Exception ignore) {
		}
	}

	private void syncMarks() {
		final Bundle bundle = new Bundle();
		// The extras name this package and a cause string for the sync service; unlike
		// syncSuccessfullySentReports, no report data is attached.
		bundle.putString("SYNC_FROM_PKG",
				mApplication.getBaseContext().getPackageName());
		bundle.putString("CAUSE",
				"CAUSE_REPORTS_NEED_MARK");

		final Context context = mApplication.getBaseContext();
		final Intent i = new Intent(context,
				YPLSynchronizingReportsService.class);
		i.putExtras(bundle);
		if (null != context) {
			context.startService(i);
		}
	}

	private void syncSuccessfullySentReports(final YPLReport report) {
		final Bundle bundle = new Bundle();

		bundle.putString("SYNC_FROM_PKG",
				mApplication.getBaseContext().getPackageName());

		bundle.putString("CAUSE",
				"CAUSE_REPORT_LUCKY");

		final ContentValues values = YPLReportsDataSource
				.valuesForDeleting(report);
		// Attaches the same deletion values used in deleteReport.
		bundle.putParcelable("SYNC_DATA",
				values);

		final Context context = mApplication.getBaseContext();
		final Intent i = new Intent(context,
				YPLSynchronizingReportsService.class);
		i.putExtras(bundle);
		if (null != context) {
			context.startService(i);
		}
	}
}
