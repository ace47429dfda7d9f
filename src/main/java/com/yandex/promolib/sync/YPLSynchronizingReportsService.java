/*
 * Dispatches report causes to their commands on an IntentService worker thread. The lucky, unlucky
 * and need-mark causes each have a command, and the banner pause-or-started cause uses the same
 * command type as the unlucky cause. The cause comes from the intent's cause extra. The chosen
 * command gets this service as context and the intent's extras as data before it runs.
 */
package com.yandex.promolib.sync;

import android.app.IntentService;
import android.content.Intent;

import com.yandex.promolib.utils.DebugUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * IntentService that dispatches report-related causes to their commands
 */
public class YPLSynchronizingReportsService extends IntentService {

    //----------------------------------------------------------------------------------------------
    // class const & var
    //----------------------------------------------------------------------------------------------

    public static final String INTENT_ACTION = "com.yandex.promolib.intent.action.YPLSynchronizingReportsService";
    private static final String TAG = YPLSynchronizingReportsService.class.getSimpleName();
    /**
     * Static table with one command object per cause, reused for each matching intent; the two
     * causes that share a command type still hold separate instances.
     */
    private static Map mCausesToCommands = new HashMap<String, Commandable>(); // supported causes

    // supported causes
    static {
        mCausesToCommands.put(YPLSyncReceiver.EXTRA_VALUE_CAUSE_REPORT_LUCKY,
                new OnLuckySentReportCommand());
        mCausesToCommands.put(YPLSyncReceiver.EXTRA_VALUE_CAUSE_REPORT_UNLUCKY,
                new OnUnluckySentReportCommand());
        mCausesToCommands.put(YPLSyncReceiver.EXTRA_VALUE_CAUSE_REPORTS_NEED_MARK,
                new OnMarkAsReadyAllReportsCommand());
        // Pause-or-started reports go through OnUnluckySentReportCommand, so this cause is handled
        // the same way as an unlucky report.
        mCausesToCommands.put(YPLSyncReceiver.EXTRA_VALUE_CAUSE_BANNER_PAUSE_OR_STARTED_SHOW,
                new OnUnluckySentReportCommand());
    }

    //----------------------------------------------------------------------------------------------
    // ctor & dtors
    //----------------------------------------------------------------------------------------------

    public YPLSynchronizingReportsService() {
        // Names the worker thread that IntentService creates.
        super("YplSynchronizingReportsService");
    }

    //----------------------------------------------------------------------------------------------
    // overridden methods of base class
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent == null)
        {
            DebugUtils.forceLogW(TAG, "> onHandleIntent with NULL intent");
        }
        else
        {
            final String theCause = intent.getStringExtra(YPLSyncReceiver.EXTRA_KEY_CAUSE);
            // An unknown or missing cause maps to null, and the intent is dropped.
            final ServiceCommand useBundle = (ServiceCommand) mCausesToCommands.get(theCause);
            if (useBundle != null)
            {
                // Context and extras must be set before invokeCommand, which asserts both.
                useBundle.setContext(this).setCommandData(intent.getExtras()).invokeCommand();
            }
        }
    }

}
