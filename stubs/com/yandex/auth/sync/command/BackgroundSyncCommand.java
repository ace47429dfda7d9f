// Stands in for the account library's background backup of accounts from the leading account manager.
package com.yandex.auth.sync.command;

public final class BackgroundSyncCommand extends SyncCommandBase {
    public BackgroundSyncCommand(String name) {
        super(name);
    }
}
