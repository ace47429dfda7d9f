package com.yandex.auth.login;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Starts a task that copies the report to the clipboard.
 */
final class CopyReportClickListener implements DialogInterface.OnClickListener {

  /** The fragment. */
  private DebugReportFragment fragment;

  /**
   * Instantiates a new copy report click listener.
   * 
   * @param debugReportFragment
   *          the debug report fragment
   */
  CopyReportClickListener(DebugReportFragment debugReportFragment) {
    this.fragment = debugReportFragment;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
   * int)
   */
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Cancelling first keeps a single live report task. Storing the new one in the fragment lets
    // onPause cancel it.
    fragment.cancelReportTask();
    fragment.reportTask = new CopyReportTask(fragment);
    fragment.reportTask.execute(new Context[] {fragment.getActivity()});
  }

}
