/*
 * Runs a list of subtasks in insertion order on the executor's thread, stopping at the first one
 * whose runTask returns false.
 */
package com.yandex.promolib.tasks;

import java.util.ArrayList;
import java.util.List;

public class ReportTask implements Runnable {

	private static final String TAG = ReportTask.class.getSimpleName();
	private List mSubTasks;
	private SubTaskConfiguration mCfg;

	public ReportTask(final SubTaskConfiguration cfg) {
		mCfg = cfg;
		mSubTasks = new ArrayList();
	}

	public void setCancelled(final boolean flag) {
		mCfg.mCancelled = flag;
	}

	public boolean isCancelled() {
		return mCfg.mCancelled;
	}

	public void kill() {
		mCfg.mCancelled = true;
		synchronized (mCfg.mSync) {
			mCfg.mSync.notifyAll();
		}
	}

	public void addSubTask(final BaseSubTask st) {
		mSubTasks.add(st);
	}

	@Override
	public void run() {
		// The flag is checked only before the loop; once started, the loop ends only when a
		// subtask returns false or all have run.
		if (!isCancelled()) {
			for (final Object v : mSubTasks) {
				final BaseSubTask st = (BaseSubTask) v;
				if (!st.runTask()) {
					return;
				}
			}
		}
	}
}
