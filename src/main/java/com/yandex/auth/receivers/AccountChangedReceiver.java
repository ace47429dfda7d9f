/*
 * Reacts to the system broadcast that the device's account list changed. It queues one sync
 * command on the shared async task runner, flagged as an account change and carrying the broadcast
 * action. It handles every such intent and needs no data scheme in its filter.
 */
package com.yandex.auth.receivers;

import android.content.Context;
import android.content.Intent;

import com.yandex.auth.async.AsyncTaskRunner;
import com.yandex.auth.sync.command.SyncCommand;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class AccountChangedReceiver extends AuthenticationServiceReceiver {
    static {
        CommonUtils.getClassName(AccountChangedReceiver.class);
    }

    @Override
    public final boolean shouldHandle(Context context, Intent intent) {
        // There is no filtering beyond the action: any intent that reaches this receiver is
        // handled.
        return true;
    }

    @Override
    public final void handle(Context context, Intent intent) {
        ArrayList commands = new ArrayList();

        SyncCommand syncCommand = new SyncCommand(intent.getAction());
        syncCommand.accountsChanged = true;
        commands.add(syncCommand);

        AsyncTaskRunner.getInstance().execute(commands);
    }

    @Override
    public final Collection getActions() {
        return Arrays.asList("android.accounts.LOGIN_ACCOUNTS_CHANGED");
    }

    @Override
    public final String getDataScheme() {
        // Null keeps ReceiverRegistry from adding a data scheme, so the filter matches on the
        // action alone.
        return null;
    }
}
