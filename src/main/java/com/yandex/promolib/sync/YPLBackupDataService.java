/*
 * Runs on an IntentService worker thread and picks a command by the cause extra. Both the
 * package-added and package-data-cleared actions map to OnTimeToBackupDataCommand, which copies
 * this app's ads data into the named package's provider. The sync receiver starts this service
 * with the broadcast action stored as the cause.
 */
package com.yandex.promolib.sync;

import android.app.IntentService;
import android.content.Intent;

import com.yandex.promolib.utils.DebugUtils;

import java.util.HashMap;
import java.util.Map;

/***
 * YPLBackupDataService IntentService that runs the backup command when a package
 * was added or had its data cleared, transferring ads data between applications.
 */
public class YPLBackupDataService extends IntentService
{

    //----------------------------------------------------------------------------------------------
    // class const & var
    //----------------------------------------------------------------------------------------------

    public static final String INTENT_ACTION = "com.yandex.promolib.intent.action.YPLBackupDataService";
    private static final String TAG = YPLBackupDataService.class.getSimpleName();
    /**
     * Static cause-to-command table shared by all instances. Each cause keeps one command object
     * that is reconfigured for every intent; IntentService hands intents to onHandleIntent one at
     * a time, so those reuses do not overlap.
     */
    private static Map mCausesToCommands = new HashMap<String, Commandable>(); // supported causes

    // supported causes
    static
    {
        // Each of the two causes gets its own command instance.
        mCausesToCommands.put(Intent.ACTION_PACKAGE_ADDED,
                new OnTimeToBackupDataCommand());
        mCausesToCommands.put(Intent.ACTION_PACKAGE_DATA_CLEARED,
                new OnTimeToBackupDataCommand());
    }

    //----------------------------------------------------------------------------------------------
    // ctor & dtors
    //----------------------------------------------------------------------------------------------

    public YPLBackupDataService()
    {
        super("YplBackupDataService");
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
            // Causes absent from the table, including a missing cause extra, look up null and are
            // ignored. The cast is needed because setContext is declared on ServiceCommand, not on
            // Commandable.
            final ServiceCommand useBundle = (ServiceCommand) mCausesToCommands.get(theCause);
            if (useBundle != null)
            {
                // Context and the intent's extras are set before invokeCommand, which asserts both
                // are present.
                useBundle.setContext(this).setCommandData(intent.getExtras()).invokeCommand();
            }
        }
    }
}
