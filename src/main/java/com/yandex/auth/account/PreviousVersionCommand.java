/*
 * Startup command that, after the base execution, records the version literal so later initialize
 * calls skip the config check unless the app is a debug build.
 */
package com.yandex.auth.account;

import android.content.Context;

import com.yandex.auth.sync.command.SyncCommandBase;

final class PreviousVersionCommand extends SyncCommandBase {
    private Context context;

    PreviousVersionCommand(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    public final void execute() {
        super.execute();
        AppState.savePreviousVersion(this.context, "1895");
    }
}
