// Stands in for the account library's sending of the debug report: it opens an e-mail with the report.
package com.yandex.auth.login;

import android.content.Context;
import android.content.Intent;

final class SendReportTask extends ReportTask2 {
    SendReportTask(DebugReportFragment fragment) {
        super(fragment);
    }

    @Override
    protected void deliverReport(Context context, String report) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "AM report");
        intent.putExtra(Intent.EXTRA_TEXT, report);
        context.startActivity(Intent.createChooser(intent, "AM report"));
    }
}
