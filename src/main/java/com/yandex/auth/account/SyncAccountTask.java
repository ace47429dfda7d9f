/*
 * Token task that, once account info arrives, fills in the account's uid and avatar and makes it
 * current. On success it updates both the stored account looked up by name and the task's own
 * copy. It then writes the stored copy back and saves it through AccountRepository.saveAccount.
 * Other statuses change nothing.
 */
package com.yandex.auth.account;

import com.yandex.auth.AmConfig;
import com.yandex.auth.reg.data.AccountInfoResponse;
import com.yandex.auth.reg.data.ResultStatus;
import com.yandex.auth.reg.tasks.TokenTask;

final class SyncAccountTask extends TokenTask {
    private AccountRepository owner;
    private ExtendedAccount account;

    SyncAccountTask(AccountRepository owner, AmConfig config, String xToken, ExtendedAccount account) {
        super(config, xToken);
        this.owner = owner;
        this.account = account;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        AccountInfoResponse response = (AccountInfoResponse)obj;
        // Base handling runs before the status check.
        super.onPostExecute(response);
        if (response.getStatus() == ResultStatus.OK) {
            ExtendedAccount currentAccount = this.owner.store.getAccountByName(this.account.name);
            currentAccount.updateFromRegistration(response);
            this.account.updateFromRegistration(response);
            this.owner.store.addAccount(currentAccount);
            this.owner.saveAccount(currentAccount, null);
        }

    }
}
