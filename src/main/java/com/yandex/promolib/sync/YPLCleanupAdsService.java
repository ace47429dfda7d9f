/*
 * Handles the reports-need-cleanup cause on an IntentService worker thread by running
 * OnTimeToCleanupDataCommand, which deactivates a share of this app's stored campaigns; other
 * causes are ignored.
 */
package com.yandex.promolib.sync;

import android.app.IntentService;
import android.content.Intent;

import com.yandex.promolib.utils.DebugUtils;

import java.util.HashMap;
import java.util.Map;

/***
 * YPLCleanupAdsService IntentService used as a way to clean up stored campaigns
 */
public class YPLCleanupAdsService extends IntentService
{

    //----------------------------------------------------------------------------------------------
    // class const & var
    //----------------------------------------------------------------------------------------------

    public static final String INTENT_ACTION = "com.yandex.promolib.intent.action.YPLCleanupAdsService";
    public static final int MAX_NUMBER_OF_STORED_CAMPAIGNS = 250;
    private static final String TAG = YPLCleanupAdsService.class.getSimpleName();
    /**
     * Static table holding one command instance per cause, reused for every matching intent.
     * IntentService delivers intents one at a time, so runs never overlap.
     */
    private static Map mCausesToCommands = new HashMap<String, Commandable>(); // supported causes

    // supported causes
    static {
        mCausesToCommands.put(YPLSyncReceiver.EXTRA_VALUE_CAUSE_REPORTS_NEED_CLEANUP,
                new OnTimeToCleanupDataCommand());
    }

    //----------------------------------------------------------------------------------------------
    // ctor & dtors
    //----------------------------------------------------------------------------------------------

    public YPLCleanupAdsService()
    {
        // The name is given to the worker thread that IntentService creates.
        super("YplCleanupAdsService");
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
            // Looks up the command by the cause extra; an unknown or missing cause yields null and
            // nothing runs.
            final ServiceCommand useBundle = (ServiceCommand) mCausesToCommands.get(theCause);
            if (useBundle != null)
            {
                // Context and extras are set before invoking because the command reads both.
                useBundle.setContext(this).setCommandData(intent.getExtras()).invokeCommand();
            }
        }
    }
}
