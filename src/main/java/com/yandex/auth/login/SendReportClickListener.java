package com.yandex.auth.login;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Send button of the debug dialog. It replaces any running report task with a SendReportTask,
 * stored on the fragment so onPause can cancel it.
 */
final class SendReportClickListener implements DialogInterface.OnClickListener {

  /** The fragment. */
  private DebugReportFragment fragment;

  /**
   * Instantiates a new send report click listener.
   * 
   * @param debugReportFragment
   *          the debug report fragment
   */
  SendReportClickListener(DebugReportFragment debugReportFragment) {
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
    fragment.cancelReportTask();
    fragment.reportTask = new SendReportTask(fragment);
    fragment.reportTask.execute(new Context[] {fragment.getActivity()});
  }

}
