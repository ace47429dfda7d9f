// Stands in for the account library's report of the accounts present on the device.
package com.yandex.auth.analytics;

import android.accounts.Account;

public final class AccountsSnapshotReporter {
    public void reportAccounts(Account[] accounts) {
        AnalyticsReporter.track("am.accounts_snapshot", "count", accounts == null ? 0 : accounts.length);
    }
}
