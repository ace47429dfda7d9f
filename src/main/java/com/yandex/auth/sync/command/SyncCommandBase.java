/*
 * Copies accounts from the provider found for the account table into this app's default
 * AccountStorage: one storage instance, pointed at the found URI, loads them, and a fresh instance
 * with its default URI saves them. Nothing happens when no URI is found.
 */
package com.yandex.auth.sync.command;

import android.net.Uri;

import com.yandex.auth.sync.database.AccountStorage;
import com.yandex.auth.util.CommonUtils;

import java.util.List;

public class SyncCommandBase extends ProviderSyncCommand {

    static {
        CommonUtils.getClassName(SyncCommandBase.class);
    }

    public SyncCommandBase(String name) {
        super(name);
    }
    
    @Override
    public void execute() {
    	Uri _accountsUri = findUri("account");
    	if (_accountsUri != null) {
	    	AccountStorage accountStorage = new AccountStorage();
	        accountStorage.accountsUri = _accountsUri;
	        List result = accountStorage.loadAccounts();
	        new StringBuilder("Backup from ").append(_accountsUri).append(". Got ").append(result.size()).append(" accounts");
	        accountStorage = new AccountStorage();
	        accountStorage.saveAccounts(result);
    	}
    }
}
