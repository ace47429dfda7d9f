// Stands in for the account library's account picker screen; it hosts the library's AccountListFragment,
// which returns the picked account's name, type and token.
package com.yandex.auth;

import android.os.Bundle;

import com.yandex.auth.base.AmActivity;
import com.yandex.auth.login.AccountListFragment;

public class AccountListActivity extends AmActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.account_list, new AccountListFragment()).commit();
        }
        onContentCreated();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.am_accounts;
    }
}
