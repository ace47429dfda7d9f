/*
 * Receives broadcasts and, for package-added and package-data-cleared actions, decides whether
 * this app should back up ads data into the named package, then starts YPLBackupDataService. It
 * also holds the extra keys and cause values the sync services use to pick and feed their
 * commands. Broadcasts that name this app's own package as the sender are ignored.
 */
package com.yandex.promolib.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yandex.promolib.utils.ServiceUtils;

public class YPLSyncReceiver extends BroadcastReceiver {

	//-------------------------------------------------------------------------
	// class constants
	//-------------------------------------------------------------------------

    public static final String INTENT_ACTION = "com.yandex.promolib.intent.action.SYNC";

    // keys
    public static final String EXTRA_KEY_CAUSE = "CAUSE";
    /**
     * Sender package. startBackupService sets it to this app's package, and the backup command
     * reads it as the source of the copied data.
     */
    public static final String EXTRA_KEY_FROM_PKG = "SYNC_FROM_PKG";
    /**
     * Main argument of a command: the target package for a backup, or the campaign id for the
     * inactive-banner command started during cleanup.
     */
    public static final String EXTRA_KEY_DATA = "SYNC_DATA";
    /**
     * Read as a campaign token by the cleanup command's HTTP helper.
     */
    public static final String EXTRA_KEY_OPTIONAL_DATA = "OPTIONAL_SYNC_DATA";
    // values
    public static final String EXTRA_VALUE_CAUSE_BANNER_PAUSE_OR_STARTED_SHOW = "CAUSE_REPORT_PAUSE_OR_STARTED";
	public static final String EXTRA_VALUE_CAUSE_REPORT_LUCKY = "CAUSE_REPORT_LUCKY";
	public static final String EXTRA_VALUE_CAUSE_REPORT_UNLUCKY = "CAUSE_REPORT_UNLUCKY";
	public static final String EXTRA_VALUE_CAUSE_REPORTS_NEED_MARK = "CAUSE_REPORTS_NEED_MARK";
	public static final String EXTRA_VALUE_CAUSE_BANNER_POPPED = "CAUSE_BANNER_POPPED";
	public static final String EXTRA_VALUE_CAUSE_BANNER_REACTED = "CAUSE_BANNER_REACTED";
	public static final String EXTRA_VALUE_CAUSE_BANNER_INACTIVE = "CAUSE_BANNER_INACTIVE";
	/**
	 * The only cause handled by YPLCleanupAdsService.
	 */
	public static final String EXTRA_VALUE_CAUSE_REPORTS_NEED_CLEANUP = "CAUSE_REPORTS_NEED_CLEANUP";
	public static final String EXTRA_VALUE_CAUSE_NEW_CAMPAIGNS = "CAUSE_NEW_CAMPAIGNS";
    // log
    private static final String TAG = YPLSyncReceiver.class.getSimpleName();

    /**
     * A missing sender extra counts as a foreign broadcast. Only the two package actions go any
     * further; everything else is dropped.
     */
    @Override
	public void onReceive(Context context, Intent intent)
	{
		// ignore broadcasts sent by this package itself
		final String dataFrom = intent.getStringExtra(YPLSyncReceiver.EXTRA_KEY_FROM_PKG);
		if ((dataFrom == null) || (!dataFrom.equals(context.getPackageName())))
		{
			boolean onlyForPreGingerbread = false;
			final String customAction = intent.getAction();

            onlyForPreGingerbread |= Intent.ACTION_PACKAGE_ADDED.equals(customAction);
            onlyForPreGingerbread |= Intent.ACTION_PACKAGE_DATA_CLEARED.equals(customAction);

            if (onlyForPreGingerbread)
			{
                processBackupMasterLogic(context, intent);
			}

		}

	}


	//-------------------------------------------------------------------------
	// class instances methods
	//-------------------------------------------------------------------------

	/***
	 * Starts backup service, all params are just copied from intent
	 *
	 * @param	ctx			environment
	 * @param	intent		source to catch extras and the cause action from
	 */
	private void startBackupService(Context ctx, Intent intent) {

		Intent startService = new Intent(ctx, YPLBackupDataService.class);
        // Extras are copied first, so the two putExtra calls below overwrite any sender or cause
        // values the broadcast carried.
        startService.putExtras(intent.getExtras());

		startService.putExtra(EXTRA_KEY_FROM_PKG, ctx.getPackageName());
		// The broadcast action becomes the cause the backup service looks up.
		startService.putExtra(EXTRA_KEY_CAUSE, intent.getAction());
		ctx.startService(startService);

		return;
	}

	/**
	 * Extracts the package name from the intent data and starts the backup
	 * only if this package is the suitable master for it.
	 *
	 * @param ctx
	 * @param intent
	 */
	private void processBackupMasterLogic(Context ctx, Intent intent)
	{
		String intentDataString = intent.getDataString();
		// Package broadcasts carry data such as package:com.example.app, and everything after the
		// first colon, com.example.app, is the package. With no colon, indexOf gives -1 and the
		// whole string is kept.
		String pkgDataString = intentDataString.substring(intentDataString.indexOf(":") + 1,
				intentDataString.length());
		// ServiceUtils picks which app should act for this package, and the backup starts only
		// when that choice is this app.
		final String bestPkg = ServiceUtils.findSuitableYPLMasterPkg(ctx, pkgDataString);

		if (ctx.getPackageName().equals(bestPkg)) {
			// The target package goes onto the incoming intent, so startBackupService copies it
			// along with the other extras.
			intent.putExtra(EXTRA_KEY_DATA, pkgDataString);
			this.startBackupService(ctx, intent);
		}

		return;
	}
}
