/*
 * Turns a broadcast intent into commands to run, chosen by its action. An accounts-changed action
 * yields a provider copy followed by a login-accounts sync. Package actions yield commands only
 * when AuthenticatorUiUtils.isSignedByPackage returns true: a package change gives a sync and a
 * cache flush, and the other package actions give a service switch and a cache flush. A null
 * intent, null action or any other action gives an empty collection. The factory is a lazily built
 * singleton guarded by double-checked locking on a volatile field.
 */
package com.yandex.auth.sync.command;

import android.content.Intent;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.util.AppContext;

import java.util.ArrayList;
import java.util.Collection;

public final class AccountsCommandFactory implements CommandFactory {
    private static volatile AccountsCommandFactory instance;
    private static final Object LOCK = new Object();

    public static AccountsCommandFactory getInstance() {
        if (instance == null)
            synchronized (LOCK) {
                if (instance == null)
                  instance = new AccountsCommandFactory();
            }
        return instance;
    }

    protected AccountsCommandFactory()
    {
    	
    }
    
    @Override
    public final Collection createCommands(Intent intent) 
    {
    	Collection result = new ArrayList();
        String action = null;
        if (intent != null) {
          action = intent.getAction();
        }
        if (action != null) {
            // The collection is ordered, so SyncCommandBase comes before LoginAccountsSyncCommand.
            boolean isLoginAccountsChanged = "com.yandex.accounts.LOGIN_ACCOUNTS_CHANGED".equals(action);
            boolean isExternalApps = Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action);
            boolean isPackageAdded = "com.yandex.auth.action.AM_PACKAGE_ADDED".equals(action);
            boolean isPackagePackageRemoved = Intent.ACTION_PACKAGE_REMOVED.equals(action);
            boolean isPackagePackageChanged = "com.yandex.auth.action.AM_PACKAGE_CHANGED".equals(action);
            boolean isPackageRelated = isExternalApps || isPackageAdded || isPackagePackageRemoved || isPackagePackageChanged;
            if (isLoginAccountsChanged) {
                result.add(new SyncCommandBase(action));
                result.add(new LoginAccountsSyncCommand(action));
            } else if (isPackageRelated) {
                // Also passes whether the action is a package removal.
                boolean hasYandexApp = AuthenticatorUiUtils.isSignedByPackage(AppContext.getInstance(), intent, isPackagePackageRemoved);
                if (hasYandexApp) {
                  if(isPackagePackageChanged) {
                    result.add(new SyncCommand(action));
                    result.add(new CacheFlushCommand(action));
                  } else {
                    result.add(new AuthServiceSwitchCommand(action));
                    result.add(new CacheFlushCommand(action));
                  }
                }
            }
        }
        return result;
    }
}
