// Stands in for the account library's service that runs check-in, cache flush and retail token commands.
package com.yandex.auth.sync;

import android.app.IntentService;
import android.content.Intent;

import com.yandex.auth.sync.command.AuthCommand;
import com.yandex.auth.sync.command.BackupCommandFactory;

public class BackupAccountsService extends IntentService {
    public BackupAccountsService() {
        super("BackupAccountsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        for (Object command : BackupCommandFactory.getInstance().createCommands(intent)) {
            ((AuthCommand) command).execute();
            ((AuthCommand) command).onDone();
        }
    }
}
