/*
 * Turns a bundle's REPORT_ACTION bit mask into a list of ReportTask objects, each holding one
 * database sub-task tied to the given BoundItem and configuration. Bits 1 and 2 update or send a
 * report rebuilt from the same bundle, and bit 4 sends every ready report. Each handled bit is
 * cleared, so later checks skip it.
 */
package com.yandex.promolib.utils;

import android.os.Bundle;

import com.yandex.promolib.reports.YPLReport;
import com.yandex.promolib.service.BoundItem;
import com.yandex.promolib.tasks.ReportTask;
import com.yandex.promolib.tasks.SendAllReadyReportsSubTask;
import com.yandex.promolib.tasks.SendReportsDatabaseSubTask;
import com.yandex.promolib.tasks.SubTaskConfiguration;
import com.yandex.promolib.tasks.UpdateAndSendReportsDatabaseSubTask;
import com.yandex.promolib.tasks.UpdateReportsDatabaseSubTask;

import java.util.ArrayList;
import java.util.List;

public class ReportUtils {

    private static final String TAG = ReportUtils.class.getSimpleName();

    private ReportUtils() {
    }

    public static List extractTasks(BoundItem boundItem, SubTaskConfiguration configuration, Bundle bundle) {
        List extractedReportTasks;
        // A missing key yields -1, and any value of zero or below gives an empty list; bits other
        // than 1, 2 and 4 are ignored.
        int reportAction = bundle.getInt("REPORT_ACTION", -1);
        if (reportAction <= 0) {
            extractedReportTasks = new ArrayList();
        } else {
            extractedReportTasks = new ArrayList();
            // When both bits are set they become one combined update-and-send task instead of two.
            // For example, 7 gives the combined task and then the send-all task, two tasks in all.
            if ((reportAction & 1) != 0 && (reportAction & 2) != 0) {
                ReportTask task = new ReportTask(configuration);
                YPLReport report = Utils.reportFromBundle(bundle);
                task.addSubTask(new UpdateAndSendReportsDatabaseSubTask(configuration, boundItem, report));
                extractedReportTasks.add(task);
                // Clearing both bits here keeps the single update and single send blocks below
                // from adding duplicate tasks.
                reportAction = (reportAction ^ 1) ^ 2;
            }
            if ((reportAction & 1) != 0) {
                ReportTask task = new ReportTask(configuration);
                YPLReport report = Utils.reportFromBundle(bundle);
                task.addSubTask(new UpdateReportsDatabaseSubTask(configuration, boundItem, report));
                extractedReportTasks.add(task);
                reportAction ^= 1;
            }
            if ((reportAction & 2) != 0) {
                ReportTask task = new ReportTask(configuration);
                YPLReport report = Utils.reportFromBundle(bundle);
                task.addSubTask(new SendReportsDatabaseSubTask(configuration, boundItem, report));
                extractedReportTasks.add(task);
                reportAction ^= 2;
            }
            if ((reportAction & 4) != 0) {
                ReportTask task = new ReportTask(configuration);
                // The send-all sub-task takes no report from the bundle, and prepareReportSubTasks
                // runs before it is added to the task.
                SendAllReadyReportsSubTask sendAllSubTask = new SendAllReadyReportsSubTask(configuration, boundItem);
                sendAllSubTask.prepareReportSubTasks();
                task.addSubTask(sendAllSubTask);
                extractedReportTasks.add(task);
                reportAction ^= 4;
            }
        }
        return extractedReportTasks;
    }
}
