/*
 * Holds the settings built once from an AmConfig: a mode of 2 for debug apps and 1 otherwise, and
 * a table of account type names keyed by the flags 2, 4, 8 and 16. Construction also turns on
 * authenticator debugging for debug apps and registers the sync authority taken from the config.
 */
package com.yandex.auth.account;

import android.util.SparseArray;

import com.yandex.auth.AmConfig;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.base.ConfigHolder;
import com.yandex.auth.sync.database.AuthorityHolder;
import com.yandex.auth.util.CommonUtils;

public class AppSettings implements ConfigHolder {
    final AmConfig config;
    int mode;
    SparseArray accountTypes;

    static {
        CommonUtils.getClassName(AppSettings.class);
    }

    public AppSettings(AmConfig config) {
        this.config = config;
        boolean debugApp = this.config.isDebugApp();
        this.mode = debugApp ? 2 : 1;
        Authenticator.setDebug(debugApp);
        this.accountTypes = new SparseArray();
        this.accountTypes.put(2, "login");
        this.accountTypes.put(4, "team");
        this.accountTypes.put(8, "social");
        this.accountTypes.put(16, "phone");
        AuthorityHolder.setAuthority(this.config.params.mAccountContractAuthority);
    }

    @Override
    public final AmConfig getAmConfig() {
        return this.config;
    }
}
