// Stands in for the account library's notice to account listeners after another app changed the accounts.
package com.yandex.auth.sync.command;

import com.yandex.auth.account.AccountManagerFactory;
import com.yandex.auth.util.AppContext;

public final class LoginAccountsSyncCommand extends AuthCommand {
    public LoginAccountsSyncCommand(String name) {
        super(name);
    }

    @Override
    public void execute() {
        AccountManagerFactory.create(AppContext.getInstance()).notifyAccountsUpdated();
    }
}
