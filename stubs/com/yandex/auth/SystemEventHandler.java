// Stands in for the account library's receiver of account, package and retail broadcasts; it runs
// the commands the command factories make for them.
package com.yandex.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yandex.auth.async.AsyncTaskRunner;
import com.yandex.auth.sync.command.AccountsCommandFactory;
import com.yandex.auth.sync.command.BackupCommandFactory;

import java.util.ArrayList;
import java.util.Collection;

public class SystemEventHandler extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Collection commands = new ArrayList(AccountsCommandFactory.getInstance().createCommands(intent));
        commands.addAll(BackupCommandFactory.getInstance().createCommands(intent));
        if (!commands.isEmpty()) {
            AsyncTaskRunner.getInstance().execute(commands);
        }
    }
}
