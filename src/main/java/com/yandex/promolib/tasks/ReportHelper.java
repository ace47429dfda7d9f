/*
 * Queues report tasks built from a report configuration onto a single-thread executor, so they run
 * one at a time in submission order. All tasks share one SubTaskConfiguration, which kill flags as
 * cancelled and notifies before interrupting the executor. addReport replaces a shut-down executor
 * before submitting.
 */
package com.yandex.promolib.tasks;

import android.content.Context;
import android.os.Bundle;

import com.yandex.promolib.service.BoundItem;
import com.yandex.promolib.utils.ReportUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportHelper {

	private static final String TAG = ReportHelper.class.getSimpleName();

	private final Context mContext;

	private ExecutorService mExecutor;
	private final SubTaskConfiguration mSubTaskCfg;
	private final Object mSync = new Object();

	public ReportHelper(final Context ctx) {
		mContext = ctx;
		mExecutor = Executors.newSingleThreadExecutor();
		mSubTaskCfg = new SubTaskConfiguration();
	}

	public void kill() {
		synchronized (mSubTaskCfg.mSync) {
			mSubTaskCfg.mCancelled = true;
			mSubTaskCfg.mSync.notifyAll();
		}
		if (!mExecutor.isShutdown()) {
			mExecutor.shutdownNow();
		}
	}

	public void addReport(final BoundItem boundItem, final Bundle reportCfg) {
		if (mExecutor.isShutdown()) {
			mExecutor = Executors.newSingleThreadExecutor();
		}
		// The lock keeps tasks from concurrent addReport calls from interleaving in the queue.
		synchronized (mSync) {
			final List tasks = ReportUtils.extractTasks(boundItem, mSubTaskCfg,
					reportCfg);
			for (final Object v : tasks) {
				mExecutor.execute((ReportTask) v);
			}
		}
	}
}
