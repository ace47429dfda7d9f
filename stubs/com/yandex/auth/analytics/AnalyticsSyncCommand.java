// Stands in for the account library's start-up command that brings the analytics state up to date.
package com.yandex.auth.analytics;

import com.yandex.auth.account.AppState;
import com.yandex.auth.sync.command.AuthCommand;

public final class AnalyticsSyncCommand extends AuthCommand {
    public AnalyticsSyncCommand() {
        super("analytics_sync");
    }

    @Override
    public void execute() {
        AnalyticsRegistry.getInstance().configure(AppState.getConfig());
    }
}
