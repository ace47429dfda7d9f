/*
 * Dispatches banner and campaign causes to their commands on an IntentService worker thread. The
 * popped, reacted, inactive and new-campaigns causes each map to their own command, looked up from
 * the cause extra of the incoming intent. The command gets this service as context and the
 * intent's extras as its data before it is invoked. Intents with unknown causes are dropped.
 */
package com.yandex.promolib.sync;

import android.app.IntentService;
import android.content.Intent;

import com.yandex.promolib.utils.DebugUtils;

import java.util.HashMap;
import java.util.Map;

/***
 * YPLSynchronizingAdsService IntentService that dispatches banner and campaign
 * causes to their commands
 */
public class YPLSynchronizingAdsService extends IntentService
{

    //----------------------------------------------------------------------------------------------
    // class const & var
    //----------------------------------------------------------------------------------------------

    public static final String INTENT_ACTION = "com.yandex.promolib.intent.action.YPLSynchronizingAdsService";
    private static final String TAG = YPLSynchronizingAdsService.class.getSimpleName();
    /**
     * Static table shared across service instances, in which each cause keeps a single command
     * object reconfigured per intent. Because IntentService handles one intent at a time, this
     * service never runs the reused object twice at once.
     */
    private static Map mCausesToCommands = new HashMap<String, Commandable>(); // supported causes

    // supported causes
    static
    {
        mCausesToCommands.put(YPLSyncReceiver.EXTRA_VALUE_CAUSE_BANNER_POPPED,
                new OnBannerPoppedCommand());

        mCausesToCommands.put(YPLSyncReceiver.EXTRA_VALUE_CAUSE_BANNER_REACTED,
                new OnBannerReactedCommand());

        // The same command type is also created directly by the cleanup command, once per campaign
        // id, outside this table.
        mCausesToCommands.put(YPLSyncReceiver.EXTRA_VALUE_CAUSE_BANNER_INACTIVE,
                new OnBannerInactiveCommand());

        mCausesToCommands.put(YPLSyncReceiver.EXTRA_VALUE_CAUSE_NEW_CAMPAIGNS,
                new OnNewCampaignsCommand());
    }

    //----------------------------------------------------------------------------------------------
    // ctor & dtors
    //----------------------------------------------------------------------------------------------

    public YPLSynchronizingAdsService()
    {
        super("YplSynchronizingAdsService");
    }

    //----------------------------------------------------------------------------------------------
    // overridden methods of base class
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent == null)
        {
            // A null intent is only logged.
            DebugUtils.forceLogW(TAG, "> onHandleIntent with NULL intent");
        }
        else
        {
            final String theCause = intent.getStringExtra(YPLSyncReceiver.EXTRA_KEY_CAUSE);
            // The cast is needed because setContext is declared on ServiceCommand. A cause missing
            // from the table gives null, and nothing runs.
            final ServiceCommand useBundle = (ServiceCommand) mCausesToCommands.get(theCause);
            if (useBundle != null)
            {
                useBundle.setContext(this).setCommandData(intent.getExtras()).invokeCommand();
            }
        }
    }
}
