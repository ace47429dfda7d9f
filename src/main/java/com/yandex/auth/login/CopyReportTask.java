/*
 * Delivers the report built by ReportTask2 by copying it to the clipboard and showing a "Report
 * copied" toast; the base only calls deliverReport with a non-empty report and a live activity.
 */
package com.yandex.auth.login;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.yandex.auth.util.CommonUtils;

/**
 * The Class CopyReportTask.
 */
@SuppressWarnings("deprecation")
final class CopyReportTask extends ReportTask2 {

  /**
   * Instantiates a new copy report task.
   * 
   * @param debugReportFragment
   *          the debug report fragment
   */
  CopyReportTask(DebugReportFragment debugReportFragment) {
    super(debugReportFragment);
  }

  @Override
  @SuppressWarnings("deprecation")
  protected final void deliverReport(Context context, String report) {
    // Before Honeycomb only the text-only android.text.ClipboardManager exists; later versions set
    // a ClipData with an empty label.
    if (!CommonUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
      android.text.ClipboardManager textClipboard =
          (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      // A null service skips the copy, but the toast below still appears.
      if (textClipboard != null) {
        textClipboard.setText(report);
      }
    } else {
      android.content.ClipboardManager clipboard =
          (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      if (clipboard != null) {
        ClipData clip = ClipData.newPlainText("", report);
        clipboard.setPrimaryClip(clip);
      }
    }
    Toast.makeText(context, "Report copied", Toast.LENGTH_LONG).show();
  }
}
