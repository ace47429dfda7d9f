/*
 * Decides whether this app's AuthenticationService should run, from two checks: whether the
 * locator and the master provider report active. If only the locator is active, it marks a boot in
 * progress, enables and starts the local service, and asks the master's service to stop when the
 * master is a different package. If only the master is active, the local service is stopped and
 * then disabled. When both or neither are active, only the account manager factory is reset.
 */
package com.yandex.auth.sync.command;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.yandex.auth.AuthenticationService;
import com.yandex.auth.account.AccountManagerFactory;
import com.yandex.auth.sync.SyncState;
import com.yandex.auth.util.CommonUtils;

public class AuthServiceSwitchCommand extends ProviderSyncCommand {

    static {
        CommonUtils.getClassName(AuthServiceSwitchCommand.class);
    }

    public AuthServiceSwitchCommand(String name) {
        super(name);
    }
    
    @Override
    public final void execute() {
		// recreate account manager instance because of package change
		
		AccountManagerFactory.reset();
		// if this package is not active and master is active - stop service
		boolean localActive = providerLocator.isActive();
		 boolean hackActive = masterProvider.isActive();
		boolean stopService = !localActive && hackActive;
		// if provider locator is active and master is inactive - start service
		boolean startService = localActive && !hackActive;
		if (startService) {
			SyncState.getInstance().bootInProgress = true;
			PackageManager packageManager = context.getPackageManager();
			// The component is enabled before startService, since a disabled service cannot be
			// started. The last argument 1 equals PackageManager.DONT_KILL_APP, so the app process
			// survives the state change.
			packageManager.setComponentEnabledSetting(new ComponentName(
					context, AuthenticationService.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(context,
					AuthenticationService.class));
			context.startService(intent);
			String ownPackage = context.getPackageName();
			String providerPackage = masterProvider.getMasterPackageName();
			boolean sendStopIntent = providerPackage != null
					&& !ownPackage.equals(providerPackage);
			// Skipped when the master is this package or unknown, so the service just started is
			// not told to stop.
			if (sendStopIntent) {
				Intent stopIntent = masterProvider.createResolveIntent(context,
						"com.yandex.action.STOP_AUTH_SERVICE");
				if (stopIntent != null)
					try {
						// Starting another package's service can throw SecurityException; it is
						// swallowed so the local switch still counts as done.
						context.startService(stopIntent);
					} catch (SecurityException e) {
						// ignored
					}
			}
		} else if (stopService) {
			PackageManager packageManager = context.getPackageManager();
			Intent intent = new Intent(context, AuthenticationService.class);
			// Stopped before being disabled, mirroring the start path.
			context.stopService(intent);
			packageManager.setComponentEnabledSetting(new ComponentName(
					context, AuthenticationService.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
		}
	}
}
