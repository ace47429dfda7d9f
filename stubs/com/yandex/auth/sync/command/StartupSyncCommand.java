// Stands in for the account library's start-up sync with the leading account manager.
package com.yandex.auth.sync.command;

public final class StartupSyncCommand extends SyncCommand {
    public StartupSyncCommand() {
        super("startup_sync");
    }
}
